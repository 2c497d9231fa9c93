/*
 * Robolectric tests that drive the app after sign-up: vehicle-number setup, the daily location
 * alarm, a push message, lost connectivity, the compulsory plate screen, the shared dialog helpers
 * and a SOAP call with no parameters. Each test starts from StartUpTest.device(), and most then
 * register a user with Launcher.signUp before building the screen under test. Assertions read the
 * shared preference file through prefs() and check what the shadows recorded: started activities
 * and services, scheduled alarms, notifications, dialogs and log lines. Where a result does not
 * arrive at once, the tests wait through waitFor and waitForNext. Geocoding goes through
 * StartUpTest.DeviceGeocoder, so every address lookup resolves to the same Deira, Dubai address.
 */
package com.miraren.core;

import static com.miraren.Launcher.signUp;
import static com.miraren.Launcher.texts;
import static com.miraren.Launcher.waitFor;
import static com.miraren.Launcher.waitForNext;
import static com.miraren.core.StartUpTest.launch;
import static com.miraren.core.StartUpTest.name;
import static com.miraren.core.StartUpTest.pickLanguage;
import static com.miraren.core.StartUpTest.prefs;
import static com.miraren.core.StartUpTest.register;
import static com.miraren.core.StartUpTest.registration;
import static com.miraren.core.StartUpTest.tap;
import static com.miraren.core.StartUpTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.miraren.ConstantData;
import com.miraren.R;
import com.miraren.Utilities.AlarmReceiver;
import com.miraren.Utilities.GcmIntentService;
import com.miraren.Utilities.NetConnectionActivity;
import com.miraren.Utilities.SOAPServiceHandler;
import com.miraren.companies.CompaniesActivity;
import com.miraren.compulsoryinsertcarno.CompulsoryInputCarNo;
import com.miraren.firstparkingalerts.FirstTimeParkingAlertsActivity;
import com.miraren.more.setting.SettingActivity;
import com.miraren.notifeescreen.MirarenScreenActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 4-7 of issue 4: vehicle numbers after sign-up, the daily location update, a push, connection lost; the shared messages and service call. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartUpTest.DeviceGeocoder.class)
public class DeviceJobsTest {
    /**
     * The Robolectric application. The tests use it for system services, their shadows, broadcasts
     * and the database.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Before each test, boots the device and places a GPS fix at 25.27, 55.30. The alarm test
        // later expects these coordinates in its request.
        StartUpTest.device();
    }

    /**
     * Signs up a user with this mobile and country id "1", then builds the vehicle setup screen
     * through its full lifecycle. Each caller passes its own mobile, because a repeated mobile and
     * country is treated as the same user.
     */
    private Activity vehicleSetup(String mobile) throws Exception {
        signUp(mobile, "1");
        return Robolectric.buildActivity(FirstTimeParkingAlertsActivity.class).setup().get();
    }

    @Test
    public void vehicleNumbersAfterSignUp() throws Exception {
        Activity ft = vehicleSetup("584000011");
        type(ft, R.id.edit_parking_first_time, "4A 1001");
        tap(ft, R.id.btn_add);
        // The row that the add tap put into the container. Its field is separate from the
        // first-time field.
        EditText row = ((LinearLayout) ft.findViewById(R.id.container)).getChildAt(0).findViewById(R.id.edit_parking_compulsory_add);
        // Sets the row's text three times: a short value, then empty, then the full number. Only
        // the final 4A 1002 is what the later users ask for.
        row.setText("4A 10");
        row.setText("");
        row.setText("4A 1002");
        tap(ft, R.id.btn_continue_first_time);
        // Continuing leads to the companies screen. It stores parkingStatus "on", and car_no takes
        // the first field's number 4A 1001, not the added row's.
        assertEquals(CompaniesActivity.class.getName(), name(waitForNext(ft, 8000)));
        assertEquals("on", prefs().getString("parkingStatus", ""));
        assertEquals("4A 1001", prefs().getString("car_no", ""));
        // another user asking for the added number waits for its holder's approval
        Activity other = vehicleSetup("584000012");
        type(other, R.id.edit_parking_first_time, "4A 1002");
        tap(other, R.id.btn_continue_first_time);
        assertTrue(waitFor(() -> texts(other).contains("Vehicle number  4A 1002 is waiting for the owner's approval."), 8000));
        // Confirming the pending-approval message still lets this user go on to the companies
        // screen.
        tap(ShadowDialog.getLatestDialog(), R.id.btnyes);
        assertEquals(CompaniesActivity.class.getName(), name(shadowOf(other).getNextStartedActivity()));
        // a third one finds that request still open
        Activity third = vehicleSetup("584000013");
        type(third, R.id.edit_parking_first_time, "4A 1002");
        tap(third, R.id.btn_continue_first_time);
        assertTrue(waitFor(() -> texts(third).contains("A request for vehicle number  4A 1002 is already pending approval."), 8000));
    }

