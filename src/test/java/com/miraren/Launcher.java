package com.miraren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import backend.Backend;

import com.miraren.Utilities.XMLParser;

/**
 * Starts the app on Robolectric, its host here, against the server stand-in: it does the host's part
 * (network through the stand-in, permissions granted as a phone's user would, each screen the app
 * asks for started in turn) and prints every screen until one waits for the user. Not a test: the
 * README's start command runs it, and the tests use its host helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private static Backend backend;

    /**
     * The host's TabHost (robolectric.properties names it): Robolectric's puts each tab's indicator into
     * the TabHost itself; on a phone it goes into the TabWidget, where the app looks it up and the user
     * taps it. This moves it there, and keeps every tab's content as added and the tab selected last
     * (the host starts none).
     */
    @Implements(TabHost.class)
    public static class TabsInTabWidget extends ShadowTabHost {
        @RealObject private TabHost tabHost;
        public static final List<Intent> contents = new ArrayList<>();
        public static int selected;

        @Implementation
        protected void addTab(TabHost.TabSpec spec) {
            super.addTab(spec);
            contents.add(shadowOf(spec).getContentAsIntent());
            View indicator = tabHost.getChildAt(tabHost.getChildCount() - 1);
            tabHost.removeView(indicator);
            tabHost.getTabWidget().addView(indicator);
        }

        @Implementation
        protected void setCurrentTab(int index) {
            super.setCurrentTab(index);
            selected = index;
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        boot();
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        while (screen != null) {
            Intent next = waitForNext(screen, 8000);
            print(screen);
            screen = next == null ? null : open(next);
        }
        System.out.println("-- the screen waits for the user");
    }

    /** The stand-in as the JVM's proxy (started once a JVM), and the manifest's permissions granted. */
    public static Backend boot() throws Exception {
        if (backend == null) {
            backend = Backend.start(0);
            backend.useAsProxy();
        }
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        return backend;
    }

    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the stand-in out of reach (the JVM's proxies on a closed port), then puts them back. */
    public static void serviceDown(Step step) throws Exception {
        String http = System.getProperty("http.proxyPort"), https = System.getProperty("https.proxyPort");
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            step.run();
        } finally {
            System.setProperty("http.proxyPort", http);
            System.setProperty("https.proxyPort", https);
        }
    }

    /**
     * A user past sign-up, for the screens behind it: the labels downloaded by the splash as on a
     * first launch, the user registered at the stand-in (English, country and language 1, the given
     * favourite categories), and the preferences that registration keeps. Returns the user id.
     */
    public static String signUp(String mobile, String categories) throws Exception {
        boot();
        waitForNext(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), 8000);
        String answer = call("UserRegistration", "Name", "User " + mobile, "Gender", "Male", "MobileNo", mobile,
                "DeviceId", "device-" + mobile, "DeviceType", "A", "CountryId", "1", "lat_long", "0.0,0.0", "City", "Dubai",
                "Area", "Deira", "LanguageId", "1", "CategoryId", categories, "IMEI_No", mobile);
        XMLParser parser = new XMLParser();
        String userId = parser.getValue((org.w3c.dom.Element) parser.getDomElement(answer)
                .getElementsByTagName("Table").item(0), "UserId");
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MirarenPreference", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isRegistered", true).putString("userId", userId).putString("mobile", mobile)
                .putString("language", "English").putString("languageId", "1").putString("countryID", "1")
                .putString("parkingStatus", "on").commit();
        return userId;
    }

    /** One call to the stand-in's SOAP service as the app makes it (properties as name, value, ...); its answer. */
    public static String call(String method, String... properties) throws Exception {
        SoapObject request = new SoapObject("http://tempuri.org/", method);
        for (int i = 0; i < properties.length; i += 2) request.addProperty(properties[i], properties[i + 1]);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        new HttpTransportSE(ConstantData.GLOBAL_URL + method + ".asmx").call("http://tempuri.org/" + method, envelope);
        return envelope.getResponse().toString();
    }

    /** Runs the main looper until the screen (or the app) asks for another activity, for up to millis. */
    public static Intent waitForNext(Activity screen, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Runs the main looper until the condition holds, for up to millis; true when it held. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** Starts the activity an intent names; for a TabActivity, the current tab's activity as well. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        if (activity instanceof TabActivity) {
            Intent tab = shadowOf(shadowOf(((TabActivity) activity).getTabHost()).getCurrentTabSpec()).getContentAsIntent();
            return open(tab);
        }
        return activity;
    }

    /** The texts a user sees on a screen and in its latest dialog. */
    public static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts a user sees in a view and the views inside it (a field's hint where it has no text). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName() + " " + texts(screen));
    }
}
