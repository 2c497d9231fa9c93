/*
 * Drives the notifications, parking alerts and downloads tabs end to end under Robolectric, acting
 * only through the app's own screens and service calls. Each test signs up users, switches the
 * signed-in user by rewriting shared preferences, taps views, and asserts on the texts,
 * visibilities, drawables and outgoing intents that follow. Data flows one way: user() and
 * subscribe() build the server-side state, tab() and the row helpers open screens, and await() or
 * Launcher.waitFor poll until the asynchronous calls have updated them. as() must run before a
 * screen is built, because the screen reads the user id and language when it starts.
 */
package com.miraren.notifee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.miraren.ConstantData;
import com.miraren.Launcher;
import com.miraren.R;
import com.miraren.Utilities.GcmIntentService;
import com.miraren.companies.CompaniesActivity;
import com.miraren.firstparkingalerts.FirstTimeParkingAlertsActivity;
import com.miraren.notifeescreen.MirarenScreenActivity;
import com.miraren.more.setting.ParkingDetailActivity;

/** Issue 7: the Notifications tab's jobs, run through the app's screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotifeeTest {

    @Test
    public void notificationsAreGroupedByDateAndOpenWithTheirLink() throws Exception {
        // The returned id is ignored here, and as() is never called, so the list loads for whoever
        // the sign-up left in the preferences.
        user("7701001", null);
        subscribe("Gulf Mall");
        Activity list = tab(0);
        List<String> texts = await(list, "Weekend sale");
        // Section headers must come newest first, one per distinct date, with the weekday spelled
        // out as sections() reads it.
        assertEquals(List.of("Saturday 01/06/2024", "Monday 20/05/2024", "Wednesday 01/05/2024"), sections(list));
        assertTrue(texts.containsAll(List.of("Message from Miraren", "Welcome to Miraren", "Up to 50% off in all fashion stores this weekend.")));
        // A row without a company gets the launcher icon from resources; getCreatedFromResId
        // proves which resource built the drawable.
        ImageView admin = rowOf(list, "Welcome to Miraren", R.id.txt_miraren_screen_company_name).findViewById(R.id.img_miraren_screen_companies);
        assertEquals(R.drawable.ic_launcher, shadowOf(admin.getDrawable()).getCreatedFromResId());
        ImageView logo = rowOf(list, "Weekend sale", R.id.txt_miraren_screen_company_name).findViewById(R.id.img_miraren_screen_companies);
        // The company row's logo arrives asynchronously, so the check waits until the placeholder
        // is replaced by a loaded bitmap.
        assertTrue(Launcher.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable, 8000));
        Intent open = row(list, "Weekend sale");
        // Captured before the detail screen opens, so "0" is the unread state that the later "1"
        // must replace.
        assertEquals("0", open.getStringExtra("ReadStatus"));
        Activity detail = Launcher.open(open);
        assertTrue(Launcher.texts(detail).containsAll(List.of("Gulf Mall", "Weekend sale", "Saturday 01/06/2024")));
        detail.findViewById(R.id.img_companies_miraren_desc_push).performClick();
        Intent browser = Launcher.waitForNext(detail, 2000);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://gulfmall.example/offers", browser.getDataString());
        // A fresh tab instance reloads from the service, which proves the read flag was saved
        // there and not only in the old adapter.
        Activity again = tab(0);
        await(again, "Weekend sale");
        assertEquals("1", row(again, "Weekend sale").getStringExtra("ReadStatus"));
    }

    @Test
    public void parkingAlertArrivesLiveAndIsRepliedToOnceInFiveMinutes() throws Exception {
        String holder = user("7701002", "7P1002"), sender = user("7701003", null);
        as(holder);
        Activity list = tab(0);
        await(list, "Welcome to Miraren");
        // Asserted before any alert exists, so the later appearance can only come from the
        // broadcast-driven refresh.
        assertFalse(Launcher.texts(list).contains("No Parking Zone"));
        as(sender);
        await(alert("7P1002"), "sent successfully");
        as(holder);
        // Holder must be signed in again before the broadcast, since the refresh loads whichever
        // user the preferences hold at that moment.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(GcmIntentService.BROADCAST_ACTION));
        await(list, "No Parking Zone");
        android.widget.ListView lv = list.findViewById(R.id.lvCustomList);
        // The adapter object is kept so the second broadcast can be shown to install a new adapter
        // instead of leaving the old one.
        Object shown = lv.getAdapter();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(GcmIntentService.BROADCAST_ACTION));
        assertTrue(Launcher.waitFor(() -> lv.getAdapter() != shown, 8000));
        // Lets the reload started by the second broadcast finish and post its result before the
        // sections are read.
        answered();
        assertEquals(List.of(today(), "Monday 20/05/2024", "Wednesday 01/05/2024"), sections(list));
        Activity detail = Launcher.open(row(list, "No Parking Zone"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnReply).getVisibility());
        // An alert offers Reply only; Accept belongs to vehicle requests.
        assertEquals(View.GONE, detail.findViewById(R.id.btnAccept).getVisibility());
        detail.findViewById(R.id.btnReply).performClick();
        // Reply opens a popup window, not a dialog, so the send button is reached through the
        // latest popup's content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btnSendReply).performClick();
        await(detail, "Your reply has been sent successfully.");
        detail.findViewById(R.id.btnReply).performClick();
        // A second reply inside five minutes is refused, and the message counts the minutes since
        // the first one, here 0.
        await(detail, "You replied 0 minutes ago. You can reply again after 5 minutes");
        as(sender);
        // Sender's own list shows the reply, so the reply reached the alert's sender.
        await(tab(0), "The driver of 7P1002 will move it within 5 minutes.");
    }

    @Test
    public void acceptedVehicleRequestHandsTheNumberOver() throws Exception {
        String holder = user("7701004", "7P1004");
        // Both users give the same plate; holder registered it first, so asker's entry becomes a
        // request that holder must approve.
        String asker = user("7701005", "7P1004");
        as(holder, "Arabic");
        Activity detail = request();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnAccept).getVisibility());
        detail.findViewById(R.id.btnAccept).performClick();
        // Holder's language is Arabic, so the confirmation is checked in Arabic.
        await(detail, "لقد قبلت هذا الطلب.");
        assertEquals(View.GONE, detail.findViewById(R.id.linearButtons).getVisibility());
        as(asker);
        Activity parking = search("7P1004");
        // After the accept, asker's search finds the plate as asker's own, which shows ownership
        // moved.
        await(parking, "This is your own vehical number");
    }

    @Test
    public void sendParkingAlertSearchMessagesAndFiveMinuteRule() throws Exception {
        String sender = user("7701006", "7P1006"), holder = user("7701007", "7P1007");
        as(sender);
        Activity parking = tab(1);
        parking.findViewById(R.id.btn_search).performClick();
        // An empty field fails on the client: the error sits on the EditText itself and no call is
        // made.
        assertEquals("Please enter vehicle number.", ((EditText) parking.findViewById(R.id.edit_parking)).getError().toString());
        search(parking, "7P1006");
        await(parking, "This is your own vehical number");
        // Each search result ends in a dialog that must be closed before the next search on the
        // same screen.
        dismiss();
        search(parking, "7P1099");
        await(parking, "No record found.");
        dismiss();
        await(alert("7P1007"), "The parking alert has been sent successfully.");
        // A second alert for the same plate within five minutes is refused by the service, even
        // from a new tab instance.
        await(alert("7P1007"), "You cannot send another parking alert for this vehicle within 5 minutes.");
        as(holder);
        await(tab(0), "Your vehicle 7P1007 is parked in a no parking zone. Please move it.");
    }

    @Test
    public void downloadsListFetchAndOpenAFile() throws Exception {
        user("7701008", null);
        subscribe("Desert Grill", "Gulf Mall");
        Activity companies = tab(2);
        await(companies, "Gulf Mall");
        Activity files = Launcher.open(tapRow(companies, "Desert Grill"));
        await(files, "Catering Offer");
        assertEquals("Desert Grill", ((TextView) files.findViewById(R.id.txt_common_header)).getText().toString());
        // Downloads go to Miraren/Documents on external storage; the file must not exist before
        // the tap, so its presence proves the download.
        File menu = new File(Environment.getExternalStorageDirectory(), "Miraren/Documents/menu.txt");
        assertFalse(menu.exists());
        cell(files, "Menu").findViewById(R.id.img_downloads_data).performClick();
        // Download asks for confirmation first; Yes starts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_custom_popup_layout).performClick();
        // Waits on a non-empty file, not mere existence, so a partly created file does not pass.
        assertTrue(Launcher.waitFor(() -> menu.length() > 0, 8000));
        assertTrue(new String(Files.readAllBytes(menu.toPath())).startsWith("Mixed grill 45 AED."));
        View menuCell = cell(files, "Menu");
        // Once the file is on disk the cell hides its download icon; cell() rebinds from the
        // adapter to see the new state.
        assertEquals(View.GONE, menuCell.findViewById(R.id.img_downloads_data).getVisibility());
        menuCell.findViewById(R.id.relative_imageview).performClick();
        Intent view = Launcher.waitForNext(files, 2000);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The viewer intent points at the downloaded file's absolute path, with a MIME type chosen
        // from the name, text/plain here.
        assertEquals(menu.getAbsolutePath(), view.getData().getPath());
        files.findViewById(R.id.btn_notification).performClick();
        // Tapping the notification button swaps the header backgrounds: notifications shows active
        // and my companies its normal image.
        assertEquals(R.drawable.notifications_active, shadowOf(files.findViewById(R.id.btn_notification).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.my_companies, shadowOf(files.findViewById(R.id.btn_my_companies).getBackground()).getCreatedFromResId());
    }

    @Test
    public void fileTypesPickTheirViewer() throws Exception {
        user("7701009", null);
        subscribe("Gulf Mall", "Desert Grill");
        Activity companies = tab(2);
        await(companies, "Desert Grill");
        // Each case gives the company, the file title and the MIME type the viewer intent must
        // carry.
        String[][] cases = {{"Gulf Mall", "Price List", "application/vnd.ms-excel"},
                {"Desert Grill", "Catering Offer", "application/msword"},
                {"Gulf Mall", "Price Sheet", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"}};
        for (String[] c : cases) {
            Activity files = Launcher.open(tapRow(companies, c[0]));
            await(files, c[1]);
            cell(files, c[1]).findViewById(R.id.img_downloads_data).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_custom_popup_layout).performClick();
            // Polls on the download icon vanishing because no file path is known here; the cell is
            // rebound on each check.
            assertTrue(Launcher.waitFor(() -> cell(files, c[1]).findViewById(R.id.img_downloads_data).getVisibility() == View.GONE, 8000));
            // Once downloaded, the same download view opens the file instead of downloading again.
            cell(files, c[1]).findViewById(R.id.img_downloads_data).performClick();
            assertEquals(c[2], Launcher.waitForNext(files, 2000).getType());
        }
    }

    @Test
    public void fileWithoutExtensionShowsItsName() throws Exception {
        user("7701013", null);
        subscribe("Gulf Mall");
        Activity companies = tab(2);
        await(companies, "Gulf Mall");
        Activity files = Launcher.open(tapRow(companies, "Gulf Mall"));
        await(files, "Price List");
        // No assertion follows, so the test passes as long as finding the cell and the tap throw
        // nothing.
        cell(files, "Store Hours").findViewById(R.id.img_downloads_data).performClick();
    }

    @Test
    public void failedCallsSaySo() throws Exception {
        String sender = user("7701014", null);
        user("7701015", "7P1015");
        as(sender);
        Activity parking = alert("7P1015");
        await(parking, "sent successfully");
        dismiss();
        // Searching the same plate again brings the send button back for a second attempt.
        search(parking, "7P1015");
        assertTrue(Launcher.waitFor(() -> parking.findViewById(R.id.btnSendMiraren) != null, 15000));
        parking.findViewById(R.id.btnSendMiraren).performClick();
        // Queued calls must finish while the service still answers, so only the confirmation below
        // meets the failing service.
        answered(); // the calls above have answered before the service goes
        Launcher.serviceDown(() -> {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_custom_popup_layout).performClick();
            await(parking, "The parking alert could not be sent.");
            // A fresh downloads tab also reports the error, since its list call fails while the
            // service is down.
            await(tab(2), "Due To Some Technical Error");
        });
    }

    @Test
    public void requestStatesShowTheirText() throws Exception {
        String holder = user("7701010", "7P1010"), asker = user("7701011", "7P1010");
        as(holder, "Arabic");
        Activity detail = request();
        detail.findViewById(R.id.btnReject).performClick();
        await(detail, "لقد رفضت هذا الطلب.");
        // Reopening the request from a fresh list shows the rejection was stored.
        await(request(), "لقد رفضت هذا الطلب.");
        as(asker);
        // Asker's first-time screen reports that the plate awaits approval, since holder still
        // owns it.
        assertTrue(firstTimeVehicle("7P1010").contains("is waiting for the owner's approval."));
        as(holder);
        Activity list = tab(0);
        await(list, "Vehical Request");
        assertEquals(List.of(today(), "Monday 20/05/2024", "Wednesday 01/05/2024"), sections(list));
        // Count covers every list row, header-bearing or not, for holder at this point.
        assertEquals(7, list.<android.widget.ListView>findViewById(R.id.lvCustomList).getAdapter().getCount());
        // This request stays open while the vehicle is removed, so the accept below acts on stale
        // state.
        Activity pending = request();
        assertEquals(View.VISIBLE, pending.findViewById(R.id.btnAccept).getVisibility());
        removeVehicle("7P1010");
        pending.findViewById(R.id.btnAccept).performClick();
        // Accepting after the vehicle is gone fails with the generic error text.
        await(pending, "Due To Some Technical Error");
        // A freshly opened request now shows the ownership state, not the buttons.
        await(request(), "You are no longer the owner of this vehicle.");
    }

    @Test
    public void noNotificationsShowsTheEmptyText() throws Exception {
        user("7701012", null);
        // Switches to id "0" instead of the new user's id, so the list loads with no
        // notifications.
        as("0");
        Activity list = tab(0);
        await(list, "No record found.");
        // On an empty result the list view is hidden and only the empty text shows.
        assertEquals(View.GONE, list.findViewById(R.id.lvCustomList).getVisibility());
    }

    // --- helpers: the user's taps on the app's screens

    /** A signed-up user; with a plate, its vehicle number given on the first-time parking screen. */
    private static String user(String mobile, String plate) throws Exception {
        // Every user signs up with the same second value, "1"; the plate step is skipped when
        // plate is null.
        String id = Launcher.signUp(mobile, "1");
        if (plate != null) firstTimeVehicle(plate);
        return id;
    }

    /** The plate given on the first-time parking screen; the texts it ends with. */
    private static String firstTimeVehicle(String plate) throws Exception {
        // setup() runs create, start and resume, so the screen is fully built before its field is
        // filled.
        Activity first = Robolectric.buildActivity(FirstTimeParkingAlertsActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.edit_parking_first_time)).setText(plate);
        // The dialog before the tap is kept so a stale dialog from earlier work is not mistaken
        // for this screen's result.
        Dialog before = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.btn_continue_first_time).performClick();
        // Done when the screen finishes or a new dialog with a subtitle view appears, whichever
        // the service answer produced.
        assertTrue(Launcher.waitFor(() -> first.isFinishing() || (ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_alert_sub_title) != null), 8000));
        // Texts are joined with spaces so callers can match a phrase with contains.
        return String.join(" ", Launcher.texts(first));
    }

    /** The signed-in user becomes id, as after that user's own sign-up (in English). */
    private static void as(String id) {
        as(id, "English");
    }

    private static void as(String id, String language) {
        // commit() writes synchronously, so an activity built right after reads the new user and
        // language.
        RuntimeEnvironment.getApplication().getSharedPreferences("MirarenPreference", Context.MODE_PRIVATE).edit()
                .putString("userId", id).putString("language", language).commit();
    }

    /** Taps Subscribe on My Companies for each company, until the stand-in holds the subscriptions. */
    private static void subscribe(String... names) throws Exception {
        // A single My Companies screen serves every name, so rows are tapped in order on the same
        // list.
        Activity companies = Robolectric.buildActivity(CompaniesActivity.class).setup().get();
        // Each tap hits the subscribe button in the row whose company name matches.
        for (String name : names) tapRow(companies, name, R.id.txt_custom_companies_name, R.id.btn_subscribe_and_unsubscribe);
        String userId = ConstantData.getUserIdFromSharedPreference(companies);
        // The tap's call is asynchronous, so each company is polled on the service, and a failure
        // names the company.
        for (String name : names) assertTrue(name, Launcher.waitFor(() -> subscribed(userId, name), 8000));
    }

    private static boolean subscribed(String userId, String company) {
        try {
            // A company counts as subscribed when the search reply carries the Subscribe status
            // element.
            return Launcher.call("SearchCompany", "UserId", userId, "Search", company).contains("<Status>Subscribe</Status>");
        } catch (Exception e) {
            // Launcher.call throws checked exceptions, which a waitFor lambda cannot, so they are
            // rethrown unchecked.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until every service call the app has started so far has answered (they run one at a time). */
    private static void answered() throws Exception {
        CountDownLatch last = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one by one in order, so this countdown runs only after every
        // task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(last::countDown);
        assertTrue(Launcher.waitFor(() -> last.getCount() == 0, 15000));
        // Background work is done, but results posted to the main thread still wait in its queue;
        // idling the looper delivers them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Notifications section opened on tab i (0 notifications, 1 parking alerts, 2 downloads). */
    private static Activity tab(int i) throws Exception {
        // The host activity only wires up the tabs; each tab's screen is the activity named by its
        // content intent.
        TabActivity host = Robolectric.buildActivity(MirarenScreenActivity.class).setup().get();
        host.getTabHost().setCurrentTab(i);
        // Launcher.open receives the current tab spec's content intent and returns the activity it
        // built.
        return Launcher.open(shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
    }

    private static Activity search(String plate) throws Exception {
        Activity parking = tab(1);
        search(parking, plate);
        return parking;
    }

    private static void search(Activity parking, String plate) {
        ((EditText) parking.findViewById(R.id.edit_parking)).setText(plate);
        parking.findViewById(R.id.btn_search).performClick();
    }

    /** Searches a plate on the parking alerts tab sends the alert and confirms it. */
    private static Activity alert(String plate) throws Exception {
        Activity parking = search(plate);
        // The send button exists only once the search result is shown, so its presence marks a
        // finished search.
        assertTrue(Launcher.waitFor(() -> parking.findViewById(R.id.btnSendMiraren) != null, 15000));
        // Found plate must match the one searched before the alert is sent.
        assertEquals(plate, ((TextView) parking.findViewById(R.id.txt_car_number_value)).getText().toString());
        parking.findViewById(R.id.btnSendMiraren).performClick();
        // Sending needs confirmation; Yes in the latest dialog sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_custom_popup_layout).performClick();
        return parking;
    }

    /** The vehicle removed on the parking details screen (its cross, then Yes). */
    private static void removeVehicle(String plate) throws Exception {
        Activity details = Robolectric.buildActivity(ParkingDetailActivity.class).setup().get();
        // Tapping the cross in the plate's row asks for confirmation.
        tapRow(details, plate, R.id.txtVehicleNumber, R.id.imgCancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_custom_popup_layout).performClick();
        // Lets the removal call finish before the list is polled for the plate.
        answered();
        assertTrue(Launcher.waitFor(() -> !String.join(" ", Launcher.texts(details)).contains(plate), 8000));
    }

    private static void dismiss() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Search and alert results show a dialog closed by btnyes, not by the confirm popup's Yes.
        d.findViewById(R.id.btnyes).performClick();
    }

    private static List<String> await(Activity a, String text) throws Exception {
        assertTrue(text + " in " + Launcher.texts(a),
                Launcher.waitFor(() -> Launcher.texts(a).stream().anyMatch(t -> t.contains(text)), 15000));
        // Texts are read again after the wait, so callers get the screen as it was when the text
        // appeared.
        return Launcher.texts(a);
    }

    /** The newest vehicle request in the signed-in user's notifications, opened. */
    private static Activity request() throws Exception {
        Activity list = tab(0);
        await(list, "Vehical Request");
        // row() taps the first matching row, which the list shows newest first.
        return Launcher.open(row(list, "Vehical Request"));
    }

    /** Taps the newest notification row titled title; the intent it starts. */
    private static Intent row(Activity list, String title) throws Exception {
        tapRow(list, title, R.id.txt_miraren_screen_company_name, R.id.relative_main_miraren_screen_information);
        // The tap starts an activity; its intent is returned for the caller to open or inspect.
        return Launcher.waitForNext(list, 2000);
    }

    private static Intent tapRow(Activity list, String name) throws Exception {
        // tapId 0 taps the whole row, the way the companies list opens a company's files.
        tapRow(list, name, R.id.txt_downloads_name, 0);
        return Launcher.waitForNext(list, 2000);
    }

    /** In the screen's list, the first row whose text view nameId reads name: taps its view tapId (0: the row). */
    private static void tapRow(Activity screen, String name, int nameId, int tapId) throws Exception {
        View row = rowOf(screen, name, nameId);
        (tapId == 0 ? row : row.findViewById(tapId)).performClick();
    }

    private static View rowOf(Activity screen, String name, int nameId) throws Exception {
        android.widget.AdapterView<?> list = null;
        // Each screen holds one of these lists; if several existed the last match would win.
        for (int id : new int[] {R.id.lvCustomList, R.id.list_downloads_screen, R.id.lvCarNumbers}) {
            if (screen.findViewById(id) != null) list = screen.findViewById(id);
        }
        // Copied to a final local so the lambda below can capture it.
        android.widget.AdapterView<?> lv = list;
        // A one-slot array lets the lambda hand back the matched row.
        View[] found = {null};
        Launcher.waitFor(() -> {
            ListAdapter adapter = (ListAdapter) lv.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // Rows are bound fresh from the adapter without a convert view, so they reflect
                // current data, not recycled views.
                View row = adapter.getView(i, null, (android.view.ViewGroup) lv);
                TextView t = row.findViewById(nameId);
                // Stores the row and returns true; hidden name views are skipped so a hidden copy
                // of a title does not match.
                if (t != null && name.equals(t.getText().toString().trim()) && visible(t)) return (found[0] = row) != null;
            }
            return false;
        }, 8000);
        // waitFor's own result is ignored; an empty slot after the wait is the failure signal.
        if (found[0] == null) throw new AssertionError(name + " not in the list");
        return found[0];
    }

    private static boolean visible(View v) {
        // Walks up the parents until a parent that is not a View, so any hidden ancestor hides the
        // view.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    /** The grid cell of a file, bound by the screen's adapter. */
    private static View cell(Activity files, String name) {
        android.widget.GridView grid = files.findViewById(R.id.grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // Matched on exact text, with no trimming, unlike rowOf.
            if (name.equals(((TextView) cell.findViewById(R.id.txtDocType)).getText().toString())) return cell;
        }
        throw new AssertionError(name + " not in the grid");
    }

    private static String today() {
        // Uses the default locale, giving the weekday name then day, month and four-digit year,
        // the same form the section headers use.
        return new java.text.SimpleDateFormat("EEEE dd/MM/yyyy").format(new java.util.Date());
    }

    /** The date headers of the notification list, in order. */
    private static List<String> sections(Activity list) {
        android.widget.ListView lv = list.findViewById(R.id.lvCustomList);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // Only rows whose header block is visible start a date group; other rows add nothing.
            if (row.findViewById(R.id.relative__notification_header_name).getVisibility() == View.VISIBLE) {
                dates.add(((TextView) row.findViewById(R.id.txt_custom_notification_header_name)).getText().toString());
            }
        }
        return dates;
    }
}