    @Test
    public void signingUpAgainWithAVehicleOpensMyCompanies() throws Exception {
        Activity ft = vehicleSetup("584000018");
        type(ft, R.id.edit_parking_first_time, "4A 1004");
        tap(ft, R.id.btn_continue_first_time);
        // Waits for the first sign-up to route onward, so the vehicle is recorded before the
        // install is wiped.
        waitForNext(ft, 8000);
        // the app installed afresh: same mobile and country, so the same user, who now has a vehicle
        prefs().edit().clear().commit();
        app.deleteDatabase("Miraren.db");
        // Runs the whole path again: splash, then language, then registration. Because this mobile
        // already has a vehicle, the route ends at companies, not vehicle setup.
        Intent next = register(registration(pickLanguage(launch(), "English")), "Core Five", "584000018");
        assertEquals(CompaniesActivity.class.getName(), name(next));
        assertEquals("on", prefs().getString("parkingStatus", ""));
    }

    @Test
    public void vehicleSetupSkipEmptyFieldAndBack() throws Exception {
        Activity ft = vehicleSetup("584000014");
        // Continuing with an empty field only sets an error on the field. The assertion compares
        // its text.
        tap(ft, R.id.btn_continue_first_time);
        assertEquals("Please enter vehicle number.", String.valueOf(((EditText) ft.findViewById(R.id.edit_parking_first_time)).getError()));
        type(ft, R.id.edit_parking_first_time, "4A 1003");
        // Back with a number typed asks for confirmation. Tapping no must leave the screen
        // running.
        ft.onBackPressed();
        assertTrue(texts(ft).contains("Are you sure you want to exit?"));
        tap(ShadowDialog.getLatestDialog(), R.id.btnno);
        assertFalse(ft.isFinishing());
        // The field is emptied before skipping. Skip then leads to companies and stores
        // parkingStatus "off", not "on".
        type(ft, R.id.edit_parking_first_time, "");
        tap(ft, R.id.btn_skip_first_time);
        assertEquals(CompaniesActivity.class.getName(), name(shadowOf(ft).getNextStartedActivity()));
        assertEquals("off", prefs().getString("parkingStatus", ""));
    }

    @Test
    public void dailyAlarmSendsTheDevicesPlace() throws Exception {
        vehicleSetup("584000015");
        // Setting up the vehicle screen leaves a repeating alarm scheduled. This takes the next
        // one and checks that it runs daily and targets AlarmReceiver.
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Clears the log so the lookups below see only lines written after this alarm fires.
        ShadowLog.clear();
        // Sending the alarm's PendingIntent delivers its broadcast to AlarmReceiver, as the system
        // would when the alarm goes off.
        alarm.operation.send();
        assertTrue(waitFor(() -> !ShadowLog.getLogsForTag("Status").isEmpty(), 8000));
        assertEquals("Success", ShadowLog.getLogsForTag("Status").get(0).msg);
        String request = ShadowLog.getLogsForTag("request--->").get(0).msg;
        // Area and City come from DeviceGeocoder. lat_long comes from the simulated fix: 55.30 is
        // held as a double, so it prints as 55.3, giving "25.27,55.3".
        assertTrue(request, request.contains("Area=Deira") && request.contains("City=Dubai") && request.contains("lat_long=25.27,55.3"));
    }

