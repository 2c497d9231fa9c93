/*
 * Loads a list of languages from a SOAP service, lets the user pick one from a popup list anchored
 * under a text view, saves the choice in SharedPreferences and opens RegistrationActivity with it.
 * Alongside, a GoogleApiClient connects to location services, and onConnected reverse-geocodes the
 * last known position into the coordinate, area, city and country fields that the pick handler
 * later puts into the intent. GetLangaugesTask fills languageList on the main thread, and the
 * click handler and popup adapter read it. locateView must run before the popup is sized because
 * it writes the static totalHeight used for the popup height.
 */
package com.miraren.language;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.miraren.ConstantData;
import com.miraren.CustomDialog;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.registration.RegistrationActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements both GoogleApiClient callback interfaces so the client built in buildGoogleApiClient
 * reports connection results to this activity.
 */
public class LanguageActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Set to the newest instance in onCreate and passed to DBHelper as its context.
     */
    public static Activity langActivity;
    private EditText edtSelect;
    private ListView lv_dialog;
    private ArrayAdapter<LanguageData> adp;
    private RelativeLayout container;
    /**
     * Screen height in pixels; the popup height is this minus totalHeight.
     */
    private int height;
    private Rect location;
    private PopupWindow popupWindow;
    private View popupView;
    private TextView selLang;
    private String isfrom;
    private CustomDialog dialog;
    private String regid, gcm;
    /**
     * fromShowMessage becomes true when the user taps the button in either location dialog;
     * isSelected is only read by the splash check in onCreate.
     */
    private boolean isSelected,fromShowMessage = false;
    private SharedPreferences sharedPreferences;
    Context me;
    /**
     * Id of the chosen language; null until a list item is picked.
     */
    private String langId = null;
    /**
     * SOAP action and method name sent by doInBackground; they must match the operation the
     * service exposes.
     */
    private String LanguageSOAPAction = "http://tempuri.org/GetLanguageList";
    private String Method = "GetLanguageList";
    /**
     * Tag of each row element in the response XML; every such element becomes one LanguageData.
     */
    static final String KEY_Table = "Table";
    /**
     * Shared between doInBackground and onPostExecute: either the SOAP response or, on failure,
     * the exception text.
     */
    private Object response;
    /**
     * Each finished GetLangaugesTask appends to this list without clearing it, and the adapter and
     * click handlers index into it.
     */
    ArrayList<LanguageData> languageList = new ArrayList<LanguageData>();
    /**
     * Index into languageList of the picked language; -1 until a pick happens.
     */
    int selectedItem = -1;

    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;

    /**
     * Stay 0.0 when no last location is available, and are still sent as extras in that case.
     */
    double latitude;
    double longitude;

    /**
     * Empty until geocoding succeeds; sent to RegistrationActivity as they stand.
     */
    private String city = "";
    private String area = "";
    private String countryName = "";


    private DBHelper dbHelper;





    /**
     * Order matters: the DB is opened before any message calls dbHelper.CountryWiseText. The fetch
     * task starts before the views are looked up, but its onPostExecute runs on the main thread
     * only after onCreate returns.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language);

        me = this;
        langActivity = this;

        dbHelper = new DBHelper(langActivity);
        dbHelper.open();


        sharedPreferences = getSharedPreferences("MirarenPreference",
                MODE_PRIVATE);

        // Fetches languages when connected; otherwise shows the network-unavailable text,
        // translated by CountryWiseText for the language stored in preferences.
        if (Utils.checkConnectivity(me)) {
            new GetLangaugesTask().execute();
        } else {
            ConstantData.showMessage(this,"",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.network_unavailable)), null);
        }

        selLang = (TextView) findViewById(R.id.edt_select_language);
        container = (RelativeLayout) findViewById(R.id.relative_language_layout);
        Utils.setCommonFont(me, container);

        DisplayMetrics display = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(display);
        height = display.heightPixels;
        Log.e("Screen Height---->", height + "");

        // The "from" extra is compared with "splash" at the end of onCreate.
        isfrom = getIntent().getStringExtra("from");

        // The client is built and connected only when the Play Services check passes; a successful
        // connection then calls getLocation through onConnected.
        if (Utils.checkPlayServices(this)) {
            buildGoogleApiClient();
            if (mGoogleApiClient != null)
                mGoogleApiClient.connect();
        }

        selLang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With languages loaded, tapping opens the popup; with none, it retries the fetch,
                // so a failed first load can be retried by tapping again.
                if (languageList.size() > 0) {
                    // Must run before the PopupWindow is created, since it sets totalHeight.
                    // Example: a view whose bottom is at 400 px gives totalHeight 415, so on a
                    // 1920 px screen the popup is 1505 px tall.
                    location = locateView(selLang);
                    popupView = getLayoutInflater().inflate(R.layout.choose_area_dailog, null);
                    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, height - totalHeight, true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
                    showPopupWindow();
                    // The popup gets the text view's width and opens 5 px below its bottom edge,
                    // aligned to its left edge.
                    popupWindow.setWidth(location.right - location.left);
                    popupWindow.showAtLocation(selLang, Gravity.TOP | Gravity.START, location.left, location.bottom + 5);
                } else {
                    if (Utils.checkConnectivity(me)) {
                        new GetLangaugesTask().execute();
                    } else {
                        ConstantData.showMessage(LanguageActivity.this,"",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.network_unavailable)), null);
                    }
                }


            }
        });

        // Skips the picker only when launched with "from" equal to "splash" (any case) and
        // isSelected true, going straight to registration and closing this screen.
        if ((isfrom.equalsIgnoreCase("splash")) && (isSelected)) {
            Intent i = new Intent(LanguageActivity.this,
                    RegistrationActivity.class);
            startActivity(i);
            finish();
        }
    }

    // Creating google api client object
    protected synchronized void buildGoogleApiClient() {
        // Registers this activity for both connection callbacks and adds the location services
        // API; connect is called separately in onCreate.
        mGoogleApiClient = new GoogleApiClient.Builder(me)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Any failure while reading or geocoding the location is only logged.
        try {
            getLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports only the GPS provider, not the network provider.
     */
    public boolean isGPSEnabled(Context mContext) {
        LocationManager lm = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void enableGPSAlertDialog() {
        LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The dialog appears when either the GPS or the network provider is off; with both on,
        // nothing happens.
        if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

        } else {
            try {

                dialog = new CustomDialog(new ContextThemeWrapper(this,R.style.MyTheme));
                dialog.getWindow()
                        .setBackgroundDrawableResource(
                                android.R.color.transparent);
                dialog.setContentView(R.layout.custom_dialoge);

                TextView textMessage = (TextView) dialog.findViewById(R.id.txt_alert_sub_title);
                TextView txtYes = (TextView) dialog.findViewById(R.id.btnyes);
                textMessage.setText("Location Services Not Active."
                        + "Please enable Location Services and GPS..!!");
                dialog.setCancelable(false);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.show();

                // The button opens the system location settings and then dismisses the dialog.
                txtYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fromShowMessage = true;

                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        dialog.dismiss();

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Builds the same dialog as enableGPSAlertDialog but with the caller's activity and message;
     * its button also always opens the location settings screen.
     */
    public void showMessage(Activity activity, String message,
                            View view) {

        try {
            dialog = new CustomDialog(new ContextThemeWrapper(activity,R.style.MyTheme));
            dialog.getWindow()
                    .setBackgroundDrawableResource(
                            android.R.color.transparent);
            dialog.setContentView(R.layout.custom_dialoge);

            TextView textMessage = (TextView) dialog.findViewById(R.id.txt_alert_sub_title);
            TextView txtYes = (TextView) dialog.findViewById(R.id.btnyes);
            textMessage.setText(message);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();

            txtYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromShowMessage = true;

                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("OnResume", "Called");
    }

    /**
     * A null last location means no fix yet: only a log entry is written, and every location field
     * keeps its value. If geocoding throws IOException, addresses stays null and the get(0) calls
     * throw into the outer catch, so the coordinates are kept while area, city and country stay
     * empty.
     */
    private void getLocation() {
        try {
            Log.e("getLocationCalled", "Yes");
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            if (mLastLocation != null) {
                latitude = mLastLocation.getLatitude();
                longitude = mLastLocation.getLongitude();

                Geocoder geocoder = new Geocoder(this, Locale.getDefault());

                List<Address> addresses = null;
                try {
                    // Asks for at most one address; its second address line is used as the area.
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                area = addresses.get(0).getAddressLine(1);
                city = addresses.get(0).getLocality();
                countryName = addresses.get(0).getCountryName();

                Log.e("Current Location: ", "latitude: "
                        + latitude + " longitude: "
                        + longitude);

                Log.e("Current City: ", city);
                Log.e("Current Area: ", area);
                Log.e("Current country: ", countryName);
            } else {
                Log.e("Location error ", "Couldn't get the location. Make sure location is enabled on the device");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects at once after a suspension, which will call onConnected and getLocation
        // again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // A failed connection is only logged, so the location extras keep their defaults.
        Log.i("Current Location Failed",
                "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    // This is used for back pressed.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Needs popupView to be inflated first, as the click handler does; it binds languageList to
     * the list and handles the pick.
     */
    @SuppressLint("ResourceAsColor")
    private void showPopupWindow() {

        // Initialize the adapter.
        lv_dialog = (ListView) popupView.findViewById(R.id.lv_dialog);
        adp = new ArrayAdapter<LanguageData>(me, R.layout.row, R.id.txt_option,languageList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // super.getView fills the row from the item's string form; the text is then
                // replaced with the region name.
                View view = super.getView(position, convertView, parent);
                TextView txtName = ((TextView) view.findViewById(R.id.txt_option));

                Utils.setFont(me, txtName);
                txtName.setText(languageList.get(position).getRegionName());
                return view;
            }

            @Override
            public int getCount() {

                // The count is read from languageList directly, so the list always shows the
                // current size of that list.
                return languageList.size();
            }
        };

        lv_dialog.setAdapter(adp);
        // Handle the item click events on the list.
        lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The popup is closed before saving the choice and starting the next screen.
                popupWindow.dismiss();

                selectedItem = position;
                selLang.setText(languageList.get(position).getRegionName());
                langId = languageList.get(position).getLanguageId();

                // commit writes the language name, region name and id synchronously, before
                // RegistrationActivity starts.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("language", languageList.get(selectedItem).getLanguageName());
                editor.putString("regionLanguage", languageList.get(selectedItem).getRegionName());
                editor.putString("languageId", langId);
                editor.commit();
                try {
                    // The receiver must read the same extra keys, including "longtitude" for the
                    // longitude.
                    Intent i = new Intent(LanguageActivity.this, RegistrationActivity.class);
                    i.putExtra("lang", languageList.get(selectedItem).getLanguageName());
                    i.putExtra("country",countryName);
                    i.putExtra("langId", langId);
                    i.putExtra("latitude",latitude);
                    i.putExtra("longtitude",longitude);
                    i.putExtra("city",city);
                    i.putExtra("area",area);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Bottom of the last located view plus 15 px; written by locateView and read when the popup is
     * sized.
     */
    private static int totalHeight;

    /**
     * Returns the view's on-screen rectangle, or null for a null view or when getLocationOnScreen
     * throws NullPointerException. Example: a 600x120 view at (40, 300) gives the rectangle (40,
     * 300, 640, 420) and sets totalHeight to 435.
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];

        if (v == null)
            return null;

        try {
            v.getLocationOnScreen(loc_int);

        } catch (NullPointerException npe) {
            return null;

        }

        Rect location = new Rect();

        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        totalHeight = location.bottom + 15;
        return location;
    }

    /**
     * Shows a progress dialog, calls the language SOAP service off the main thread, then parses
     * the response as XML into languageList.
     */
    public class GetLangaugesTask extends AsyncTask<Void, Void, String> {
        /**
         * Null on success, otherwise the exception text; it becomes the task result.
         */
        String Error = null;

        protected void onPreExecute() {

            try {
                super.onPreExecute();
                Utils.showOnlyProgressDialog(me);

            } catch (Exception e) {
                Log.e("Warning", e + "in pre execute");
                e.printStackTrace();
                ConstantData.showMessage(LanguageActivity.this,"",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.technical_error_msg)), null);

            }

        }

        protected String doInBackground(Void... params) {

            SoapObject Request = new SoapObject("http://tempuri.org/", Method);

            Log.e("request--->", Request.toString());

            Log.e("URL", "https://app-service.example/mServices/LanguageList.asmx");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Registers base64 marshalling on the envelope, and the dotNet flag selects the
            // encoding ksoap2 uses for .NET services.
            new MarshalBase64().register(soapEnvelope);
            soapEnvelope.dotNet = true;

            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE httpTransport = new HttpTransportSE("https://app-service.example/mServices/LanguageList.asmx");

            try {
                httpTransport.call(LanguageSOAPAction, soapEnvelope);

                response = soapEnvelope.getResponse();

                Log.e("result", response.toString());

            } catch (Exception exception) {

                // On failure the exception text takes the response's place, and onPostExecute
                // still tries to parse it; any exception there shows the technical error message.
                response = exception.toString();
                Error = response.toString();

                Log.e("error", exception.toString());

            }

            return Error;

        }

        protected void onPostExecute(String result) {

            try {

                super.onPostExecute(result);
                // The progress dialog is dismissed before parsing, so it closes even when parsing
                // throws.
                Utils.dismissDialog();
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(response.toString());

                NodeList nl = doc.getElementsByTagName(KEY_Table);

                // Each Table element adds one entry, with fields read by child tag name; with no
                // elements the list is unchanged, and the next tap retries the fetch.
                for (int i = 0; i < nl.getLength(); i++) {

                    Element e = (Element) nl.item(i);

                    LanguageData ld = new LanguageData();

                    ld.setLanguageId(parser.getValue(e, "LanguageId"));
                    ld.setLanguageName(parser.getValue(e, "LanguageName"));
                    ld.setDirection(parser.getValue(e, "Direction"));
                    ld.setRegionName(parser.getValue(e, "RegionName"));

                    languageList.add(ld);

                }

            } catch (Exception e) {

                // Any parsing failure is logged and the localized technical error is shown;
                // entries added before the failure stay in languageList.
                Log.e("Warning", e + "in post execute");

                ConstantData.showMessage(LanguageActivity.this,"",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.technical_error_msg)), null);
            }

        }

    }

}
