/*
 * Checks the notice board, My Companies, company profile and website screens under Robolectric,
 * against the backend that Launcher boots as the JVM's proxy; each test first signs up its own
 * user with a distinct mobile number. The tall screen qualifier lets every list row lay out, since
 * row() and shown() read only laid-out children. Helpers poll the main looper through
 * Launcher.waitFor and then assert, so a timeout fails showing the value last seen. Failure cases
 * wrap a step in Launcher.serviceDown, then dismiss the error message with ok().
 */
package com.miraren.companies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miraren.Launcher;
import com.miraren.R;
import com.miraren.WebSiteWebView;
import com.miraren.noticeboard.NoticeBoardActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Issue 5: notice board, my companies, company profile and website view, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CompaniesTest {
    /**
     * The whole My Companies list as shown() renders it: each category header followed by its
     * companies, top to bottom, joined by List.toString. With five headers and eight companies, it
     * matches only once every row is laid out and none is doubled.
     */
    static final String ALL = "[Restaurants, Desert Grill, Corniche Cafe, Shopping, Gulf Mall, Oasis Fashion, Automotive,"
            + " Falcon Motors, Quick Tyres, Health and Beauty, Pearl Clinic, Travel, Sky Travel]";
    /**
     * The text the screens put in their dialog when a service call fails; tests wait for it among
     * Launcher.texts.
     */
    static final String ERROR = "Due To Some Technical Error, Please Try Again.";

    /**
     * Yes on a row subscribes and removes it, No removes it without subscribing, a header leaves
     * with its last company, and tapping a row's body opens the profile.
     */
    @Test
    public void noticeBoardYesSubscribesNoDeclinesAndRowOpensProfile() throws Exception {
        Launcher.signUp("7500001", "1");
        Activity board = start(NoticeBoardActivity.class, "Desert Grill");
        assertTrue(Launcher.texts(board).containsAll(Arrays.asList("Restaurants", "Corniche Cafe", "Shopping", "Travel")));
        // logo() turns true only once the row's ImageView holds a BitmapDrawable, so this waits
        // for the image to load, not just for the row.
        assertTrue(Launcher.waitFor(() -> logo(row(board, "Desert Grill"), R.id.img_company_name_notice_board), 8000));

        row(board, "Desert Grill").findViewById(R.id.btn_yes).performClick();
        assertTrue(Launcher.waitFor(() -> row(board, "Desert Grill") == null, 8000));
        // Restaurants stays, because Corniche Cafe is still under it.
        assertNotNull(row(board, "Restaurants"));
        row(board, "Corniche Cafe").findViewById(R.id.btn_no).performClick();
        assertTrue(Launcher.waitFor(() -> row(board, "Corniche Cafe") == null, 8000));
        assertNull(row(board, "Restaurants")); // the emptied header leaves too

        // The body of the row, not its buttons, opens the profile; the intent names
        // CompanyDetailsActivity and carries the id under companyID, 3 for Gulf Mall in the
        // backend's data.
        row(board, "Gulf Mall").findViewById(R.id.relative_company).performClick();
        Intent profile = shadowOf(board).getNextStartedActivity();
        assertEquals(CompanyDetailsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("companyID"));

        // Yes subscribed, No did not; both left the board
        Activity mine = start(CompaniesActivity.class, "Corniche Cafe");
        label(mine, "Desert Grill", "Unsubscribe");
        label(mine, "Corniche Cafe", "Subscribe");
        // A fresh board reads the answers back from the server, so neither answered company is
        // offered again.
        Activity again = start(NoticeBoardActivity.class, "Gulf Mall");
        assertFalse(Launcher.texts(again).contains("Desert Grill") || Launcher.texts(again).contains("Corniche Cafe"));
    }

    /**
     * Answering No to all eight companies in list order must empty the board and leave a later
     * board showing its empty-list message.
     */
    @Test
    public void noticeBoardAnsweredToTheEndShowsNoRecord() throws Exception {
        Launcher.signUp("7500002", "2");
        Activity board = start(NoticeBoardActivity.class, "Sky Travel");
        String[] names = {"Desert Grill", "Corniche Cafe", "Gulf Mall", "Oasis Fashion", "Falcon Motors", "Quick Tyres",
                "Pearl Clinic", "Sky Travel"};
        for (String name : names) { // first, middle and last rows, alone or not under their headers
            row(board, name).findViewById(R.id.btn_no).performClick();
            // Waiting for each row to leave keeps the next lookup from reading the list before it
            // is redrawn.
            assertTrue(Launcher.waitFor(() -> row(board, name) == null, 8000));
        }
        // No laid-out child at all: the last header left along with its last company.
        assertEquals(0, ((ListView) board.findViewById(R.id.lvCustomList)).getChildCount());
        // Built directly rather than through start(), which would wait for a row that never comes.
        Activity again = Robolectric.buildActivity(NoticeBoardActivity.class).setup().get();
        assertTrue(Launcher.waitFor(() -> Launcher.texts(again).contains("No record found."), 8000));
    }

    @Test
    public void myCompaniesSubscribeAndUnsubscribe() throws Exception {
        Launcher.signUp("7500003", "1");
        Activity mine = start(CompaniesActivity.class, "Gulf Mall");
        assertTrue(Launcher.texts(mine).containsAll(Arrays.asList("Restaurants", "Shopping", "Automotive", "Travel")));
        label(mine, "Gulf Mall", "Subscribe");
        button(mine, "Gulf Mall").performClick();
        label(mine, "Gulf Mall", "Unsubscribe");
        // A newly started screen loads the list again, so its label shows what the server kept,
        // not just the tapped row's state.
        label(start(CompaniesActivity.class, "Gulf Mall"), "Gulf Mall", "Unsubscribe");

        button(mine, "Gulf Mall").performClick();
        label(mine, "Gulf Mall", "Subscribe");
        label(start(CompaniesActivity.class, "Gulf Mall"), "Gulf Mall", "Subscribe");
    }

    /**
     * Covers the local filter, the server search, subscribing from a search result, and clearing
     * back to the full list with that subscription kept.
     */
    @Test
    public void myCompaniesFilterSearchAndClear() throws Exception {
        Launcher.signUp("7500004", "1");
        Activity mine = start(CompaniesActivity.class, "Gulf Mall");
        EditText box = mine.findViewById(R.id.edt_serch_companies_list);
        box.setText("ul"); // under three letters: filtered here, each company under its header
        // Of the eight names only Gulf Mall holds "ul", so only its header comes with it.
        see(mine, "[Shopping, Gulf Mall]");
        box.setText("tyre"); // three or more: the server's search
        // Checked before see() runs the looper: the bar is up while the search call is out, and
        // gone once its rows are shown.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.search_pBar).getVisibility());
        see(mine, "[Automotive, Quick Tyres]");
        assertEquals(View.GONE, mine.findViewById(R.id.search_pBar).getVisibility());
        button(mine, "Quick Tyres").performClick(); // subscribed from the search's own row
        label(mine, "Quick Tyres", "Unsubscribe");
        box.setText("zzzz");
        // A search with no match leaves the list empty, headers included.
        see(mine, "[]");
        box.setText("");
        see(mine, ALL);
        // The subscription made from the search result shows on the full list as well.
        label(mine, "Quick Tyres", "Unsubscribe");
    }

    /**
     * A pull-to-refresh reload picks up a subscription made on another screen and shows each row
     * once, also after filtering and clearing again.
     */
    @Test
    public void myCompaniesPullToRefreshReloadsOnce() throws Exception {
        Launcher.signUp("7500005", "1");
        CompaniesActivity mine = (CompaniesActivity) start(CompaniesActivity.class, "Gulf Mall");
        EditText box = mine.findViewById(R.id.edt_serch_companies_list);
        box.setText("desert"); // a search ending in the first category
        see(mine, "[Restaurants, Desert Grill]");
        box.setText("");
        see(mine, ALL);
        Activity board = start(NoticeBoardActivity.class, "Pearl Clinic"); // subscribed elsewhere meanwhile
        row(board, "Pearl Clinic").findViewById(R.id.btn_yes).performClick();
        assertTrue(Launcher.waitFor(() -> row(board, "Pearl Clinic") == null, 8000));
        // Still Subscribe, because this screen has not loaded again since the board answered.
        label(mine, "Pearl Clinic", "Subscribe");

        mine.onRefresh(); // the list's pull-to-refresh listener
        // The search box stays off while the reload runs, and comes back on when it ends.
        assertFalse(box.isEnabled());
        assertTrue(Launcher.waitFor(() -> box.isEnabled(), 8000));
        // Matching the exact full string shows the reload replaced the list rather than adding to
        // it.
        see(mine, ALL);
        label(mine, "Pearl Clinic", "Unsubscribe");
        // A short filter and then clearing it return the reloaded list, still with each row once.
        box.setText("ul");
        box.setText("");
        see(mine, ALL);
    }

    /**
     * A failed list load and a failed answer each show the error message; the answered row stays
     * and can be answered again once the server is back.
     */
    @Test
    public void noticeBoardFailedCallsSaySoAndKeepTheRow() throws Exception {
        Launcher.signUp("7500008", "1");
        Launcher.serviceDown(() -> { // the list
            Activity board = Robolectric.buildActivity(NoticeBoardActivity.class).setup().get();
            assertTrue(Launcher.waitFor(() -> Launcher.texts(board).contains(ERROR), 8000));
        });
        // Dismisses the error message so the next steps run with no dialog up.
        ok();
        Activity board = start(NoticeBoardActivity.class, "Desert Grill");
        Launcher.serviceDown(() -> { // an answer
            row(board, "Desert Grill").findViewById(R.id.btn_yes).performClick();
            assertTrue(Launcher.waitFor(() -> Launcher.texts(board).contains(ERROR), 8000));
        });
        ok();
        row(board, "Desert Grill").findViewById(R.id.btn_yes).performClick(); // answered again, now kept
        assertTrue(Launcher.waitFor(() -> row(board, "Desert Grill") == null, 8000));
    }

    /**
     * After a failed first load, the search box can still reach the server.
     */
    @Test
    public void myCompaniesFirstLoadFailingSaysSoAndSearchStillWorks() throws Exception {
        Launcher.signUp("7500009", "1");
        // A one-element array lets the lambda hand the activity out, since a lambda can capture
        // only effectively final locals.
        Activity[] mine = new Activity[1];
        Launcher.serviceDown(() -> {
            mine[0] = Robolectric.buildActivity(CompaniesActivity.class).setup().get();
            assertTrue(Launcher.waitFor(() -> Launcher.texts(mine[0]).contains(ERROR), 8000));
        });
        ok();
        EditText box = mine[0].findViewById(R.id.edt_serch_companies_list);
        box.setText("ul");
        box.setText("");
        box.setText("tyre");
        see(mine[0], "[Automotive, Quick Tyres]");
    }

    /**
     * Neither a refresh without network nor a failed search or refresh may leave the box disabled
     * or the spinner running, nor show one call's list as another's.
     */
    @Test
    public void myCompaniesFailedRefreshOrSearchSaysSoAndKeepsSearchUsable() throws Exception {
        Launcher.signUp("7500010", "1");
        CompaniesActivity mine = (CompaniesActivity) start(CompaniesActivity.class, "Gulf Mall");
        EditText box = mine.findViewById(R.id.edt_serch_companies_list);
        SwipeRefreshLayout swipe = mine.findViewById(R.id.swipe_container);
        ConnectivityManager cm = (ConnectivityManager) mine.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the screen answers the refresh with its own message at once, so
        // it is asserted here without a wait.
        shadowOf(cm).setActiveNetworkInfo(null);
        try { // no network
            mine.onRefresh();
            assertTrue(Launcher.texts(mine).contains("Network connection not available."));
        } finally {
            // Restored in finally, so a failed assertion still leaves the connectivity state as it
            // was.
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        assertTrue(box.isEnabled() && !swipe.isRefreshing());
        ok();
        Launcher.serviceDown(() -> { // the server out of reach
            box.setText("tyre");
            assertTrue(Launcher.waitFor(() -> Launcher.texts(mine).contains(ERROR), 8000));
        });
        see(mine, "[]"); // not the earlier list as if it were the search's
        ok();
        // A longer term that still matches only Quick Tyres.
        box.setText("tyres");
        see(mine, "[Automotive, Quick Tyres]");
        box.setText("");
        Launcher.serviceDown(() -> {
            mine.onRefresh();
            assertTrue(Launcher.waitFor(() -> Launcher.texts(mine).contains(ERROR), 8000));
        });
        assertTrue(box.isEnabled() && !swipe.isRefreshing());
        see(mine, ALL); // not the search's list as if it were the refresh's
    }

    /**
     * The profile shows the company's contacts and links, a positive subscriber count and its
     * logo, and each contact row starts the matching intent.
     */
    @Test
    public void companyProfileShowsTheCompanyAndOpensItsLinks() throws Exception {
        Activity profile = profile("7500006", "Falcon Motors");
        assertTrue(Launcher.texts(profile).containsAll(Arrays.asList("Company Profile", "+97145550105",
                "sales@falconmotors.example", "http://falconmotors.example/", "http://facebook.example/falconmotors",
                "http://twitter.example/falconmotors", "http://instagram.example/falconmotors")));
        // The count has no fixed value: the pattern takes any positive number without a leading
        // zero, so "Subscribers: 12" passes and "Subscribers: 0" does not.
        assertTrue(Launcher.texts(profile).stream().anyMatch(t -> t.matches("Subscribers: [1-9][0-9]*")));
        assertTrue(Launcher.waitFor(() -> logo(profile.getWindow().getDecorView(), R.id.img_company_logo), 8000));

        assertEquals("tel:+97145550105", click(profile, R.id.linear_phone_number).getDataString());
        // The mail row starts a chooser whose EXTRA_INTENT holds the mail intent, with the address
        // first in EXTRA_EMAIL.
        Intent mail = click(profile, R.id.linear_gmail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("sales@falconmotors.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("http://facebook.example/falconmotors", click(profile, R.id.linear_facebook).getDataString());
        assertEquals("http://twitter.example/falconmotors", click(profile, R.id.linear_twitter).getDataString());
        assertEquals("http://instagram.example/falconmotors", click(profile, R.id.linear_instagram).getDataString());
        // The website row opens the app's own web view, passing the address under "website".
        Intent site = click(profile, R.id.linear_website);
        assertEquals(WebSiteWebView.class.getName(), site.getComponent().getClassName());
        assertEquals("http://falconmotors.example/", site.getStringExtra("website"));
    }

    /**
     * The website screen loads the company's address, and followed links load in the same view
     * instead of starting another activity.
     */
    @Test
    public void websiteViewShowsThePageAndKeepsLinksInside() throws Exception {
        Activity site = Launcher.open(click(profile("7500007", "Sky Travel"), R.id.linear_website));
        // The company name and the bottom bar's labels show above the page.
        assertTrue(Launcher.texts(site).containsAll(Arrays.asList("Sky Travel", "Notice", "More")));
        WebView web = site.findViewById(R.id.webSiteWebView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://skytravel.example/", shadow.getLastLoadedUrl());
        // True from shouldOverrideUrlLoading means the client handled the link itself; the next
        // line shows it was loaded into this WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://skytravel.example/offers.html"));
        assertEquals("http://skytravel.example/offers.html", shadow.getLastLoadedUrl());
        // No activity was started, so the link stayed in the app.
        assertNull(shadowOf(site).getNextStartedActivity());
    }

    /** Opens My Companies as a signed-up user and taps the company's logo: its profile, loaded. */
    static Activity profile(String mobile, String company) throws Exception {
        Launcher.signUp(mobile, "1");
        Activity mine = start(CompaniesActivity.class, company);
        // The row's logo frame is tapped, and the intent it starts is opened as the profile.
        row(mine, company).findViewById(R.id.frame_imageview_custom_companies).performClick();
        Activity profile = Launcher.open(shadowOf(mine).getNextStartedActivity());
        // The company name appearing marks the profile's data as loaded.
        assertTrue(Launcher.waitFor(() -> Launcher.texts(profile).contains(company), 8000));
        return profile;
    }

    /**
     * Builds the screen and waits up to 8 seconds for a laid-out row showing the given text, so
     * its list has loaded before the test uses it; otherwise the test fails.
     */
    static Activity start(Class<? extends Activity> screen, String shown) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertTrue(Launcher.waitFor(() -> row(activity, shown) != null, 8000));
        return activity;
    }

    /** The user taps OK on the message shown. */
    static void ok() {
        // getLatestDialog is null when no dialog was shown, so callers use this only after a
        // message has appeared.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
    }

    /**
     * Taps the view and returns the intent of the activity it started, or null when it started
     * none; reading it takes it off the queue.
     */
    static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Waits for the exact string and then asserts it, so a timeout fails showing what the list
     * last held.
     */
    static void see(Activity screen, String names) throws InterruptedException {
        Launcher.waitFor(() -> shown(screen).equals(names), 8000);
        assertEquals(names, shown(screen));
    }

    /**
     * The button's text is the label; as in see(), the assertion after the wait reports the text
     * last shown.
     */
    static void label(Activity screen, String company, String label) throws InterruptedException {
        Launcher.waitFor(() -> button(screen, company).getText().toString().equals(label), 8000);
        assertEquals(label, button(screen, company).getText().toString());
    }

    static TextView button(Activity screen, String company) {
        // A company with no laid-out row gives a null row and fails here, so callers pass one that
        // is on screen.
        return row(screen, company).findViewById(R.id.btn_subscribe_and_unsubscribe);
    }

    static boolean logo(View root, int id) {
        // True once the ImageView holds a BitmapDrawable; false while it is empty or holds another
        // kind of drawable.
        return ((ImageView) root.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    /** The headers and company names the list shows, top to bottom. */
    static String shown(Activity screen) {
        ListView list = screen.findViewById(R.id.lvCustomList);
        List<String> names = new ArrayList<>();
        // Each row holds both a header and a name TextView and only the shown one is taken, so
        // rows for Shopping and Gulf Mall give "[Shopping, Gulf Mall]".
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[] {R.id.txt_company_name_header, R.id.txt_custom_companies_name}) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text.isShown()) names.add(text.getText().toString());
            }
        }
        return names.toString();
    }

    /** The laid-out list row that shows the text, or null. */
    static View row(Activity screen, String text) {
        ListView list = screen.findViewById(R.id.lvCustomList);
        // Launcher.texts gives whole texts, hints included, so a partial name never matches; the
        // first laid-out row holding the text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Launcher.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

}
