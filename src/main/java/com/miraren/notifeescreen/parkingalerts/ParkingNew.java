/*
 * Runs the wrong-parking alert screen, which switches between two layouts: a vehicle-number search
 * form and a result view that offers to send an alert to that vehicle's owner. A search runs
 * SearchNumberAsyTask, which calls a SOAP service on a background thread; on a usable reply,
 * convertView swaps in the result layout showing carNo. The send button opens
 * CustomeAlertPopDiloge, whose Yes button starts SentParkingMirarenAsyTask. Both tasks write the
 * shared status field in doInBackground and read it in onPostExecute. Field current records which
 * layout is on screen, so each convertView call flips to the other layout.
 */
package com.miraren.notifeescreen.parkingalerts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miraren.ConstantData;
import com.miraren.CustomDialog;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.companies.CompaniesActivity;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Handles its own clicks through onClick, which dispatches on view id to the search, cancel and
 * send handlers.
 */
public class ParkingNew extends Activity implements View.OnClickListener {

    /**
     * Time in milliseconds of the last back press; it is static, so it outlives a single instance
     * of the screen.
     */
    private static long back_pressed;
    /**
     * Window in milliseconds within which a second back press closes the screen.
     */
    private static final int TIME_DELAY = 2000;

    private EditText etSearch;
    DBHelper db;

    private Button btnSearch;
    private Typeface faceHeader;
    private Typeface faceButtonAndOtherContent;
    /**
     * Trimmed vehicle number from the last successful search; it is shown in the result layout and
     * sent by SentParkingMirarenAsyTask.
     */
    private String carNo = "";
    private TextView txtEnterCar;
    private TextView txtSend;
    private RelativeLayout container;
    CustomDialog dialog;
    /**
     * Untrimmed search text read by SearchNumberAsyTask when it builds its request.
     */
    private String search = "";
    private String userId = "";
    static final String KEY_STATUS = "Status";
    private String reciverId = "";
    private String vehicalNo = "";
    private RelativeLayout containerTwo;
    private Button btnSendMiraren = null;
    private Button btnCancelParking;
    private TextView txtSearchMirarenParkingAlert = null;
    private TextView txtCarNumber = null;
    private TextView txtCarNumberValue = null;
    private TextView txtSearchResult = null;
    /**
     * "one" means the search layout is showing and "two" means the result layout is showing.
     * Starting at "two" makes the first convertView call show the search layout.
     */
    private String current = "two";

    private static final String KEY_Table = "Table";
    private String searchedUserId = "";
    /**
     * Status value parsed from the last SOAP reply; each task clears it before its call, so a
     * failed call leaves it empty.
     */
    private String status = "";

