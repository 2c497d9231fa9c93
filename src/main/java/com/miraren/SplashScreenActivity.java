/*
 * Runs the launch sequence: it checks the installed version against a server reply, downloads the
 * multilingual label table into the local database on first run, and then opens the next screen
 * based on saved registration and parking state. onCreate reads the shared preferences into fields
 * and starts CheckUpdateAsynTask. If the versions match, that task either starts GetLableAsync
 * (labels not yet stored) or waits three seconds and routes. If they differ, it shows one of two
 * update dialogs. GetLableAsync saves the labels, sets isFirstTime to true and routes on its own.
 */
package com.miraren;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.companies.CompaniesActivity;
import com.miraren.firstparkingalerts.FirstTimeParkingAlertsActivity;
import com.miraren.language.LanguageActivity;
import com.miraren.noticeboard.NoticeBoardActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SplashScreenActivity extends Activity {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editer;
    private DBHelper dbHelper;
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "Name";
    static final String KEY_LANGUAGE_NAME = "LanguageName";
    static final String KEY_Table = "Table";
    static final String KEY_Table1 = "Table1";
    private static final String TABLE_Lable = "TblLable";
    public static String language = "";
    /**
     * SOAP action string passed to HttpTransportSE.call; it must match the operation that
     * GetLableAsync names in its SoapObject.
     */
    private String LABLESOAPAction ="http://tempuri.org/GetMobileLabelsList";
    private String Method = "GetMobileLabelsList";
    /**
     * Open-ended prefix that GetLableAsync extends with one quoted column per language, for
     * example languages A and B give ...Name VARCHAR(255),"A" VARCHAR(255),"B" VARCHAR(255)); and
     * with no languages nothing is appended. Being static, it persists across instances for the
     * life of the process.
     */
    public static String create_table = "CREATE TABLE " + TABLE_Lable + "(" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_NAME + " VARCHAR(255)," ;
    /**
     * Language names in the order their Table elements arrive; passed with every row map to
     * DBHelper.InsetLable.
     */
    ArrayList<String> language_list = new ArrayList<String>();
    /**
     * Set by GetLableAsync.doInBackground to either the SOAP response or the exception text, then
     * parsed in onPostExecute on the UI thread.
     */
    Object response;
    String android_version ="";
    String compulsory_update ="";
    public static String regId;
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * On each broadcast it acquires a wake lock through WakeLocker and releases it straight away.
     */
    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    WakeLocker.acquire(getApplicationContext());
                    WakeLocker.release();
                }
            };
    /**
     * These three values are loaded once in onCreate and read later by the tasks and dialog
     * handlers, so preference changes made after onCreate are not seen here.
     */
    private boolean isRegistered = false;
    private boolean isFirstTime = false;
    private String parkingStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Every later decision in this activity depends on these saved values; missing keys
        // default to false or the empty string.
        preferences = getSharedPreferences("MirarenPreference", MODE_PRIVATE);
        editer = preferences.edit();
        dbHelper = new DBHelper(SplashScreenActivity.this);
        isRegistered = preferences.getBoolean("isRegistered", false);
        parkingStatus =preferences.getString("parkingStatus","");
        isFirstTime  = preferences.getBoolean("isFirstTime",false);
        // Stored so both update dialogs can build the store link for this package.
        appPackageName = getApplicationContext().getPackageName();

        // Without connectivity only an error dialog is shown, and no task starts.
        if (ConstantData.checkConnectivity(SplashScreenActivity.this))
        {
            new CheckUpdateAsynTask().execute();
        }
        else
        {
            Utils.showOneButtonDialog(SplashScreenActivity.this, "Network connection not available.");
        }
    }
    private String appPackageName;
    /**
     * First step of the launch chain. It fetches version JSON in the background and then chooses
     * between continuing, the optional update dialog and the mandatory update dialog.
     */
    private class CheckUpdateAsynTask extends AsyncTask<Void, Void, Void> {
         /**
          * This String shadows the activity's Object response field, so the version reply never
          * mixes with the label reply.
          */
         String response ="";
        /**
         * Endpoint whose JSON reply supplies the android_version and compulsory_update keys.
         */
        private final String VERSION_CHECK_URL = "https://www.update-check.example/version.php";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try
            {
                super.onPreExecute();
                Utils.showOnlyProgressDialog(SplashScreenActivity.this);
            }
            catch (Exception e)
            {
                Log.e("Warning", e+"in pre execute");
                e.printStackTrace();
                Utils.showOneButtonDialog(SplashScreenActivity.this, "Due To Some Technical Error, Please Try Again.");
            }

        }
        @Override
        protected Void doInBackground(Void... params) {

            final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            @SuppressWarnings("unused")
            final String deviceId = tm.getDeviceId();
            // Runs off the UI thread; onPostExecute reads the result only after this returns.
            response = PHPService.doGet(VERSION_CHECK_URL, "");

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            try
            {
                // An empty reply from doGet is reported as a connectivity problem, after the
                // progress dialog is closed.
                if (!response.isEmpty())
                {
                    // A malformed reply throws here, and the catch below shows the technical error
                    // message.
                    JSONObject jobject_version = new JSONObject(response);
                    android_version= jobject_version.optString("android_version");
                    compulsory_update= jobject_version.optString("compulsory_update");
                    // Versions match only on a case-insensitive text comparison with the app's
                    // version name, for example 1.2 against 1.2; any other value, including an
                    // empty one from optString, counts as a new version.
                    if(ConstantData.VersionName(SplashScreenActivity.this).equalsIgnoreCase(android_version))
                    {
                        // false means the labels have not been stored yet, so they are fetched
                        // before any navigation; true skips straight to the timed redirect.
                        if(isFirstTime==false){
                            if (ConstantData.checkConnectivity(SplashScreenActivity.this))
                            {
                                new GetLableAsync().execute();
                            }
                            else
                            {
                                Utils.showOneButtonDialog(SplashScreenActivity.this, "Network connection not available.");
                            }
                        }
                        else{
                            // A plain thread is used so the sleep does not block the UI thread; it
                            // finishes this activity once it has chosen the target.
                            Thread welcomeThread = new Thread() {

                                @Override
                                public void run() {
                                    try {
                                        sleep(3000);  // 3 second delay before leaving the splash screen
                                        if(isRegistered){
                                            // Registered users with a parking status other than
                                            // empty or off go to the notice board; for example, an
                                            // empty status or off goes to the first-time parking
                                            // alerts screen.
                                            if(!parkingStatus.equalsIgnoreCase("") && !parkingStatus.equalsIgnoreCase("off")) {
                                                Intent i = new Intent(SplashScreenActivity.this,NoticeBoardActivity.class);
                                                i.putExtra("check","check");
                                                startActivity(i);
                                                finish();
                                            }
                                            else
                                            {
                                                Intent i = new Intent(SplashScreenActivity.this,FirstTimeParkingAlertsActivity.class);
                                                startActivity(i);
                                                finish();
                                            }

                                        }
                                        else{
                                            Intent i = new Intent(SplashScreenActivity.this,LanguageActivity.class);
                                            i.putExtra("from", "splash");
                                            startActivity(i);
                                            finish();
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            welcomeThread.start();
                        }
                    }
                    else{
                        // Only the exact value 0 allows skipping; any other value, including an
                        // empty one when the key is absent, forces the update dialog.
                        if(compulsory_update.equalsIgnoreCase("0")){
                            showUpdateAlertDialog(SplashScreenActivity.this, "A new version of Miraren app is avilable now\nDo you wise  to update it now?");

                        }else{
                            showCompalsaryUpdateDialog(SplashScreenActivity.this, "A new version of Miraren app is avilable.\nupdate it now");
                        }

                    }
                    // Runs after whichever branch was taken, so the progress dialog from
                    // onPreExecute closes in each successful parse.
                    Utils.dismissDialog();
                    Log.e("response",""+ConstantData.VersionName(SplashScreenActivity.this));
                }
                else
                {
                    Utils.dismissDialog();
                    Utils.showOneButtonDialog(SplashScreenActivity.this, "Network connection not available.");
                }

            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                Utils.dismissDialog();
                Utils.showOneButtonDialog(SplashScreenActivity.this, getResources().getString(R.string.technical_error_msg));
            }

        }
    }
    /**
     * Optional update prompt. Update opens the store page, while Skip continues with the same
     * label-fetch or timed-redirect logic as a version match. It cannot be cancelled, so the user
     * must press a button. The context must be an Activity because its window is dimmed after
     * show.
     */
    public void showUpdateAlertDialog(Context context, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialoge_two_buttons);

        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        TextView txt_alert = (TextView) dialog.findViewById(R.id.txt_alert_sub_title);
        txt_alert.setText(msg);
        TextView btnYes = (TextView) dialog.findViewById(R.id.btnyes);
        btnYes.setText("Update");
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A market URI with the package name opens this app's store listing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
                dialog.dismiss();
            }
        });
        TextView btnNo = (TextView) dialog.findViewById(R.id.btnno);
        btnNo.setText("Skip");
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Repeats the version-match branch of CheckUpdateAsynTask, so both must be changed
                // together.
                if(isFirstTime==false){
                    if (ConstantData.checkConnectivity(SplashScreenActivity.this))
                    {
                        new GetLableAsync().execute();
                    }
                    else
                    {
                        Utils.showOneButtonDialog(SplashScreenActivity.this, "Network connection not available.");
                    }
                }
                else{
                    Thread welcomeThread = new Thread() {

                        @Override
                        public void run() {
                            try {
                                sleep(3000);  // 3 second delay before leaving the splash screen
                                if(isRegistered){
                                    if(!parkingStatus.equalsIgnoreCase("") && !parkingStatus.equalsIgnoreCase("off")) {
                                        Intent i = new Intent(SplashScreenActivity.this,NoticeBoardActivity.class);
                                        i.putExtra("check","check");
                                        startActivity(i);
                                        finish();
                                    }
                                    else
                                    {
                                        Intent i = new Intent(SplashScreenActivity.this,FirstTimeParkingAlertsActivity.class);
                                        startActivity(i);
                                        finish();
                                    }

                                }
                                else{
                                    Intent i = new Intent(SplashScreenActivity.this,LanguageActivity.class);
                                    i.putExtra("from", "splash");
                                    startActivity(i);
                                    finish();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    welcomeThread.start();
                }
                dialog.dismiss();
            }
        });
        // After showing the dialog, the host activity's window is dimmed to 0.2 behind it.
        dialog.show();
        ((Activity) context).getWindow().getAttributes().dimAmount = 0.2f;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Mandatory update prompt with a single Update button that cannot be cancelled; no path from
     * this dialog continues to the next screen.
     */
    public void showCompalsaryUpdateDialog(Context context, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dialoge);

        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        TextView txt_alert = (TextView) dialog.findViewById(R.id.txt_alert_sub_title);
        txt_alert.setText(msg);
        TextView btnYes = (TextView) dialog.findViewById(R.id.btnyes);
        btnYes.setText("Update");
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
                dialog.dismiss();
            }
        });
        dialog.show();
        ((Activity) context).getWindow().getAttributes().dimAmount = 0.2f;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Wraps a column name in double quotes and doubles any inner quote, so a"b becomes "a""b";
     * null becomes "" with nothing between the quotes.
     */
    private static String quoteIdentifier(String name) {
        String value = name == null ? "" : name;
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    /**
     * Downloads the label list over SOAP, appends one column per language to create_table, writes
     * one row per label through DBHelper, marks isFirstTime and routes to the next screen.
     */
    public class GetLableAsync extends AsyncTask<Void, Void, String> {

        /**
         * Stays null on success; it holds the exception text when the call fails.
         */
        String Error = null;

        @Override
        protected void onPreExecute() {
            try
            {
                super.onPreExecute();
                Utils.showOnlyProgressDialog(SplashScreenActivity.this);
            }
            catch (Exception e)
            {
                Log.e("Warning", e+"in pre execute");
                e.printStackTrace();
                Utils.showOneButtonDialog(SplashScreenActivity.this, "Due To Some Technical Error, Please Try Again.");
            }
        }

        /**
         * The result is the error text or null, but onPostExecute parses the response field rather
         * than this value.
         */
        protected String doInBackground(Void... params) {

            SoapObject Request = new SoapObject("http://tempuri.org/", "GetMobileLabelsList");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(soapEnvelope);

            // dotNet encoding is needed for ASMX-style services that expect .NET SOAP conventions.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE httpTransport = new HttpTransportSE("https://labels.example/mServices/GetMobileLabelsList.asmx");

            Log.e("request--->", Request.toString());
            Log.e("URL","https://labels.example/mServices/GetMobileLabelsList.asmx");

            try {
                // Blocks until the service answers, which is why this runs in doInBackground.
                httpTransport.call(LABLESOAPAction, soapEnvelope);
                response = soapEnvelope.getResponse();
                Log.e("result", response.toString());
            } catch (Exception exception) {
                // On failure the exception text replaces the response, so onPostExecute parses
                // that text instead of XML.
                response = exception.toString();
                Error = response.toString();
                Log.e("error", exception.toString());

            }
            return Error;
        }

        protected void onPostExecute(String result) {
            try {
                super.onPostExecute(result);
                // Any parse or database failure from here on is caught below, which closes the
                // progress dialog and shows the technical error message.
                String responseText = response.toString();
                XMLParser parser = new XMLParser();
                Log.e("Respones", responseText);
                Document doc = parser.getDomElement(responseText);

                // Table elements list the languages, and Table1 elements hold one label each, with
                // a Name child plus one child per language name.
                NodeList nl = doc.getElementsByTagName(KEY_Table);
                NodeList nl_data = doc.getElementsByTagName(KEY_Table1);

                for (int i = 0; i < nl.getLength(); i++) {

                    Element e = (Element) nl.item(i);
                    language_list.add(parser.getValue(e, KEY_LANGUAGE_NAME));
                    // The last language closes the column list with ); while every earlier one
                    // adds a trailing comma.
                    if((nl.getLength()-1)==i){
                        create_table = create_table+quoteIdentifier(parser.getValue(e, KEY_LANGUAGE_NAME))+" VARCHAR(255));";
                    }
                    else{
                        create_table = create_table+quoteIdentifier(parser.getValue(e, KEY_LANGUAGE_NAME))+" VARCHAR(255),";
                    }
                }
                Log.e("table Query", "" + create_table);
                // The database is opened once, and removeData runs before any row is inserted.
                dbHelper.open();
                dbHelper.removeData();
                for (int j = 0; j < nl_data.getLength(); j++) {

                    Element e_data = (Element) nl_data.item(j);
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Each row map has the key Name plus one key per language, for example Name to
                    // the Name text, A to the child A and B to the child B of the same Table1
                    // element.
                    map.put(COLUMN_NAME, parser.getValue(e_data, COLUMN_NAME));
                    for (int i = 0; i < nl.getLength(); i++)
                    {
                        Element e = (Element) nl.item(i);
                        map.put(parser.getValue(e, KEY_LANGUAGE_NAME),parser.getValue(e_data, parser.getValue(e, KEY_LANGUAGE_NAME)));
                    }
                    Log.e("Map"+j, map.toString());
                    dbHelper.InsetLable(map, language_list);
                }
                dbHelper.closedb();
                // Once set, later launches skip this download and use the timed redirect in
                // CheckUpdateAsynTask.
                editer.putBoolean("isFirstTime",true);
                editer.commit();
                Utils.dismissDialog();
                // Routing differs from the timed redirect: here only an empty parking status goes
                // to first-time alerts, and any other value, including off, opens
                // CompaniesActivity.
                if (isRegistered) {
                    if (parkingStatus.equalsIgnoreCase("")) {
                        Intent intent = new Intent(SplashScreenActivity.this, FirstTimeParkingAlertsActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    } else {
                        Intent intent = new Intent(SplashScreenActivity.this, CompaniesActivity.class);
                        intent.putExtra("check","check");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    }
                } else {
                    Intent intent = new Intent(SplashScreenActivity.this, LanguageActivity.class);
                    intent.putExtra("from","splash");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }

            }catch (Exception e)
            {
                Log.e("Warning",""+e);
                Utils.dismissDialog();
                Utils.showOneButtonDialog(SplashScreenActivity.this, getResources().getString(R.string.technical_error_msg));
            }

        }
    }
}
