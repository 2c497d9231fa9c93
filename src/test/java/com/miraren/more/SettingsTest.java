/*
 * Tests three Settings sub-screens: push switches for each subscribed company, favourite
 * categories, and vehicle numbers for parking alerts. open signs a user up and reaches a screen
 * from SettingActivity through go. reopen repeats that for the current user, so a fresh screen
 * shows what the server kept. rows measures and lays out the ListView at 480 by 4000 so that its
 * rows become children, skipping header views; row finds one row by label prefix and on reads its
 * switch. Failure cases run an action inside serviceDown, then check the dialog text and that the
 * switch or list did not change.
 */
package com.miraren.more;

import static com.miraren.more.MoreTest.go;
import static com.miraren.Launcher.serviceDown;
import static com.miraren.more.MoreTest.settle;
import static com.miraren.more.MoreTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miraren.Launcher;
import com.miraren.R;
import com.miraren.more.setting.ParkingDetailActivity;
import com.miraren.more.setting.SettingActivity;
import com.miraren.more.setting.favouritecategory.FavouriteCategory;
import com.miraren.more.setting.pushnotifee.PushMirarenActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8, jobs 4-6: the settings sub-screens (push by company, favourite categories, my vehicles). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Signs a user up and opens a settings row's screen from Settings. */
    private static Activity open(String mobile, String categories, int row) throws Exception {
        // The categories string, such as "1,2", becomes the user's favourite categories at
        // sign-up.
        Launcher.signUp(mobile, categories);
        return reopen(row);
    }

    /** Opens a settings row's screen again for the current user, as the user does after leaving it. */
    private static Activity reopen(int row) throws Exception {
        // A new SettingActivity is built each time, and settle waits for its start-up call before
        // the row is tapped.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle();
        return go(settings, row);
    }

    /** The list's row views, laid out, without its header. */
    private static List<View> rows(Activity screen, int list) {
        ListView lv = screen.findViewById(list);
        // A ListView only has children after measure and layout; the 4000-pixel height leaves room
        // for every row the tests use.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        // Header views come first among the children, so the loop starts after them.
        for (int i = lv.getHeaderViewsCount(); i < lv.getChildCount(); i++) rows.add(lv.getChildAt(i));
        return rows;
    }

    /** The row showing text (as its label starts), or null. */
    private static View row(Activity screen, int list, int label, String text) {
        for (View r : rows(screen, list)) {
            // startsWith lets "8C23" match a row label that ends with a pending mark.
            if (((TextView) r.findViewById(label)).getText().toString().startsWith(text)) return r;
        }
        return null;
    }

    private static boolean on(View row, int toggle) {
        return ((CompoundButton) row.findViewById(toggle)).isChecked();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_alert_sub_title)).getText().toString();
    }

    /** Subscribes a user to a company at the stand-in (done elsewhere in the app, on the company screens). */
    private static void subscribe(String userId, String companyId, String categoryId) throws Exception {
        // Each subscription sends its own category id along with the company id.
        Launcher.call("SetCompanySubscribe", "UserId", userId, "Type", "Subscribe", "CompanyId", companyId, "CategoryId", categoryId);
    }

    private static final int PUSH_LIST = R.id.list_view_push_miraren_list, PUSH_NAME = R.id.txt_company_name_custom_push_miraren,
            PUSH_TOGGLE = R.id.toggle_push_on_off;

    @Test
    public void pushListsSubscribedCompaniesSwitchesOneAndSearches() throws Exception {
        // The user is subscribed to company 1 under category 1 and company 5 under category 3.
        String user = Launcher.signUp("8100000011", "1");
        subscribe(user, "1", "1");
        subscribe(user, "5", "3");
        PushMirarenActivity push = (PushMirarenActivity) reopen(R.id.relative_push_miraren);
        assertEquals(2, rows(push, PUSH_LIST).size());
        // A company the user has just subscribed to starts with push on.
        assertTrue(on(row(push, PUSH_LIST, PUSH_NAME, "Desert Grill"), PUSH_TOGGLE));
        row(push, PUSH_LIST, PUSH_NAME, "Desert Grill").findViewById(PUSH_TOGGLE).performClick();
        // settle waits for the switch's call, so the reopened screen below shows what the server
        // stored.
        settle();

        // The screen is reopened to read the stored state: the switched company is off and the
        // other is still on.
        push = (PushMirarenActivity) reopen(R.id.relative_push_miraren);
        assertFalse(on(row(push, PUSH_LIST, PUSH_NAME, "Desert Grill"), PUSH_TOGGLE));
        assertTrue(on(row(push, PUSH_LIST, PUSH_NAME, "Falcon Motors"), PUSH_TOGGLE));
        ((EditText) push.findViewById(R.id.edt_serch_push_miraren_list)).setText("MOTOR");
        // An upper-case search keeps the one company whose name contains it, whatever the case.
        assertEquals(1, rows(push, PUSH_LIST).size());
        assertTrue(on(row(push, PUSH_LIST, PUSH_NAME, "Falcon Motors"), PUSH_TOGGLE));
    }

    private static final String FAILED = "Due To Some Technical Error, Please Try Again.";

    @Test
    public void pushSaysWhenTheServiceFailsAndItsSwitchGoesBack() throws Exception {
        String user = Launcher.signUp("8100000014", "1");
        subscribe(user, "1", "1");
        // A push screen built while the service is down shows the failure message when its list
        // fails to load.
        serviceDown(() -> {
            Robolectric.buildActivity(PushMirarenActivity.class).setup();
            settle();
        });
        assertEquals(FAILED, message());
        PushMirarenActivity push = (PushMirarenActivity) reopen(R.id.relative_push_miraren);
        // A switch tapped while the service is down shows the failure and goes back to on.
        serviceDown(() -> {
            row(push, PUSH_LIST, PUSH_NAME, "Desert Grill").findViewById(PUSH_TOGGLE).performClick();
            settle();
        });
        assertEquals(FAILED, message());
        assertTrue(on(row(push, PUSH_LIST, PUSH_NAME, "Desert Grill"), PUSH_TOGGLE));
    }

    @Test
    public void pushSaysNoDataWithoutSubscriptions() throws Exception {
        // With no subscriptions the list is GONE and the no-record text shows.
        PushMirarenActivity push = (PushMirarenActivity) open("8100000012", "1", R.id.relative_push_miraren);
        assertEquals(View.GONE, push.findViewById(PUSH_LIST).getVisibility());
        assertTrue(Launcher.texts(push).contains("No record found."));
    }

    private static final int FAV_LIST = R.id.list_view_favourite_category_list,
            FAV_NAME = R.id.txt_company_name__cusom_favourite_category, FAV_TOGGLE = R.id.toggle_push_on_off_cusom_favourite_category;

    @Test
    public void favouritesSwitchCategoriesAndSearch() throws Exception {
        // Categories "1,2" are chosen at sign-up; the list shows 5 categories in all.
        FavouriteCategory fav = (FavouriteCategory) open("8100000013", "1,2", R.id.relative_favourite_category);
        assertEquals(5, rows(fav, FAV_LIST).size());
        // A category chosen at sign-up starts on, and one not chosen starts off.
        assertTrue(on(row(fav, FAV_LIST, FAV_NAME, "Restaurants"), FAV_TOGGLE));
        assertFalse(on(row(fav, FAV_LIST, FAV_NAME, "Automotive"), FAV_TOGGLE));
        // One category is switched off and another on, each waiting for its own call.
        row(fav, FAV_LIST, FAV_NAME, "Restaurants").findViewById(FAV_TOGGLE).performClick();
        settle();
        row(fav, FAV_LIST, FAV_NAME, "Automotive").findViewById(FAV_TOGGLE).performClick();
        settle();

        // After reopening, both changes are kept, and a chosen category that was not touched is
        // still on.
        fav = (FavouriteCategory) reopen(R.id.relative_favourite_category);
        assertFalse(on(row(fav, FAV_LIST, FAV_NAME, "Restaurants"), FAV_TOGGLE));
        assertTrue(on(row(fav, FAV_LIST, FAV_NAME, "Automotive"), FAV_TOGGLE));
        assertTrue(on(row(fav, FAV_LIST, FAV_NAME, "Shopping"), FAV_TOGGLE));
        ((EditText) fav.findViewById(R.id.edt_serch_favourite_list)).setText("sh");
        // Searching "sh" leaves a single row.
        assertEquals(1, rows(fav, FAV_LIST).size());
        assertTrue(on(row(fav, FAV_LIST, FAV_NAME, "Shopping"), FAV_TOGGLE));
    }

    @Test
    public void favouritesSayWhenTheServiceFailsAndKeepTheirState() throws Exception {
        Launcher.signUp("8100000015", "1");
        // A one-slot array lets the lambda hand out the screen it builds, since a lambda can only
        // read effectively final locals.
        FavouriteCategory[] unloaded = new FavouriteCategory[1];
        serviceDown(() -> {
            unloaded[0] = Robolectric.buildActivity(FavouriteCategory.class).setup().get();
            settle();
        });
        assertEquals(FAILED, message());
        ((EditText) unloaded[0].findViewById(R.id.edt_serch_favourite_list)).setText("sh");
        // Searching a list that never loaded shows no rows.
        assertEquals(0, rows(unloaded[0], FAV_LIST).size());

        // Reopened with the service up, then a switch is tapped while the service is down, which
        // must fail and leave the switch on.
        FavouriteCategory fav = (FavouriteCategory) reopen(R.id.relative_favourite_category);
        serviceDown(() -> {
            row(fav, FAV_LIST, FAV_NAME, "Restaurants").findViewById(FAV_TOGGLE).performClick();
            settle();
        });
        assertEquals(FAILED, message());
        assertTrue(on(row(fav, FAV_LIST, FAV_NAME, "Restaurants"), FAV_TOGGLE));
    }

    private static final int CARS = R.id.lvCarNumbers, CAR = R.id.txtVehicleNumber;

    /** Types a number in the vehicle field and presses the add (or save) button. */
    private static void enter(ParkingDetailActivity screen, String number) throws Exception {
        ((EditText) screen.findViewById(R.id.edit_parking_compulsory_add)).setText(number);
        // The intent tap returns is ignored; add and save both answer through dialogs and the
        // list.
        tap(screen, R.id.btnAdd);
        settle();
    }

    private static String cars(Activity screen) {
        StringBuilder s = new StringBuilder();
        // Each label is followed by ';', so an empty list gives "" and one vehicle gives "8A21;".
        for (View r : rows(screen, CARS)) s.append(((TextView) r.findViewById(CAR)).getText()).append(';');
        return s.toString();
    }

    @Test
    public void vehiclesAddEditAndDeleteAfterConfirmation() throws Exception {
        // A new user starts with no vehicles.
        ParkingDetailActivity cars = (ParkingDetailActivity) open("8100000021", "1", R.id.relative_parking_alerts);
        assertEquals("", cars(cars));
        enter(cars, "8A21");
        assertEquals("8A21;", cars(cars));
        // Edit puts the number into the field and turns the button into Save; after saving it goes
        // back to "+".
        row(cars, CARS, CAR, "8A21").findViewById(R.id.imgEdit).performClick();
        assertEquals("8A21", ((EditText) cars.findViewById(R.id.edit_parking_compulsory_add)).getText().toString());
        assertEquals("Save", ((TextView) cars.findViewById(R.id.btnAdd)).getText().toString());
        // Saving an edit replaces the number, so the list keeps one row.
        enter(cars, "8B21");
        assertEquals("8B21;", cars(cars));
        assertEquals("+", ((TextView) cars.findViewById(R.id.btnAdd)).getText().toString());

        // Delete first asks for confirmation; No keeps the row, and Yes removes it after its call.
        row(cars, CARS, CAR, "8B21").findViewById(R.id.imgCancel).performClick();
        assertTrue(Launcher.texts(cars).contains("Do you want to delete this vehicle number?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no_custom_popup_layout).performClick();
        assertEquals("8B21;", cars(cars));
        row(cars, CARS, CAR, "8B21").findViewById(R.id.imgCancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_custom_popup_layout).performClick();
        settle();
        assertEquals("", cars(cars));
        // The reopened screen also has no vehicles, so the delete reached the server.
        assertEquals("", cars(reopen(R.id.relative_parking_alerts)));
    }

    @Test
    public void parkingAlertSwitchIsKeptAndRevertsOffline() throws Exception {
        ParkingDetailActivity cars = (ParkingDetailActivity) open("8100000022", "1", R.id.relative_parking_alerts);
        // A new user's parking alert switch starts on.
        CompoundButton alert = cars.findViewById(R.id.toggle_push_on_off);
        assertTrue(alert.isChecked());
        alert.performClick();
        settle();
        cars = (ParkingDetailActivity) reopen(R.id.relative_parking_alerts);
        alert = cars.findViewById(R.id.toggle_push_on_off);
        assertFalse(alert.isChecked());

        // An effectively final copy for the lambda, since alert is given a new value above.
        CompoundButton shown = alert;
        serviceDown(() -> {
            shown.performClick();
            settle();
        });
        // A switch that fails while the service is down goes back to off and shows the failure
        // message.
        assertFalse(alert.isChecked());
        assertEquals(FAILED, message());

        // With no active network, the tap reverts and the no-network message shows instead.
        shadowOf((ConnectivityManager) cars.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        alert.performClick();
        assertFalse(alert.isChecked());
        assertEquals("Network connection not available.", message());
    }

    @Test
    public void vehiclesSayWhenTheListFailsAndStillAdd() throws Exception {
        Launcher.signUp("8100000027", "1");
        // The same one-slot array pattern as in the favourites test.
        ParkingDetailActivity[] cars = new ParkingDetailActivity[1];
        serviceDown(() -> {
            cars[0] = Robolectric.buildActivity(ParkingDetailActivity.class).setup().get();
            settle();
        });
        assertEquals(FAILED, message());
        // Adding still works after the list failed to load, and the reopened screen shows the new
        // vehicle.
        enter(cars[0], "8H27");
        assertEquals("8H27;", cars(cars[0]));
        assertEquals("8H27;", cars(reopen(R.id.relative_parking_alerts)));
    }

    @Test
    public void vehicleAnswersShowTheirMessages() throws Exception {
        // The first user registers 8C23, so when the second user enters it, it waits for the
        // owner's approval.
        enter((ParkingDetailActivity) open("8100000023", "1", R.id.relative_parking_alerts), "8C23");
        ParkingDetailActivity cars = (ParkingDetailActivity) open("8100000024", "1", R.id.relative_parking_alerts);
        // An empty number only brings a prompt.
        enter(cars, "");
        assertEquals("Please enter vehicle number.", message());
        enter(cars, "8C23");
        assertEquals("Vehicle number 8C23 is waiting for the owner's approval.", message());
        // A pending vehicle gets a "(Pending)" label, and its edit button is hidden.
        assertEquals("8C23(Pending);", cars(cars));
        assertEquals(View.INVISIBLE, row(cars, CARS, CAR, "8C23").findViewById(R.id.imgEdit).getVisibility());
        // Entering the same pending number again is refused.
        enter(cars, "8C23");
        assertEquals("A request for vehicle number  8C23 is already pending approval.", message());
        enter(cars, "8D24");
        // Entering one's own registered number a second time is refused.
        enter(cars, "8D24");
        assertEquals("This vehicle number is already registered.", message());
        // Editing a row to the number it already has is refused too, and the list stays the same.
        row(cars, CARS, CAR, "8D24").findViewById(R.id.imgEdit).performClick();
        enter(cars, "8D24");
        assertEquals("This vehicle number is already registered.", message());
        assertEquals("8C23(Pending);8D24;", cars(cars));

        // Two screens show the same list: cars deletes 8D24 first, then earlier deletes its old
        // copy of that row, and the server answers that the number was not found.
        ParkingDetailActivity earlier = (ParkingDetailActivity) reopen(R.id.relative_parking_alerts);
        for (ParkingDetailActivity screen : new ParkingDetailActivity[] {cars, earlier}) {
            row(screen, CARS, CAR, "8D24").findViewById(R.id.imgCancel).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_custom_popup_layout).performClick();
            settle();
        }
        // cars shows only its own delete, and the last dialog shows the answer to earlier's
        // delete.
        assertEquals("8C23(Pending);", cars(cars));
        assertEquals("Vehical No not found", message());
    }

    @Test
    public void aRowWaitingForApprovalAfterAnEditKeepsItsMarkInArabic() throws Exception {
        enter((ParkingDetailActivity) open("8100000025", "1", R.id.relative_parking_alerts), "8F25");
        Launcher.signUp("8100000026", "1");
        // The Arabic language choice is stored in MirarenPreference before reopening, so the new
        // screen shows its messages and marks in Arabic.
        RuntimeEnvironment.getApplication().getSharedPreferences("MirarenPreference", Context.MODE_PRIVATE).edit()
                .putString("language", "Arabic").commit();
        ParkingDetailActivity cars = (ParkingDetailActivity) reopen(R.id.relative_parking_alerts);
        enter(cars, "8G26");
        row(cars, CARS, CAR, "8G26").findViewById(R.id.imgEdit).performClick();
        // Editing an own row to the other user's number brings the Arabic pending-approval
        // message.
        enter(cars, "8F25");
        assertEquals("رقم المركبة  8F25 بانتظار موافقة المالك.", message());
        // The edited row keeps its number, and the requested number is added after it with the
        // Arabic pending mark.
        assertEquals("8G26;8F25(قيد الانتظار);", cars(cars));
        assertEquals(View.INVISIBLE, row(cars, CARS, CAR, "8F25").findViewById(R.id.imgEdit).getVisibility());
    }
}