    //this is custom dialogue
    private CustomeAlertPopDiloge customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume runs after this and calls convertView again, so the search layout is built
        // twice on start-up.
        convertView();
    }

    /**
     * Each call flips current and rebuilds the whole layout, so view fields from the other layout
     * keep pointing at views that are no longer shown.
     */
    private void convertView() {
        // Toggles between the search view and the send-alert view
        db = new DBHelper(this);
        // A new DBHelper is created and opened on every toggle, because the label lookups below
        // need it.
        db.open();

        // A value of "two" means the result layout was showing, so this branch switches to the
        // search layout.
        if (current.equalsIgnoreCase("two")) {
            current = "one";
            setContentView(R.layout.wrong_parking_notification_alerts);
            btnCancelParking = (Button) findViewById(R.id.btn_cancel_parking);
            btnCancelParking.setOnClickListener(this);
            faceHeader = Typeface.createFromAsset(getAssets(),
                    "fonts/header.ttf");
            faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(),
                    "fonts/button_and_other_content.ttf");

            container = (RelativeLayout) findViewById(R.id.relative_main_parking);
            txtEnterCar = (TextView) findViewById(R.id.txt_enter_car);
            txtSend = (TextView) findViewById(R.id.txt_send);
            btnSearch = (Button) findViewById(R.id.btn_search);
            btnSearch.setOnClickListener(this);
            etSearch = (EditText) findViewById(R.id.edit_parking);

            setTextLabelsFromDatabaseInOne();

            // A caller can pass "finish" as true to send the user on to CompaniesActivity and
            // close this screen right after the layout is set.
            boolean finish = getIntent().getBooleanExtra("finish", false);
            if (finish) {
                startActivity(new Intent(this, CompaniesActivity.class));
                finish();
            }
        }
        //Changes after searching alert popup view
        else {
            // Reached when current was "one", for example after a search succeeds, so the result
            // layout replaces the search form.
            current = "two";
            setContentView(R.layout.miraren_parking_alerts);
            containerTwo = (RelativeLayout) findViewById(R.id.relative_send_miraren);
            // Font
            faceHeader = Typeface.createFromAsset(getAssets(),
                    "fonts/header.ttf");
            faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(),
                    "fonts/button_and_other_content.ttf");

            btnSendMiraren = (Button) findViewById(R.id.btnSendMiraren);
            btnSendMiraren.setOnClickListener(this);

            txtSearchResult = (TextView) findViewById(R.id.txt_search_miraren_parking_alert);
            // Uses the same view id as txtSearchResult, so both fields refer to the same TextView.
            txtSearchMirarenParkingAlert = (TextView) findViewById(R.id.txt_search_miraren_parking_alert);
            txtCarNumber = (TextView) findViewById(R.id.txt_car_number);
            txtCarNumberValue = (TextView) findViewById(R.id.txt_car_number_value);

            setTextLabelsFromDatabaseInTwo();
        }
    }

    //set system labels from database according to selected language
    private void setTextLabelsFromDatabaseInOne() {

        // Each label is looked up by the app language plus an English key string, so the key
        // resources must match the rows stored in the database.
        ConstantData.getLableFromDb(this, db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.vehicle_enter_eng)), txtEnterCar);
        etSearch.setHint(db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.search_eng)));
        ConstantData.getLableFromDb(this, db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.search_eng)), btnSearch);

        Utils.setCommonFont(ParkingNew.this,container);
    }

    /**
     * Fills the result layout with the searched number and localized labels; it reads carNo, so
     * carNo must be set before convertView switches layouts.
     */
    private void setTextLabelsFromDatabaseInTwo() {

        // For Arabic the two TextViews swap roles: txtCarNumberValue gets the label and
        // txtCarNumber gets the number, with explicit colours set to match. This reverses the
        // left-to-right order of the pair.
        if (ConstantData.getLanguageFromSharedPreference(ParkingNew.this).equalsIgnoreCase("Arabic")) {
            ConstantData.getLableFromDb(this, db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.car_number)), txtCarNumberValue);
            txtCarNumber.setText(carNo);
            txtCarNumberValue.setTextColor(Color.parseColor("#3b70a0"));
            txtCarNumber.setTextColor(Color.parseColor("#828483"));
        } else {
            txtCarNumberValue.setText(carNo);
            ConstantData.getLableFromDb(this, db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.car_number)), txtCarNumber);
        }
        // Sets the same TextView that txtSearchMirarenParkingAlert points to.
        ConstantData.getLableFromDb(this, db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.search_result)), txtSearchResult);

        ConstantData.getLableFromDb(this, db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.send_miraren)), btnSendMiraren);

        Utils.setCommonFont(ParkingNew.this,containerTwo);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendMiraren:
                sendMirarenClick();
                break;

            case R.id.btn_search:
                Log.e("CLick", "search clicked");
                searchButtonClick();
                break;

            case R.id.btn_cancel_parking:
                cancelParkingClick();
                break;
        }

    }

    /**
     * Only opens the confirmation dialog; the request is sent when its Yes button is pressed.
     */
    private void sendMirarenClick() {

        customDialog = new CustomeAlertPopDiloge(this);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.show();

    }

    /**
     * Clears only the input field; it does not change current or the layout.
     */
    private void cancelParkingClick() {
        etSearch.setText("");
    }

    /**
     * Checks the input, then starts the lookup only when the device reports connectivity.
     */
    private void searchButtonClick() {
        try {
            // Input made only of spaces counts as empty: trim gives length 0, so an error is shown
            // on the field and nothing is sent.
            if (etSearch.getText().toString().trim().length() <= 0) {
                etSearch.requestFocus();
                etSearch.setError(db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.enter_vehicle_alert_msg)));
            } else {
                // The raw text, spaces included, is sent as VehicalNo, while carNo later stores
                // the trimmed text.
                search = etSearch.getText().toString();
                if (ConstantData.checkConnectivity(ParkingNew.this)) {
                    new SearchNumberAsyTask().execute();
                } else {
                    // Offline: a localized message is shown and no task is started.
                    ConstantData.showMessage(ParkingNew.this, "", db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(ParkingNew.this), getResources().getString(R.string.network_unavailable)), null);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }


    /*
    AsynTask for Search Vehical Number
    */
    public class SearchNumberAsyTask extends AsyncTask<Void, Void, Void> {

        /**
         * Posts VehicalNo, UserId and CountryId to the SearchNumber method. The reply is XML whose
         * Table elements carry Status and ReciverId.
         */
        private static final String METHOD = "SearchNumber";
        private static final String NAMESPACE = "http://tempuri.org/";
        private static final String URL = "https://miraren.example/mServices/SearchVehicalNumber.asmx";
        private static final String SOAP_ACTION = "http://tempuri.org/SearchNumber";
        private static final String KAY_TABLE = "Table";
        private static final String KEY_RECEIVER_ID = "ReciverId";
        private String response = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showOnlyProgressDialog(ParkingNew.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reset so that a failed call leaves an empty status rather than one from an earlier
            // request.
            status = "";
            SoapObject Request = new SoapObject(NAMESPACE, METHOD);
            Request.addProperty("VehicalNo", search);
            Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(ParkingNew.this));
            Request.addProperty("CountryId", ConstantData.getCountryIDFromSharedPreference(ParkingNew.this));
            Log.e("request--->", Request.toString());
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes the envelope use the SOAP encoding that .NET asmx services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE se = new HttpTransportSE(URL);
            try {
                se.call(SOAP_ACTION, soapEnvelope);
                Object response = soapEnvelope.getResponse();
                String result = response.toString();
                // Stored before parsing so that onPostExecute can tell a failed call (response
                // still null) from a reply it could not use.
                this.response = result;
                Log.e("result", result);
                XMLParser parser = new XMLParser();
                String xml = response.toString();
                Document doc = parser.getDomElement(xml);
                NodeList nl = doc.getElementsByTagName(KAY_TABLE);
                // Each Table element overwrites status, so only the Status of the last element is
                // kept.
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);
                    status = parser.getValue(e, KEY_STATUS);
                }
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                Utils.dismissDialog();
                // The service signals a search for the user's own vehicle with this exact text,
                // compared case-insensitively; the field is then cleared and the layout stays on
                // the search form.
                if (status.equalsIgnoreCase("This is your own vehical number")) {
                    ConstantData.showMessage(ParkingNew.this, "", status, null);
                    etSearch.setText("");
                } else {
                    Log.e("Status", response);
                    XMLParser parse = new XMLParser();
                    Document doc = parse.getDomElement(this.response);
                    NodeList nl = doc.getElementsByTagName(KAY_TABLE);
                    // Only the first Table element is read for ReciverId. An empty or malformed
                    // reply throws here or in the parse and ends in the catch below.
                    Element e = (Element) nl.item(0);
                    searchedUserId = parse.getValue(e, KEY_RECEIVER_ID);
                    //code to fill and send miraren
                    carNo = etSearch.getText().toString().trim();
                    convertView();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If no reply string was stored, the call itself failed and a technical error is
                // shown; otherwise the reply held no usable record and a no-record message is
                // shown.
                ConstantData.showMessage(ParkingNew.this, "", db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(ParkingNew.this), getResources().getString(response == null ? R.string.technical_error_msg : R.string.no_rec_found_eng)), null);
                etSearch.setText("");
            }
        }

    }

    /***
     * AsynTask for send Parking alert
     */
    public class SentParkingMirarenAsyTask extends AsyncTask<Void, Void, Void> {

        /**
         * Posts UserId, VehicalNo and CountryId to SentParkingMiraren and reads the Status of the
         * returned Table elements.
         */
        private static final String METHOD = "SentParkingMiraren";
        private static final String NAMESPACE = "http://tempuri.org/";
        private static final String URL = "https://miraren.example/mServices/UserParkingPush.asmx";
        private static final String SOAP_ACTION = "http://tempuri.org/SentParkingMiraren";
        private static final String KAY_TABLE = "Table";
        private static final String KEY_USER_ID = "UserId";
        private String response = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showOnlyProgressDialog(ParkingNew.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            status = "";
            SoapObject Request = new SoapObject(NAMESPACE, METHOD);
            Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(ParkingNew.this));
            // Sends the trimmed number from the last successful search, not the current text of
            // the input field.
            Request.addProperty("VehicalNo", carNo);
            Request.addProperty("CountryId", ConstantData.getCountryIDFromSharedPreference(ParkingNew.this));

            Log.e("request--->", Request.toString());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE se = new HttpTransportSE(URL);

            try {
                se.call(SOAP_ACTION, soapEnvelope);
                Object response = soapEnvelope.getResponse();
                String result = response.toString();
                Log.e("result", result);
                XMLParser parser = new XMLParser();
                String xml = response.toString();
                Document doc = parser.getDomElement(xml);
                NodeList nl = doc.getElementsByTagName(KAY_TABLE);
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);
                    status = parser.getValue(e, KEY_STATUS);
                }
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                Utils.dismissDialog();
                // The service sends "Wait 5 minutes" when another alert for this vehicle is
                // refused, and "Success" when the alert was sent. Both cases use this class's
                // showMessage, whose OK button calls convertView to go back to the search form.
                if (status.equalsIgnoreCase("Wait 5 minutes")) {
                    showMessage(ParkingNew.this, "", db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(ParkingNew.this), getResources().getString(R.string.not_sending_alert_in_five_min)), null);
                } else if (status.equalsIgnoreCase("Success")) {
                    showMessage(ParkingNew.this, "", db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(ParkingNew.this), getResources().getString(R.string.parking_alert_sent_success)), null);
                } else {
                    // Any other status, including the empty value left by a failed call, is shown
                    // as a failure.
                    ConstantData.showMessage(ParkingNew.this, "", db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(ParkingNew.this), getResources().getString(R.string.parking_alert_sent_failure)), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ConstantData.showMessage(ParkingNew.this, "", db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(ParkingNew.this), getResources().getString(R.string.parking_alert_sent_failure)), null);
            }

        }
    }


    @Override
    protected void onResume() {

        super.onResume();
        // Forcing "two" makes the convertView call below always land on the search layout after
        // resuming, even if the result layout was showing.
        current = "two";
        convertView();
    }

    @Override
    public void onBackPressed() {
        // Example: the first press at time 10000 finds a stored value of 0, so 0 + 2000 is not
        // greater than 10000 and only the toast appears. A second press at 11500 gives 10000 +
        // 2000 > 11500, so the screen closes.
        if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
            super.onBackPressed();
        } else
            Toast.makeText(getBaseContext(), db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(ParkingNew.this), getResources().getString(R.string.press_back_exit)), Toast.LENGTH_SHORT).show();

        // Updated on every press, so each press starts a fresh 2000 ms window.
        back_pressed = System.currentTimeMillis();
    }

    /**
     * Shows a non-cancelable message dialog whose only button returns the screen to the other
     * layout through convertView.
     */
    public void showMessage(Activity activity, String title, String message, View view) {
        try {
            dialog = new CustomDialog(new ContextThemeWrapper(activity, R.style.MyTheme));
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.setContentView(R.layout.custom_dialoge);
            TextView textMessage = (TextView) dialog.findViewById(R.id.txt_alert_sub_title);
            TextView txtYes = (TextView) dialog.findViewById(R.id.btnyes);

            ConstantData.getLableFromDb(ParkingNew.this, db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(ParkingNew.this), getResources().getString(R.string.ok)), txtYes);

            textMessage.setText(message);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();

            txtYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Flips the layout before the dialog closes; after a send, current is "two",
                    // so this returns to the search form.
                    convertView();
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Confirmation dialog for sending an alert. It is built from the outer activity's db, fonts
     * and customDialog field, so it can only be created from sendMirarenClick.
     */
    public class CustomeAlertPopDiloge extends Dialog implements android.view.View.OnClickListener {

        Button btnYesCustomePopupDialog, btnNoCustomePopupDialog;
        ImageView imageCrossCustomPopup;
        TextView txtInformationCustomPopup;

        public CustomeAlertPopDiloge(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            try {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.custom_popup_layout);
                txtInformationCustomPopup = (TextView) findViewById(R.id.txt_information_custom_popup);

                // Labels are localized through the activity's open db, so the dialog must not be
                // shown before convertView has set db.
                ConstantData.getLableFromDb(ParkingNew.this, db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(ParkingNew.this), getResources().getString(R.string.want_to_sent_miraren)), txtInformationCustomPopup);

                imageCrossCustomPopup = (ImageView) findViewById(R.id.image_cross_custom_popup);
                imageCrossCustomPopup.setOnClickListener(this);
                btnYesCustomePopupDialog = (Button) findViewById(R.id.btn_yes_custom_popup_layout);

                ConstantData.getLableFromDb(ParkingNew.this, db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(ParkingNew.this), getResources().getString(R.string.yes)), btnYesCustomePopupDialog);

                btnNoCustomePopupDialog = (Button) findViewById(R.id.btn_no_custom_popup_layout);


                ConstantData.getLableFromDb(ParkingNew.this, db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(ParkingNew.this), getResources().getString(R.string.no)), btnNoCustomePopupDialog);

                btnYesCustomePopupDialog.setTypeface(faceButtonAndOtherContent);
                btnNoCustomePopupDialog.setTypeface(faceButtonAndOtherContent);
                txtInformationCustomPopup.setTypeface(faceButtonAndOtherContent);

                // These anonymous listeners replace the dialog itself as the listener for both
                // buttons. The dialog's own onClick is then reached only through the cross image.
                btnYesCustomePopupDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ConstantData.checkConnectivity(ParkingNew.this)) {
                            // The dialog is dismissed right after the task starts; the task's own
                            // progress dialog and result message follow.
                            new SentParkingMirarenAsyTask().execute();
                        } else {
                            ConstantData.showMessage(ParkingNew.this, "", db.CountryWiseText(ConstantData.getLanguageFromSharedPreference(ParkingNew.this), getResources().getString(R.string.network_unavailable)), null);
                        }

                        customDialog.dismiss();
                    }
                });

                // Declining closes the dialog and flips back to the search layout.
                btnNoCustomePopupDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        convertView();
                    }
                });

                // Goes through the customDialog field, which sendMirarenClick assigns to this
                // instance before calling show.
                customDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                customDialog.setCanceledOnTouchOutside(true);
                customDialog.dismiss();
                customDialog.setCancelable(true);

                //Sets the layout dimensions alert box
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);

            } catch (Exception e) {
                Log.e("Warning", "" + e);
            }
        }

        /**
         * Any of the three views closes the dialog. With the listeners set above, only the cross
         * image still leads here.
         */
        @Override
        public void onClick(View v) {
            try {
                if (v == btnNoCustomePopupDialog) {
                    customDialog.dismiss();

                }
                if (v == btnYesCustomePopupDialog) {

                    customDialog.dismiss();

                }

                if (v == imageCrossCustomPopup) {
                    customDialog.dismiss();

                }
            } catch (Exception e) {
                Log.e("Warning", "" + e);
            }
        }
    }
}
