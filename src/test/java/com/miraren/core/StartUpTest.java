/*
 * Robolectric tests of launch, language choice and registration, plus the helpers that
 * DeviceJobsTest imports. device() boots and simulates a GPS fix, and DeviceGeocoder turns any
 * coordinates into one fixed Dubai address. launch, pickLanguage, registration and register chain
 * together: each takes the Intent the previous screen started and returns the next, so a test can
 * walk from splash to language to registration to the following screen. State passes between steps
 * through the preference file read by prefs(), the app's database, and the shadows' record of
 * started activities and dialogs. SignInPage and Launcher.serviceDown make network calls fail so
 * the error paths can be tested.
 */
package com.miraren.core;

import static com.miraren.Launcher.boot;
import static com.miraren.Launcher.open;
import static com.miraren.Launcher.serviceDown;
import static com.miraren.Launcher.texts;
import static com.miraren.Launcher.waitFor;
import static com.miraren.Launcher.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.SplashScreenActivity;
import com.miraren.language.LanguageActivity;
import com.miraren.language.LanguageData;
import com.miraren.companies.CompaniesActivity;
import com.miraren.firstparkingalerts.FirstTimeParkingAlertsActivity;
import com.miraren.noticeboard.NoticeBoardActivity;
import com.miraren.registration.RegistrationActivity;
import com.miraren.registration.businesscategory.BusinessCategoryAdapter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-3 of issue 4: launch, language, sign-up; run through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartUpTest.DeviceGeocoder.class)
public class StartUpTest {

