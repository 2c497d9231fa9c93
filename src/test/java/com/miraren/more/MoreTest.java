/*
 * Tests the More tab and its Contact us and Settings screens under Robolectric. Each test signs up
 * a user, builds MoreActivity or one of its sub-screens, and taps views through tap. tap returns
 * the intent the click started, or null, so links and shares can be checked without leaving the
 * screen; go then opens that intent and calls settle. settle waits until the latest dialog is not
 * a showing ProgressDialog, and the tests rely on this to know a service call has answered.
 * SettingsTest imports settle, tap and go statically, so changing them changes both classes.
 */
package com.miraren.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.miraren.Launcher;
import com.miraren.R;
import com.miraren.WebSiteWebView;
import com.miraren.more.setting.SettingActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Issue 8, jobs 1-3: the More tab, Contact us and Settings, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * The share text that the share, email and sms intents must all carry as their text extra.
     */
    static final String SHARE = "Get parking alerts and offers from your favourite companies with the Miraren app.";

    /** Runs the main looper until no progress dialog shows (the screen's service call has answered). */
    static void settle() throws InterruptedException {
        assertTrue(Launcher.waitFor(() -> {
            // Only the latest dialog is looked at; a progress dialog still showing under a newer
            // dialog does not hold the wait.
            Dialog d = ShadowDialog.getLatestDialog();
            // The wait also ends when no dialog has been shown, because null is not a
            // ProgressDialog.
            return !(d instanceof ProgressDialog && d.isShowing());
        }, 10000));
    }

    /** Taps a view of the screen and returns the intent it started (null for none). */
    static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so tapping and reading in one step
        // keeps each tap paired with its own intent.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Taps a view and starts the screen it asks for, waiting for that screen's service call. */
    static Activity go(Activity screen, int id) throws Exception {
        Activity next = Launcher.open(tap(screen, id));
        settle();
        return next;
    }

    static String message() {
        // Reads the sub-title of the latest dialog; it needs a dialog with txt_alert_sub_title to
        // be showing.
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_alert_sub_title)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Signs a user up with category "1" and returns MoreActivity once its start-up call has
     * answered.
     */
    static MoreActivity more(String mobile) throws Exception {
        Launcher.signUp(mobile, "1");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        settle();
        return more;
    }

    @Test
    public void moreFollowsTheLinksOpensAboutAndExitsOnTheSecondBack() throws Exception {
        MoreActivity more = more("8100000001");
        // The labels must be the English ones at the start.
        assertTrue(Launcher.texts(more).containsAll(Arrays.asList("More", "About Miraren", "Contact Us", "Settings")));
        // Each social row starts an intent whose data is that service's page address.
        assertEquals("http://facebook.example/miraren", tap(more, R.id.relative_facebook).getDataString());
        assertEquals("http://twitter.example/miraren", tap(more, R.id.relative_twitter).getDataString());
        assertEquals("http://instagram.example/miraren", tap(more, R.id.relative_instagram).getDataString());

        // About must open WebSiteWebView and load the About page in its WebView.
        WebSiteWebView about = (WebSiteWebView) go(more, R.id.relative_about_miraren);
        assertEquals("http://appserver.example/About.html",
                shadowOf((WebView) about.findViewById(R.id.webSiteWebView)).getLastLoadedUrl());

        // The first back only shows a toast and keeps the screen; the second back finishes it.
        more.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }

    @Test
    public void moreSharesTheTextAndImageWithEachAppOrOpensItsStorePage() throws Exception {
        MoreActivity more = more("8100000002");
        // The first letters of each package suffix pick the share row it belongs to.
        for (String app : new String[] {"twitter.android", "instagram.android", "facebook.katana"}) {
            int row = app.startsWith("tw") ? R.id.relative_share_twitter
                    : app.startsWith("in") ? R.id.relative_share_instagram : R.id.relative_share_facebook;
            // Before the app is installed, the same row opens its store page, with id=com.<app>
            // and hl=en in the address.
            assertEquals("https://play.google.com/store/apps/details?id=com." + app + "&hl=en", tap(more, row).getDataString());
            // After install registers a launcher entry and a share target, the same tap must send
            // ACTION_SEND aimed at that package.
            install("com." + app);
            Intent share = tap(more, row);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("com." + app, share.getPackage());
            // The app whose suffix starts with "fa" gets only the site address as text; the other
            // two get SHARE and an image stream.
            if (app.startsWith("fa")) {
                assertEquals("www.appserver.example", share.getStringExtra(Intent.EXTRA_TEXT));
            } else {
                assertEquals(SHARE, share.getStringExtra(Intent.EXTRA_TEXT));
                String image = share.getParcelableExtra(Intent.EXTRA_STREAM).toString();
                assertEquals("share_image", more.getResources().getResourceEntryName(
                        Integer.parseInt(image.substring("android.resource://com.miraren/".length()))));
            }
        }
        // The email row starts a chooser; the mail intent is its EXTRA_INTENT, with the support
        // address first in EXTRA_EMAIL.
        Intent mail = tap(more, R.id.relative_share_email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@miraren.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(SHARE, mail.getStringExtra(Intent.EXTRA_TEXT));
        // The sms row uses an "sms:" Uri and puts the text in the sms_body extra.
        Intent sms = tap(more, R.id.relative_share_sms);
        assertEquals("sms:", sms.getDataString());
        assertEquals(SHARE, sms.getStringExtra("sms_body"));
    }

    /** An app on the phone: a launcher entry and a share target. */
    private static void install(String pkg) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // addActivityIfNotPresent leaves an activity that is already registered unchanged.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        IntentFilter share = new IntentFilter(Intent.ACTION_SEND);
        share.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            share.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        pm.addIntentFilterForActivity(main, share);
    }

    @Test
    public void contactUsSendsAGoodFormClearsItAndLeadsBackToMore() throws Exception {
        // The Contact us row passes the support address to ContactUs in an "email" extra.
        Intent intent = tap(more("8100000003"), R.id.relative_contact_us);
        assertEquals("support@miraren.example", intent.getStringExtra("email"));
        ContactUs contact = (ContactUs) Launcher.open(intent);
        settle();
        type(contact, R.id.edit_name_contact_us, "Eight Three");
        type(contact, R.id.edit_email_contact_us, "eight.three@mail.example");
        type(contact, R.id.edit_mobile_contact_us, "8100000003");
        type(contact, R.id.edit_type_your_message_contact_us, "Please add more companies.");
        // A send starts no activity; its result shows in a dialog once settle has waited for the
        // call.
        assertEquals(null, tap(contact, R.id.btn_send_contact_us));
        settle();
        assertTrue(Launcher.texts(contact).contains("Your message has been sent successfully."));
        // After a successful send the name and message fields are cleared.
        assertEquals("", ((EditText) contact.findViewById(R.id.edit_name_contact_us)).getText().toString());
        assertEquals("", ((EditText) contact.findViewById(R.id.edit_type_your_message_contact_us)).getText().toString());
        // Confirming the success dialog must start MoreActivity and finish the contact screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        assertEquals(MoreActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
        assertTrue(contact.isFinishing());
    }

    @Test
    public void contactUsSaysWhenTheMessageCouldNotBeSentAndKeepsIt() throws Exception {
        Launcher.signUp("8100000006", "1");
        // Built directly with no "email" extra, because only the form and the failed send matter
        // here.
        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        type(contact, R.id.edit_name_contact_us, "Eight Six");
        type(contact, R.id.edit_email_contact_us, "eight.six@mail.example");
        type(contact, R.id.edit_mobile_contact_us, "8100000006");
        type(contact, R.id.edit_type_your_message_contact_us, "Please add more companies.");
        // Both the send and the wait run while the service is down, so the call fails inside
        // serviceDown.
        Launcher.serviceDown(() -> {
            tap(contact, R.id.btn_send_contact_us);
            settle();
        });
        // On failure the dialog shows the technical error, the typed name stays, and the screen
        // stays open.
        assertEquals("Due To Some Technical Error, Please Try Again.", message());
        assertEquals("Eight Six", ((EditText) contact.findViewById(R.id.edit_name_contact_us)).getText().toString());
        assertFalse(contact.isFinishing());
    }

    @Test
    public void contactUsNamesTheFirstMissingOrMalformedField() throws Exception {
        Launcher.signUp("8100000004", "1");
        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        // Each row fills one field and then sends. Row 3 uses an address whose domain has no dot
        // and expects the "valid email" error; rows 4 and 5 show that a dotted domain, with or
        // without a hyphen, passes on to the mobile check.
        String[][] steps = { // field to fill next, its value, the error the send shows first
                {null, null, "edit_name_contact_us", "Please enter your name."},
                {"edit_name_contact_us", "Eight Four", "edit_email_contact_us", "Please enter your email address."},
                {"edit_email_contact_us", "eight.four@mail", "edit_email_contact_us", "Please enter a valid email address."},
                {"edit_email_contact_us", "eight.four@mail.example", "edit_mobile_contact_us", "Please enter your mobile number."},
                {"edit_email_contact_us", "eight.four@my-mail.example", "edit_mobile_contact_us", "Please enter your mobile number."},
                {"edit_mobile_contact_us", "8100000004", "edit_type_your_message_contact_us", "Please enter your message."}};
        for (String[] step : steps) {
            // The first row fills nothing, so the very first send meets the empty name.
            if (step[0] != null) type(contact, id(step[0]), step[1]);
            tap(contact, R.id.btn_send_contact_us);
            // The field is looked up by its resource name through id().
            EditText field = contact.findViewById(id(step[2]));
            // String.valueOf turns a missing error into "null", so the assertion fails with a
            // message rather than a NullPointerException.
            assertEquals(step[3], String.valueOf(field.getError()));
            // The field named in the error must also take focus.
            assertTrue(field.hasFocus());
        }
    }

    static int id(String name) {
        // Resolves an R.id name to its value at run time in package com.miraren.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.miraren");
    }

    @Test
    public void settingsChangesTheLanguageOfEveryLabel() throws Exception {
        // Opens Settings from the More screen of a new user.
        SettingActivity settings = (SettingActivity) go(more("8100000005"), R.id.relative_setting);
        List<String> english = Arrays.asList("Settings", "Push Miraren", "Favourite Categories", "Parking Alerts", "Language");
        assertTrue(Launcher.texts(settings).containsAll(english));
        tap(settings, R.id.relative_language_selection);
        // Language selection shows a PopupWindow, fetched through the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView languages = popup.getContentView().findViewById(R.id.lv_dialog);
        // Item 1 of the language list is the Arabic option; its row view is built straight from
        // the adapter.
        assertEquals("العربية", ((android.widget.TextView) languages.getAdapter().getView(1, null, languages)
                .findViewById(R.id.txt_option)).getText().toString());
        // Picking item 1 changes the language; settle waits for the call before the labels are
        // read.
        shadowOf(languages).performItemClick(1);
        settle();
        // The popup closes once a language is picked.
        assertFalse(popup.isShowing());
        assertTrue(Launcher.texts(settings).containsAll(Arrays.asList("الإعدادات", "إشعارات ميرارين", "الفئات المفضلة",
                "تنبيهات الوقوف", "اللغة", "العربية")));
        // No English label remains after the switch.
        assertFalse(Launcher.texts(settings).contains("Settings"));
    }
}