    @Test
    public void pushShowsANotificationAndTellsTheList() throws Exception {
        signUp("584000016", "1");
        // The receive action, with category and package both set to the app's package, so only the
        // app's own receiver matches. The "message" extra carries the text to show.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.miraren")
                .setPackage("com.miraren").putExtra("message", "Corniche Cafe: new menu");
        app.sendBroadcast(push);
        // Runs the main looper so the broadcast is delivered before the started service is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        // The shadow only records the service start. handleIntent runs GcmIntentService on the
        // recorded intent, which posts the notification and the list broadcast.
        Robolectric.buildIntentService(GcmIntentService.class, service).handleIntent();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Corniche Cafe: new menu", shadowOf(n).getContentText());
        assertEquals(MirarenScreenActivity.class.getName(), name(shadowOf(n.contentIntent).getSavedIntent()));
        // Any broadcast with the service's BROADCAST_ACTION passes. Extras are not checked.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> GcmIntentService.BROADCAST_ACTION.equals(i.getAction())));
    }

    @Test
    public void lostConnectionShowsRetryUntilItIsBack() throws Exception {
        signUp("584000017", "1");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so connectivity can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(app, CompaniesActivity.class);
        // Makes the running-task list report CompaniesActivity as the front activity while the
        // connection drops.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        // Removing the active network and then broadcasting CONNECTIVITY_ACTION is how the loss is
        // signalled. The broadcast alone would still find a network.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent retry = shadowOf(app).getNextStartedActivity();
        assertEquals(NetConnectionActivity.class.getName(), name(retry));
        Activity screen = Robolectric.buildActivity(NetConnectionActivity.class, retry).setup().get();
        assertTrue(texts(screen).toString(), texts(screen).containsAll(java.util.Arrays.asList("Internet connection lost", "Tap to retry")));
        // A retry while still offline leaves the retry screen open. After the network is restored,
        // the same tap finishes it.
        tap(screen, R.id.linearTaptoRetry);
        assertFalse(screen.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(online);
        tap(screen, R.id.linearTaptoRetry);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void compulsoryPlateIsKept() throws Exception {
        // Built directly, without a sign-up, so only the preferences this screen writes are
        // checked.
        Activity screen = Robolectric.buildActivity(CompulsoryInputCarNo.class).setup().get();
        type(screen, R.id.edit_parking_compulsory, "4A 1005");
        tap(screen, R.id.btn_continue_compulsory);
        assertEquals(SettingActivity.class.getName(), name(shadowOf(screen).getNextStartedActivity()));
        assertEquals("4A 1005", prefs().getString("car_no", ""));
        assertEquals("on", prefs().getString("parkingStatus", ""));
    }

    @Test
    public void sharedDialogsCloseTheirOwn() throws Exception {
        Activity screen = Robolectric.buildActivity(NetConnectionActivity.class).setup().get();
        ConstantData.showMessage(screen, "", "First", null);
        Dialog first = ShadowDialog.getLatestDialog();
        ConstantData.showMessage(screen, "", "Second", null);
        Dialog second = ShadowDialog.getLatestDialog();
        // Tapping yes on the first message must close only that dialog. The second one, shown
        // later, stays open.
        tap(first, R.id.btnyes);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        ConstantData.showMessageYesOrNo(screen, "Sure?", null);
        Dialog ask = ShadowDialog.getLatestDialog();
        tap(ask, R.id.btnno);
        assertFalse(ask.isShowing());
        ConstantData.showProgressDialog(screen, "One");
        // m_dialog is a static field holding the latest progress dialog. The first one is captured
        // before the second call replaces it.
        Dialog one = ConstantData.m_dialog;
        ConstantData.showProgressDialog(screen, "Two");
        // Only the dialog now in m_dialog is dismissed here. The assertion still requires that
        // "One" is not left showing.
        ConstantData.m_dialog.dismiss();
        assertFalse(one.isShowing());
    }

    @Test
    public void serviceCallWithoutParameters() throws Exception {
        // makeServiceCall reads these four static fields, so all four are set before the call.
        // Nothing else is added to the request.
        SOAPServiceHandler.URL = ConstantData.GLOBAL_URL + "LanguageList.asmx";
        SOAPServiceHandler.NAMESPACE = "http://tempuri.org/";
        SOAPServiceHandler.METHOD_NAME = "GetLanguageList";
        SOAPServiceHandler.SOAP_ACTION = "http://tempuri.org/GetLanguageList";
        // The language list reply contains the Arabic region name, which the language screen also
        // lists.
        assertTrue(new SOAPServiceHandler().makeServiceCall().contains("العربية"));
    }
}