    /** The device's geocoder: the address of the device's place (Robolectric's own one answers nothing). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, "Street 1");
            a.setAddressLine(1, "Deira");
            a.setLocality("Dubai");
            a.setCountryName("United Arab Emirates");
            List<Address> list = new ArrayList<>();
            list.add(a);
            return list;
        }
    }

    /** The device: the stand-in reachable, permissions granted, a last known location in Dubai. */
    public static void device() throws Exception {
        // boot() runs first. The fix is then fed to the shadow LocationManager as a GPS location,
        // so last-known-location lookups find Dubai.
        boot();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.27);
        here.setLongitude(55.30);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
    }

    static SharedPreferences prefs() {
        // Every test reads this one private file. A different name would open an empty file, and
        // each assertion would see its default.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MirarenPreference", Context.MODE_PRIVATE);
    }

    /**
     * True when no dialog has been shown yet, or when the most recent dialog of any kind is
     * hidden. Earlier dialogs are not looked at.
     */
    static boolean progressGone() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing();
    }

    /**
     * Stricter than progressGone: it scans every dialog shown so far and fails if any
     * ProgressDialog is still visible.
     */
    static boolean noProgressShown() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** A network that answers the version check with its own sign-in page (a hotel's or airport's). */
    static class SignInPage extends ResponseCache {
        @Override
        public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
            // Once this is installed as the default ResponseCache, URL connections ask it first.
            // Paths other than /version.php return null and go to the network as usual.
            if (!uri.getPath().equals("/version.php")) return null;
            // A SecureCacheResponse, because the version check is an https request and an https
            // connection takes only this kind of cached answer.
            return new java.net.SecureCacheResponse() {
                public Map<String, List<String>> getHeaders() {
                    Map<String, List<String>> h = new HashMap<>();
                    // In URLConnection header maps the null key holds the status line, so the
                    // connection sees a normal 200.
                    h.put(null, Collections.singletonList("HTTP/1.1 200 OK"));
                    h.put("Content-Type", Collections.singletonList("text/html"));
                    return h;
                }
                public InputStream getBody() {
                    // An HTML page instead of the version answer the splash expects. The test then
                    // looks for the technical-error message.
                    return new ByteArrayInputStream("<html><body>Sign in to use the Wi-Fi</body></html>".getBytes());
                }
                public String getCipherSuite() { return "TLS_AES_128_GCM_SHA256"; }
                public List<Certificate> getLocalCertificateChain() { return null; }
                // The connection is given an empty server chain and null principals.
                public List<Certificate> getServerCertificateChain() { return Collections.emptyList(); }
                public Principal getPeerPrincipal() { return null; }
                public Principal getLocalPrincipal() { return null; }
            };
        }

        @Override
        public CacheRequest put(URI uri, URLConnection connection) {
            // Nothing is stored, so every version request is answered by get() again.
            return null;
        }
    }

    static String name(Intent intent) {
        // Reads the explicit component. It throws on an intent without a component, such as the
        // store's ACTION_VIEW one.
        return intent.getComponent().getClassName();
    }

    /** Splash on a fresh install: returns the screen it starts. */
    static Intent launch() throws Exception {
        // Builds the splash through its full lifecycle and waits up to 10000 for the activity it
        // starts. On a fresh install that is the language screen.
        return waitForNext(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), 10000);
    }

    /** Language screen (from the splash's intent): picks the row showing region; returns the intent it starts. */
    static Intent pickLanguage(Intent fromSplash, String region) throws Exception {
        Activity language = open(fromSplash);
        // The language list loads behind a progress dialog. The popup is opened only after that
        // dialog is gone.
        assertTrue(waitFor(StartUpTest::progressGone, 8000));
        language.findViewById(R.id.edt_select_language).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_dialog);
        // Clicks every row whose region name equals the argument. If nothing matches, no activity
        // starts and the method returns null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((LanguageData) list.getAdapter().getItem(i)).getRegionName().equals(region)) {
                list.performItemClick(null, i, i);
            }
        }
        return shadowOf(language).getNextStartedActivity();
    }

    /** Registration (from the language screen's intent) once its categories are in. */
    static Activity registration(Intent fromLanguage) throws Exception {
        Activity reg = open(fromLanguage);
        // The category adapter is set once the categories have loaded. Before that, getChildAt(0)
        // in register would find no row.
        assertTrue(waitFor(() -> ((ListView) reg.findViewById(R.id.list_business_category)).getAdapter() != null, 8000));
        return reg;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Fills the form (first category, terms accepted), submits; returns the screen it starts. */
    static Intent register(Activity reg, String name, String phone) throws Exception {
        type(reg, R.id.edit_name_registration, name);
        type(reg, R.id.edit_phone_registration, phone);
        ((ListView) reg.findViewById(R.id.list_business_category)).getChildAt(0).findViewById(R.id.chk_category).performClick();
        // Tapping the terms box after the category checks the two form rules that the validation
        // test shows are checked last.
        tap(reg, R.id.chk_terms);
        tap(reg, R.id.btn_submit);
        // Waits for the screen that the submission starts: vehicle setup for a new user, companies
        // for one who already has a vehicle.
        return waitForNext(reg, 8000);
    }

    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Before
    public void setUp() throws Exception {
        device();
    }

    @Test
    public void firstLaunchStoresLabelsAndOpensLanguages() throws Exception {
        Intent next = launch();
        assertEquals(LanguageActivity.class.getName(), name(next));
        assertEquals("splash", next.getStringExtra("from"));
        // open() returns the helper itself. CountryWiseText looks up a label by language name, so
        // the stored labels exist in both languages.
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication()).open();
        assertEquals("موافق", db.CountryWiseText("Arabic", "OK"));
        assertEquals("OK", db.CountryWiseText("English", "OK"));
    }

    @Test
    public void pickingALanguageOpensRegistrationInIt() throws Exception {
        Intent next = pickLanguage(launch(), "العربية");
        assertEquals(RegistrationActivity.class.getName(), name(next));
        assertEquals("Arabic", prefs().getString("language", ""));
        assertEquals("العربية", prefs().getString("regionLanguage", ""));
        assertEquals("2", prefs().getString("languageId", ""));
        assertEquals("United Arab Emirates", next.getStringExtra("country"));
        assertEquals("Dubai", next.getStringExtra("city"));
        assertEquals("Deira", next.getStringExtra("area"));
        List<String> seen = texts(registration(next));
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("الإمارات العربية المتحدة", "مطاعم", "إرسال")));
    }

    @Test
    public void signUpStoresTheUserAndOpensVehicleSetup() throws Exception {
        // Keeps the previous proxy port so the finally block can put it back for later tests.
        String plain = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // nothing answers plain http: the service calls go over https
        try {
            Intent toLanguage = launch();
            Intent next = register(registration(pickLanguage(toLanguage, "English")), "Core One", "584000001");
            assertEquals(FirstTimeParkingAlertsActivity.class.getName(), name(next));
            assertTrue(prefs().getBoolean("isRegistered", false));
            // A new user gets an id above 2, read as the string that the preference holds.
            assertTrue(Integer.parseInt(prefs().getString("userId", "0")) > 2);
            assertEquals("584000001", prefs().getString("mobile", ""));
            assertEquals("1", prefs().getString("countryID", ""));
            assertEquals("A 12345", prefs().getString("vehicleNumberFormat", ""));
            assertEquals("off", prefs().getString("parkingStatus", ""));
            // The stored registration id starts with the package name and a colon.
            assertTrue(prefs().getString("registration_id", "").startsWith("com.miraren:"));
            // The static reference to the language screen must be finishing once sign-up has moved
            // on.
            assertTrue(LanguageActivity.langActivity.isFinishing());
            // Vehicle setup shows the country's number format
            assertTrue(texts(open(next)).contains("A 12345"));
        } finally {
            System.setProperty("http.proxyPort", plain);
        }
    }

    @Test
    public void registrationValidatesInOrder() throws Exception {
        Activity reg = registration(pickLanguage(launch(), "English"));
        // Captured once. The same field objects are checked after each submit.
        EditText name = reg.findViewById(R.id.edit_name_registration), phone = reg.findViewById(R.id.edit_phone_registration);
        tap(reg, R.id.btn_submit);
        assertEquals("Please enter your name.", String.valueOf(name.getError()));
        type(reg, R.id.edit_name_registration, "Core Two");
        tap(reg, R.id.btn_submit);
        assertEquals("Please enter your mobile number.", String.valueOf(phone.getError()));
        type(reg, R.id.edit_phone_registration, "12ab");
        tap(reg, R.id.btn_submit);
        assertEquals("Please enter a valid mobile number.", String.valueOf(phone.getError()));
        // "1234" is too short: the submission clears the field and sets the same error as for
        // letters.
        type(reg, R.id.edit_phone_registration, "1234");
        tap(reg, R.id.btn_submit);
        assertEquals("", phone.getText().toString());
        assertEquals("Please enter a valid mobile number.", String.valueOf(phone.getError()));
        type(reg, R.id.edit_phone_registration, "584000002");
        tap(reg, R.id.btn_submit);
        assertTrue(texts(reg).contains("Please select at least one business category."));
        tap(ShadowDialog.getLatestDialog(), R.id.btnyes);
        ((ListView) reg.findViewById(R.id.list_business_category)).getChildAt(0).findViewById(R.id.chk_category).performClick();
        tap(reg, R.id.btn_submit);
        assertTrue(texts(reg).contains("You must accept the Terms and Conditions."));
        // None of the failed submissions started another screen.
        assertEquals(null, shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void countryPickerSearchesAndPicks() throws Exception {
        Activity reg = registration(pickLanguage(launch(), "English"));
        tap(reg, R.id.edit_country_code_registration);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.lv_dialog);
        ((EditText) picker.findViewById(R.id.editSearchCountry)).setText("zz");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.txtNoData).getVisibility());
        ((EditText) picker.findViewById(R.id.editSearchCountry)).setText("ku");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("Kuwait", ((EditText) reg.findViewById(R.id.edit_country_code_registration)).getText().toString());
        // a Kuwaiti mobile number is now the valid one
        Intent next = register(reg, "Core Three", "50012345");
        assertEquals(FirstTimeParkingAlertsActivity.class.getName(), name(next));
        // The country picked in the dialog is what gets stored, as id "3", not the default "1".
        assertEquals("3", prefs().getString("countryID", ""));
    }

    @Test
    public void backAsksBeforeDroppingTheForm() throws Exception {
        Activity reg = registration(pickLanguage(launch(), "English"));
        type(reg, R.id.edit_name_registration, "Core Four");
        reg.onBackPressed();
        assertTrue(texts(reg).contains("Are you sure you want to exit?"));
        tap(ShadowDialog.getLatestDialog(), R.id.btnno);
        assertTrue(!reg.isFinishing());
        reg.onBackPressed();
        tap(ShadowDialog.getLatestDialog(), R.id.btnyes);
        assertTrue(reg.isFinishing());
    }

    @Test
    public void howItWorksAndTermsOpenFromRegistration() throws Exception {
        Activity reg = registration(pickLanguage(launch(), "English"));
        tap(reg, R.id.txt_how_it_works);
        Activity how = open(shadowOf(reg).getNextStartedActivity());
        ViewPager pager = how.findViewById(R.id.vwpgr_how_it_works);
        assertTrue(waitFor(() -> pager.getAdapter() != null, 8000));
        assertEquals(3, pager.getAdapter().getCount());
        ImageView first = pager.getChildAt(0).findViewById(R.id.flag);
        assertTrue(waitFor(() -> first.getDrawable() != null, 8000));
        tap(reg, R.id.txt_terms_and_conditions);
        Activity terms = open(shadowOf(reg).getNextStartedActivity());
        assertEquals("http://termshost.example/TermsAndServices.html",
                shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void updateDialogOffersTheStoreOrSkip() throws Exception {
        // Lowering the installed versionName to "0.9" makes the version check report a newer
        // version, so the splash offers the update.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.miraren").versionName = "0.9";
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(splash).contains("Skip"), 8000));
        assertTrue(texts(splash).contains("A new version of Miraren app is avilable now\nDo you wise  to update it now?"));
        tap(ShadowDialog.getLatestDialog(), R.id.btnyes);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.miraren", store.getDataString());
        // A second splash answers no instead. It then continues to the language screen as a fresh
        // install.
        Activity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(again).contains("Skip"), 8000));
        tap(ShadowDialog.getLatestDialog(), R.id.btnno);
        assertEquals(LanguageActivity.class.getName(), name(waitForNext(again, 8000)));
    }

    @Test
    public void launchRoutesByRegistrationAndParkingState() throws Exception {
        // For example, row 4 (first time, registered, "off") opens vehicle setup, while row 2 with
        // the same "off" but isFirstTime false opens companies. The parking status alone does not
        // pick the screen.
        String[][] cases = {
                // isFirstTime (labels stored), isRegistered, parkingStatus, screen
                {"false", "true", "", FirstTimeParkingAlertsActivity.class.getName()},
                {"false", "true", "off", CompaniesActivity.class.getName()},
                {"true", "false", "", LanguageActivity.class.getName()},
                {"true", "true", "off", FirstTimeParkingAlertsActivity.class.getName()},
                {"true", "true", "on", NoticeBoardActivity.class.getName()}};
        for (String[] c : cases) {
            prefs().edit().putBoolean("isFirstTime", Boolean.parseBoolean(c[0])).putBoolean("isRegistered", Boolean.parseBoolean(c[1]))
                    .putString("parkingStatus", c[2]).commit();
            // Passes the row as the message, so a failure shows which case went to the wrong
            // screen.
            assertEquals(Arrays.toString(c), c[3], name(launch()));
        }
    }

    @Test
    public void noConnectionShowsItsDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash shows its dialog and must start nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(waitFor(() -> texts(splash).contains("Network connection not available."), 8000));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void versionCheckAnsweredByAPageIsReported() throws Exception {
        // The default cache applies to the whole JVM, so the finally block removes it even when an
        // assertion fails.
        ResponseCache.setDefault(new SignInPage());
        try {
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            assertTrue(waitFor(() -> texts(splash).contains("Due To Some Technical Error, Please Try Again."), 8000));
            assertTrue(noProgressShown());
        } finally {
            ResponseCache.setDefault(null);
        }
    }

    @Test
    public void failedSignUpIsReported() throws Exception {
        Activity reg = registration(pickLanguage(launch(), "English"));
        type(reg, R.id.edit_name_registration, "Core Six");
        type(reg, R.id.edit_phone_registration, "584000003");
        ((ListView) reg.findViewById(R.id.list_business_category)).getChildAt(0).findViewById(R.id.chk_category).performClick();
        tap(reg, R.id.chk_terms);
        // serviceDown wraps both the submission and the wait for the error text.
        serviceDown(() -> {
            tap(reg, R.id.btn_submit);
            assertTrue(waitFor(() -> texts(reg).contains("Due To Some Technical Error, Please Try Again."), 8000));
        });
        assertTrue(noProgressShown());
        // After the failure, the user must not be marked as registered.
        assertTrue(!prefs().getBoolean("isRegistered", false));
    }

    @Test
    public void registeredUserSkipsTheFormWithoutLoadingIt() throws Exception {
        Intent fromLanguage = pickLanguage(launch(), "English");
        // Set after the language step but before registration is built. Registration then forwards
        // to vehicle setup without loading its form.
        prefs().edit().putBoolean("isRegistered", true).commit();
        Activity reg = Robolectric.buildActivity(RegistrationActivity.class, fromLanguage).setup().get();
        assertEquals(FirstTimeParkingAlertsActivity.class.getName(), name(shadowOf(reg).getNextStartedActivity()));
        assertTrue(reg.isFinishing());
        assertTrue(noProgressShown());
    }

    @Test
    public void backOfflineLeavesTheEmptyForm() throws Exception {
        Intent fromLanguage = pickLanguage(launch(), "English");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        BusinessCategoryAdapter.count = 0; // a fresh process: no category checked on an earlier form
        Activity reg = open(fromLanguage);
        // Offline, the error shows as soon as the screen opens, without waiting.
        assertTrue(texts(reg).contains("Due To Some Technical Error, Please Try Again."));
        tap(ShadowDialog.getLatestDialog(), R.id.btnyes);
        reg.onBackPressed();
        assertTrue(reg.isFinishing());
    }

    @Test
    public void categoriesStayCountedWhileRowsAreBound() throws Exception {
        Activity reg = registration(pickLanguage(launch(), "English"));
        ListView list = reg.findViewById(R.id.list_business_category);
        BusinessCategoryAdapter adapter = (BusinessCategoryAdapter) list.getAdapter();
        View row = list.getChildAt(0);
        row.findViewById(R.id.chk_category).performClick();
        // the list binds the row again to the second category, as it does on a scroll
        adapter.getView(1, row, list);
        // Two taps on the rebound row turn the second category on and off again. Only category "1"
        // from the first tap stays selected, and the count stays at 1.
        row.findViewById(R.id.chk_category).performClick();
        row.findViewById(R.id.chk_category).performClick();
        assertEquals(Arrays.asList("1"), adapter.selectedCategoryList);
        assertEquals(1, BusinessCategoryAdapter.count);
    }
}
