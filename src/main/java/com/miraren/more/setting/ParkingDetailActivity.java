/*
 * Shows the stored user's registered vehicles and a parking alert switch, and calls SOAP web
 * services to list, add, rename and delete vehicles and to turn the alert on or off. onCreate
 * wires the bottom navigation buttons and a list header holding the number field, the Add button
 * and the switch, then starts CarNumbersList, which fills myList and sets the switch from the
 * reply. Each change runs as an AsyncTask: doInBackground builds a request from preference values
 * and fields such as vehicleNumber or oldVehicleNumberToSend, then stores the reply in the shared
 * response field and in parsed status fields. Its onPostExecute then updates myList and the
 * adapter or shows a message. The Add button's label selects the mode: "+" adds a new number, any
 * other label saves an edit of the number picked with a row's edit icon, and emptying the field
 * puts "+" back.
 */
package com.miraren.more.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.companies.CompaniesActivity;
import com.miraren.gallery.GalleryActivity;
import com.miraren.lazyloading.AdvertiseLoader;
import com.miraren.noticeboard.NoticeBoardActivity;
import com.miraren.notifeescreen.MirarenScreenActivity;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Handles clicks from the five navigation buttons, the Add button and the alert switch; the row
 * icons and the dialog's Yes and No buttons use their own anonymous listeners instead.
 */
public class ParkingDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * All three are loaded once in onCreate from asset fonts; faceButtonAndOtherContent styles the
	 * delete dialog and faceForArabicText the Add button.
	 */
	private Typeface faceHeader, faceButtonAndOtherContent, faceForArabicText;

	private Button btnNoticeBoard, btnPromotion, btnNotification,
			btnMyCompanies, btnMore, btnAdd;
	private TextView txtParkingAlert, txtNumberFormat, txtHeader,
			txtNoRecords;
	private ToggleButton togglePushOnOFF;
	private DBHelper dbHelper;
	private EditText edtVehicle;
	/**
	 * Method names and SOAP actions come in pairs: each task passes the action to
	 * HttpTransportSE.call and the method name to its SoapObject, so changing one means changing
	 * the other to match the service.
	 */
	private String METHOD_LIST_VEHICLE = "ListVehicalStatus";
	private String SOAP_ACTION_LIST_VEHICLE = "http://tempuri.org/"
			+ METHOD_LIST_VEHICLE;
	private ListView listVehicles;
	/**
	 * Written by whichever background task ran last and read again in its onPostExecute; on any
	 * exception it holds the exception text instead of the SOAP reply.
	 */
	private Object response;

	private String SOAP_ACTION_ENTER_VEHICLE = "http://tempuri.org/AddOneMoreVehical";
	private String Method_SET_VEHICLE = "AddOneMoreVehical";

	private String SOAP_ACTION_SET_PARKING_ALERT = "http://tempuri.org/SetParkingAlert";
	private String Method_SET_PARKING_ALERT = "SetParkingAlert";

	private String SOAP_ACTION_REMOVE_VEHICLE = "http://tempuri.org/DeleteVehical";
	private String Method_SET_REMOVE_VEHICLE = "DeleteVehical";

	// UpdateVehicalNumber
	private String SOAP_ACTION_UPDATE_VEHICLE = "http://tempuri.org/UpdateVehicalNumber";
	private String Method_UPDATE_VEHICLE = "UpdateVehicalNumber";

	private SharedPreferences preferences;
	/**
	 * Holds the same element name as KEY_VEHICLE_NO; this one reads the add and update reply rows,
	 * the other reads list rows and names the outgoing request property.
	 */
	private static final String KEY_Table_VehicleNo = "VehicalNo";
	/**
	 * Vehicle rows arrive as Table elements and the alert setting as a Table1 element inside the
	 * XML string the services return.
	 */
	private static final String KEY_Table = "Table";
	private static final String KEY_Table1 = "Table1";
	private static final String KEY_PARKING_STATUS = "ParkingStatus";
	private static final String KEY_VEHICLE_NO = "VehicalNo";
	private static final String KEY_PARKING_ALERT = "ParkingAlert";
	private static final String KEY_USER_ID = "UserId";
	static final String KEY_STATUS = "Status";
	/**
	 * Each status field is written by one task's doInBackground and read in its onPostExecute;
	 * none is reset, so a reply with no Table row leaves the value from an earlier call in place,
	 * empty before the first.
	 */
	private String status = "";
	/**
	 * Trimmed field text taken at click time; the add task sends it as VehicalNo and the update
	 * task as NewVehicalNo, neither through AsyncTask parameters.
	 */
	private String vehicleNumber = "";
	/**
	 * "1" when the switch was checked after the tap, "0" when unchecked; onPostExecute of the
	 * alert task reads it to set or restore the switch.
	 */
	private String toggleStatus = "";
	private String vehicleToRemove = "";
	private String removeVehicleStatus = "";
	/**
	 * Set by a row's edit icon to the number being renamed; the update task sends it and then
	 * searches myList for it.
	 */
	private String oldVehicleNumberToSend = "";
	private String statusForUpdateVehicle = "";

	private List<ParkingDetailData> itemDetailsrrayList;
	private VehiclesAdapter adapter;
	/**
	 * Backing list for the adapter; every task that changes rows edits this list and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<ParkingDetailData> myList = new ArrayList<ParkingDetailData>();
	private RelativeLayout relativeMain, relativeHeaderMain;
	Context me;
	private String parkingStatus;
	/**
	 * Assigned by a row's cancel icon just before show(), so the dialog's own handlers can dismiss
	 * it through this field.
	 */
	private CustomeAlertPopDiloge customDialog;
	private boolean fromEdit = false;
	/**
	 * Adapter position of the row whose delete was asked for; stays -1 until a cancel icon is
	 * tapped.
	 */
	private int positionToRemove = -1;
	/**
	 * Last VehicalNo parsed by the add or update task; empty means the vehicle was accepted at
	 * once, non-empty means it awaits approval.
	 */
	private String vehicleNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking_detail);

		// initializing database helper object
		dbHelper = new DBHelper(this);

		// created shared preference, private to this application
		preferences = getSharedPreferences("MirarenPreference", Context.MODE_PRIVATE);

		// set fonts that will be used in this screen
		faceHeader = Typeface.createFromAsset(getAssets(),
				"fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(),
				"fonts/button_and_other_content.ttf");
		faceForArabicText = Typeface.createFromAsset(getAssets(),
				"fonts/GE_Dinar_Two_Medium.otf");

		txtNoRecords = (TextView) findViewById(R.id.txt_no_record);

		// initializing context
		me = this;

		relativeMain = (RelativeLayout) findViewById(R.id.relativeMain);
		listVehicles = ((ListView) findViewById(R.id.lvCarNumbers));
		txtHeader = (TextView) findViewById(R.id.txt_header_information);

		// setting buttons to the respected objects of XML layout
		btnNoticeBoard = (Button) findViewById(R.id.btn_notice_board);
		btnPromotion = (Button) findViewById(R.id.btn_promotion);
		btnNotification = (Button) findViewById(R.id.btn_notification);
		btnMyCompanies = (Button) findViewById(R.id.btn_my_companies);
		btnMore = (Button) findViewById(R.id.btn_more);

		// setting on click listener to these buttons so that we can handle
		// their click actions.
		btnNoticeBoard.setOnClickListener(this);
		btnPromotion.setOnClickListener(this);
		btnNotification.setOnClickListener(this);
		btnMyCompanies.setOnClickListener(this);
		btnMore.setOnClickListener(this);

		// The header carries the switch, the number field and the Add button, so those views are
		// looked up inside it; it is added before setAdapter, which older Android versions
		// require, and isSelectable false keeps it from acting as a list row.
		View header = getLayoutInflater().inflate(R.layout.parking_detail_header,
				listVehicles, false);
		listVehicles.addHeaderView(header, null, false);
		// the list has its adapter before the vehicles load, so a vehicle added
		// after a failed or offline load shows in it
		adapter = new VehiclesAdapter(getApplicationContext());
		listVehicles.setAdapter(adapter);

		txtParkingAlert = (TextView) header
				.findViewById(R.id.txt_parking_alerts);
		txtNumberFormat = (TextView) header.findViewById(R.id.txtNumberFormat);
		togglePushOnOFF = (ToggleButton) header
				.findViewById(R.id.toggle_push_on_off);
		relativeHeaderMain = (RelativeLayout) header
				.findViewById(R.id.relativeHeaderMain);

		// setting on click listener to toggle button so that we can handle it's
		// click action.
		togglePushOnOFF.setOnClickListener(this);
		edtVehicle = (EditText) header
				.findViewById(R.id.edit_parking_compulsory_add);
		btnAdd = (Button) header.findViewById(R.id.btnAdd);

		// These header lookups must finish before setTextLabelsFromDatabase runs, since it writes
		// hints, labels and fonts into the header's views.
		btnAdd.setOnClickListener(this);

		// setting properties of labels, text fields and button labels
		setTextLabelsFromDatabase();

		// Marks More as the active tab; the other four tabs get their normal drawables.
		try {

			btnNoticeBoard
					.setBackgroundResource(R.drawable.notice_board);
			btnPromotion.setBackgroundResource(R.drawable.promotions);
			btnNotification.setBackgroundResource(R.drawable.notifications);
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
			btnMore.setBackgroundResource(R.drawable.more_active);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Offline, the list is not fetched again while this screen lives, so myList stays empty
		// and the switch keeps its layout state.
		if (Utils.checkConnectivity(this)) {

			// start the task of bringing car numbers list
			new CarNumbersList().execute();

		} else {
			ConstantData.showMessage(
					ParkingDetailActivity.this,
					"",
					dbHelper.CountryWiseText(
							ConstantData
									.getLanguageFromSharedPreference(me),
							getResources().getString(
									R.string.network_unavailable)), null);
		}

		// called when text is changing in text box
		edtVehicle.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Emptying the field, by the user or by setText("") after a task, turns the button
			// back to "+", so the next tap adds rather than updates. Example: the edit icon puts
			// "AB1" in the field and the save label on the button; deleting all three characters
			// restores "+".
			public void afterTextChanged(Editable s) {

				if (s.toString().length() <= 0) {

					btnAdd.setText("+");

				}
			}
		});
	}

	// method to fetch labels from database and setting it
	private void setTextLabelsFromDatabase() {
		// The helper is opened here, before the CountryWiseText lookups below and those made later
		// by the click handlers and tasks.
		dbHelper.open();

		// The header title and txtParkingAlert below are both set from the same parking_alert_eng
		// text key.
		ConstantData.getLableFromDb(this, dbHelper.CountryWiseText(
				ConstantData.getLanguageFromSharedPreference(me),
				getResources().getString(R.string.parking_alert_eng)), txtHeader);

		// An empty stored number format falls back to the looked-up generic hint; otherwise the
		// format itself becomes the hint and is also written to txtNumberFormat.
		if (ConstantData.getVehicleNumberFormatFromSharedPreference(me)
				.equalsIgnoreCase("")) {

			edtVehicle.setHint(dbHelper.CountryWiseText(
					ConstantData.getLanguageFromSharedPreference(me),
					getResources().getString(R.string.enter_vehicle_hint)));
		} else {

			edtVehicle.setHint(ConstantData
					.getVehicleNumberFormatFromSharedPreference(me));
		}

		ConstantData
				.getLableFromDb(
						this,
						dbHelper.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.parking_alert_eng)),
						txtParkingAlert);

		// Relabels btnAdd only when it already shows the save text, compared without case, so a
		// button still showing "+" keeps it.
		if (btnAdd.getText().toString()
				.equalsIgnoreCase(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(
								R.string.save)))) {
			ConstantData.getLableFromDb(this, dbHelper.CountryWiseText(
					ConstantData.getLanguageFromSharedPreference(me),
					getResources().getString(R.string.save)), btnAdd);
		}

		txtNumberFormat.setText(ConstantData
				.getVehicleNumberFormatFromSharedPreference(me));

		// setting font faces to the labels
		Utils.setCommonFont(this, relativeMain);
		Utils.setCommonFont(this, relativeHeaderMain);
		Utils.setHeaderFont(this, txtHeader);
		// Set after the common fonts so this typeface is the one btnAdd keeps.
		btnAdd.setTypeface(faceForArabicText);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.toggle_push_on_off: {

			toggleButtonClick();
			break;
		}

		case R.id.btn_notice_board: {

			// Each tab opens its screen as a new task root and finishes this one, so Back does not
			// return here.
			Intent intent = new Intent(this, NoticeBoardActivity.class);
			// NEW_TASK with CLEAR_TASK empties the current task before the target starts;
			// overridePendingTransition after startActivity and finish applies the push-up
			// animation to this switch.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// Only the notice board screen receives the "check" extra.
			intent.putExtra("check", "chk");
			startActivity(intent);
			ParkingDetailActivity.this.finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		}

		case R.id.btn_promotion: {

			Intent intent = new Intent(this, GalleryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			ParkingDetailActivity.this.finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		}

		case R.id.btn_notification: {

			Intent intent = new Intent(this, MirarenScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			ParkingDetailActivity.this.finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		}
		case R.id.btn_my_companies: {

			Intent intent = new Intent(this, CompaniesActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			ParkingDetailActivity.this.finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		}
		case R.id.btn_more: {

			// This screen already belongs to More, so the tap only resets the tab backgrounds and
			// stays here.
			btnNoticeBoard
					.setBackgroundResource(R.drawable.notice_board);
			btnPromotion.setBackgroundResource(R.drawable.promotions);
			btnNotification.setBackgroundResource(R.drawable.notifications);
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
			btnMore.setBackgroundResource(R.drawable.more_active);

			break;

		}
		case R.id.btnAdd: {

			// The button text picks the mode: "+" adds a new number, any other text is the save
			// state set by a row's edit icon and renames oldVehicleNumberToSend.
			if (btnAdd.getText().toString().equalsIgnoreCase("+")) {
				// The emptiness test does not trim, so a field holding only spaces passes and is
				// sent as an empty number after trim().
				if (edtVehicle.getText().toString().equalsIgnoreCase("")) {

					ConstantData.showMessage(
							ParkingDetailActivity.this,
							"",
                            dbHelper.CountryWiseText(
                                    ConstantData
                                            .getLanguageFromSharedPreference(me),
                                    getResources().getString(
                                            R.string.enter_vehicle_alert_msg)), null);
				} else {

					// Kept in a field because setVehicleNumberTask reads it in doInBackground
					// instead of taking parameters.
					vehicleNumber = edtVehicle.getText().toString().trim();

					if (Utils.checkConnectivity(this)) {

						// starting the task to set vehicle number
						new setVehicleNumberTask().execute();

					} else {
						ConstantData.showMessage(
								ParkingDetailActivity.this,
								"",
                                dbHelper.CountryWiseText(
                                        ConstantData
                                                .getLanguageFromSharedPreference(me),
                                        getResources()
                                                .getString(
                                                        R.string.network_unavailable)),
								null);
					}

				}
			} else {
				if (edtVehicle.getText().toString().equalsIgnoreCase("")) {
					ConstantData.showMessage(
							ParkingDetailActivity.this,
							"",
                            dbHelper.CountryWiseText(
                                    ConstantData
                                            .getLanguageFromSharedPreference(me),
                                    getResources().getString(
                                            R.string.enter_vehicle_alert_msg)),
							null);
				} else {

					// The update task sends this as the new number alongside
					// oldVehicleNumberToSend.
					vehicleNumber = edtVehicle.getText().toString().trim();

					if (Utils.checkConnectivity(this)) {

						// starting the task to update vehicle number
						new updateVehicleNumber().execute();

					} else {

						ConstantData.showMessage(
								ParkingDetailActivity.this,
								"",
                                dbHelper.CountryWiseText(
                                        ConstantData
                                                .getLanguageFromSharedPreference(me),
                                        getResources()
                                                .getString(
                                                        R.string.network_unavailable)),
								null);
					}
				}

			}

		}
			break;

		default:
			break;
		}

	}

	// method to set on off settings of the parking alert
	private void toggleButtonClick() {
		// The tap has already flipped the switch, so offline it is flipped back. Example: off, tap
		// makes isChecked true, setChecked(false) restores off.
		if (ConstantData.checkConnectivity(this)) {
			toggleStatusCheck();
		} else {

			ConstantData.showMessage(
					ParkingDetailActivity.this,
					"",
					dbHelper.CountryWiseText(
							ConstantData
									.getLanguageFromSharedPreference(me),
							getResources().getString(
									R.string.network_unavailable)), null);
			if (togglePushOnOFF.isChecked()) {
				togglePushOnOFF.setChecked(false);
			} else {
				togglePushOnOFF.setChecked(true);
			}
		}
	}

	// method to check whether Toggle button is ON or OFF and set its ON,OFF
	// value to 1,0 according to the need of the service
	private void toggleStatusCheck() {

		try {

			if (ConstantData.checkConnectivity(getApplicationContext())) {
				// The state after the tap decides the value: checked sends "1", unchecked sends
				// "0"; the value is also kept in the toggleStatus field.
				if (togglePushOnOFF.isChecked()) {

					toggleStatus = "1";
					Log.e("toggle status", toggleStatus);
					executingService(toggleStatus);
				} else {

					toggleStatus = "0";
					Log.e("toggle status", toggleStatus);
					executingService(toggleStatus);
				}
			} else {

				ConstantData.showMessage(
						ParkingDetailActivity.this,
						"",
						dbHelper.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.network_unavailable)), null);
				if (togglePushOnOFF.isChecked()) {
					togglePushOnOFF.setChecked(false);
				} else {
					togglePushOnOFF.setChecked(true);
				}
			}

		} catch (Exception e) {
			Log.e("erroe", e.toString());
		}

	}

	// method to execute background task in which we set Toggle button ON/OFF
	// status
	private void executingService(String toggleStatus) {
		// The parameter carries the same value the caller stored in toggleStatus; the task sends
		// the parameter while its onPostExecute reads the field.
		if (ConstantData.checkConnectivity(getApplicationContext())) {
			new ParkingAlertSettingBackGroundTask().execute(toggleStatus);
		} else {
			ConstantData.showMessage(
					ParkingDetailActivity.this,
					"",
					dbHelper.CountryWiseText(
							ConstantData
									.getLanguageFromSharedPreference(me),
							getResources().getString(
									R.string.network_unavailable)), null);
			if (togglePushOnOFF.isChecked()) {
				togglePushOnOFF.setChecked(false);
			} else {
				togglePushOnOFF.setChecked(true);
			}
		}
	}

	public void onBackPressed() {
		super.onBackPressed();

	}

	// Background task class to set On Off status for PARKING ALERT.
	public class ParkingAlertSettingBackGroundTask extends
			AsyncTask<String, Void, String> {

		/**
		 * Null means success; doInBackground sets it to the exception text (or to the "Invalid
		 * user" reply in the add and update tasks), and onPostExecute branches on this field, not
		 * on the value returned.
		 */
		String Error = null;

		protected void onPreExecute() {
			try {
				super.onPreExecute();
				// The progress dialog shown here is dismissed first thing in onPostExecute,
				// whichever branch follows.
				Utils.showOnlyProgressDialog(me);
			} catch (Exception e) {
				Log.e("Warning", e + "in pre execute");
				e.printStackTrace();
				ConstantData.showMessage(
						ParkingDetailActivity.this,
						"",
						dbHelper.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.technical_error_msg)), null);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			getSharedPreferences("MirarenPreference", Context.MODE_PRIVATE);

			// SOAP Request
			SoapObject Request = new SoapObject("http://tempuri.org/",
					Method_SET_PARKING_ALERT);
			// The request carries the stored user id and params[0], the "1" or "0" chosen by
			// toggleStatusCheck.
			Request.addProperty(KEY_USER_ID,
					ConstantData.getUserIdFromSharedPreference(me));
			Request.addProperty(KEY_PARKING_ALERT, params[0]);

			Log.e("request--->", Request.toString());

			// SOAPSerialization Envelop
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			MarshalBase64 marshal = new MarshalBase64();
			marshal.register(soapEnvelope);
			// Registers base64 marshalling and sets dotNet, the ksoap2 switch for the encoding
			// .asmx services expect.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			// Android Http Connection
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"https://parking-service.example/mServices/UserSetParkingAlerts.asmx");
			try {
				// soap service call
				androidHttpTransport.call(SOAP_ACTION_SET_PARKING_ALERT,
						soapEnvelope);
				// getting response object
				response = soapEnvelope.getResponse();
				String result = response.toString();
				Log.e("result", result);

			} catch (Exception e) {
				// Network errors and SOAP faults both end here; the exception text fills response
				// and Error, so onPostExecute takes its error branch.
				response = e.toString();
				Error = response.toString();
				Log.e("error", e.toString());
			}

			return Error;
		}

		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);

				Utils.dismissDialog();

				// Example: the user switched the alert off, so "0" was sent; on failure
				// setChecked(true) turns it back on.
				if (Error != null) {
					// nothing was saved: the switch goes back as it was
					togglePushOnOFF.setChecked(toggleStatus.equalsIgnoreCase("0"));
					ConstantData.showMessage(
							ParkingDetailActivity.this,
							"",
							dbHelper.CountryWiseText(
									ConstantData
											.getLanguageFromSharedPreference(me),
									getResources().getString(
											R.string.technical_error_msg)), null);
				} else {

					// Only a reply equal to "Success", any case, reapplies the sent state; any
					// other reply leaves the switch as the user left it, with no message.
					if (response.toString().equalsIgnoreCase("Success")) {

						if (toggleStatus.equalsIgnoreCase("0")) {
							togglePushOnOFF.setChecked(false);
						} else {
							togglePushOnOFF.setChecked(true);
						}
					}

				}

			} catch (Exception e) {
				Log.e("Warning", e + "in post execute");
				ConstantData.showMessage(
						ParkingDetailActivity.this,
						"",
						dbHelper.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.technical_error_msg)), null);
			}

		}

	}

	// Background task class to remove vehicle.
	public class removeVehicleTask extends AsyncTask<String, Void, String> {

		String Error = null;

		protected void onPreExecute() {
			try {
				super.onPreExecute();
				Utils.showOnlyProgressDialog(ParkingDetailActivity.this);
			} catch (Exception e) {
				Log.e("Warning", e + "in pre execute");
				e.printStackTrace();
				ConstantData.showMessage(
						ParkingDetailActivity.this,
						"",
						dbHelper.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.technical_error_msg)), null);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			getSharedPreferences("MirarenPreference", Context.MODE_PRIVATE);

			// SOAP Request
			SoapObject Request = new SoapObject("http://tempuri.org/",
					Method_SET_REMOVE_VEHICLE);

			Request.addProperty(KEY_USER_ID,
					ConstantData.getUserIdFromSharedPreference(me));
			// params[0] is the trimmed number the Yes handler read from myList at
			// positionToRemove; the user id and country id come from preferences.
			Request.addProperty(KEY_VEHICLE_NO, params[0]);
			Request.addProperty("CountryId", ConstantData.getCountryIDFromSharedPreference(ParkingDetailActivity.this));

			Log.e("request--->", Request.toString());

			// SOAPSerialization Envelop
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			MarshalBase64 marshal = new MarshalBase64();
			marshal.register(soapEnvelope);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			// Android Http Connection
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"https://parking-service.example/mServices/DeleteVehicalNo.asmx");
			try {
				// soap service call
				androidHttpTransport.call(SOAP_ACTION_REMOVE_VEHICLE,
						soapEnvelope);
				// getting response object
				response = soapEnvelope.getResponse();
				String result = response.toString();
				Log.e("result", result);

				XMLParser parser = new XMLParser();
				// The reply is an XML string; each Table element in it carries a Status value.
				Document doc = parser.getDomElement(response.toString());

				NodeList nl = doc
						.getElementsByTagName(ParkingDetailActivity.KEY_Table);

				// only the first table row is read
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					removeVehicleStatus = parser.getValue(e, KEY_STATUS);
					return response.toString();
				}
			} catch (Exception e) {
				response = e.toString();
				Error = response.toString();
				Log.e("error", e.toString());
			}

			// Reached when the reply has no Table element: Error is still null, so onPostExecute
			// reads removeVehicleStatus as an earlier call left it.
			return Error;
		}

		protected void onPostExecute(String result) {

			try {
				super.onPostExecute(result);

				Utils.dismissDialog();

				if (Error != null) {

				} else {

					// The row is removed by index, so positionToRemove must still point to the
					// same vehicle as when Yes was tapped; the add task appends at the end, which
					// leaves earlier indexes unchanged.
					if (removeVehicleStatus.equalsIgnoreCase(
							"Success")) {

						myList.remove(positionToRemove);
						adapter.notifyDataSetChanged();

					} else if (removeVehicleStatus
							.equalsIgnoreCase("Vehical No not found")) {

						// The reply text itself is passed to CountryWiseText as the text key of
						// the message.
						ConstantData.showMessage(
								ParkingDetailActivity.this,
								"",
								dbHelper.CountryWiseText(
										ConstantData
												.getLanguageFromSharedPreference(me),
										removeVehicleStatus), null);

					}
				}

			} catch (Exception e) {
				Log.e("Warning", e + "in post execute");
				ConstantData.showMessage(
						ParkingDetailActivity.this,
						"",

						dbHelper.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.technical_error_msg)), null);
			}

		}

	}

	// Background task class to set vehicle number.
	public class setVehicleNumberTask extends AsyncTask<Void, Void, String> {

		String Error = null;

		protected void onPreExecute() {
			try {
				super.onPreExecute();
				Utils.showOnlyProgressDialog(me);
			} catch (Exception e) {
				Log.e("Warning", e + "in pre execute");
				e.printStackTrace();
				ConstantData.showMessage(
						ParkingDetailActivity.this,
						"",
						dbHelper.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.technical_error_msg)), null);
			}
		}

		@Override
		protected String doInBackground(Void... params) {

			// SOAP Request
			SoapObject Request = new SoapObject("http://tempuri.org/",
					Method_SET_VEHICLE);
			// Sends the stored user id, the trimmed number and the stored country id.
			Request.addProperty(KEY_USER_ID,
					ConstantData.getUserIdFromSharedPreference(ParkingDetailActivity.this));
			Request.addProperty(KEY_VEHICLE_NO, vehicleNumber);
			Request.addProperty("CountryId", ConstantData.getCountryIDFromSharedPreference(ParkingDetailActivity.this));

			Log.e("request--->", Request.toString());

			// SOAPSerialization Envelop
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Unlike the list and alert tasks, no base64 marshal is registered here; only dotNet
			// is set.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			// Android Http Connection
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"https://parking-service.example/mServices/UserAddOneMoreVehical.asmx");
			try {
				// soap service call
				androidHttpTransport.call(SOAP_ACTION_ENTER_VEHICLE,
						soapEnvelope);
				// getting response object
				response = soapEnvelope.getResponse();
				String result = response.toString();
				Log.e("result", result);

				XMLParser parser = new XMLParser();

				// A plain "Invalid user" reply is not XML, so it is caught before parsing and
				// stored in Error, which onPostExecute shows as the technical error message.
				if (response.toString().equalsIgnoreCase(
						"Invalid user")) {

					Error = result;

				} else {

					Document doc = parser.getDomElement(response.toString());
					NodeList nl = doc
							.getElementsByTagName(ParkingDetailActivity.KEY_Table);

					// only the first table row is read
					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);
						// Status drives onPostExecute; vehicleNo tells an accepted number (empty)
						// from one awaiting approval (non-empty).
						status = parser.getValue(e, KEY_STATUS);
						vehicleNo = parser.getValue(e, KEY_Table_VehicleNo);
						return response.toString();
					}

				}
			} catch (Exception e) {
				response = e.toString();
				Error = response.toString();
				Log.e("error", e.toString());
			}

			return Error;
		}

		protected void onPostExecute(String result) {

			try {

				super.onPostExecute(result);

				Utils.dismissDialog();

				if (Error != null) {

					Log.e("Error", Error);
					ConstantData.showMessage(
							ParkingDetailActivity.this,
							"",
							dbHelper.CountryWiseText(
									ConstantData
											.getLanguageFromSharedPreference(me),
									getResources().getString(
											R.string.technical_error_msg)),
							null);

				} else {

					if (status.trim().equalsIgnoreCase("Success")) {

						// Accepted at once: the sent number is added to the list with status "On"
						// right away.
						if (vehicleNo.equalsIgnoreCase("")) {

							ParkingDetailData data = new ParkingDetailData();
							data.setUserID(ConstantData
									.getUserIdFromSharedPreference(ParkingDetailActivity.this));
							data.setVehicleNumber(vehicleNumber);
							data.setStatus("On");
							myList.add(data);
							adapter.notifyDataSetChanged();

						} else {

							String strStatus = dbHelper
									.CountryWiseText(
											ConstantData
													.getLanguageFromSharedPreference(me),
											getResources()
													.getString(
															R.string.vehicle_waiting_for_approval));

							// The message text may hold a "***" marker for the number. Example:
							// with vehicleNo "AB1", "Car *** waiting" becomes "Car AB1 waiting";
							// this branch adds no space before the number.
							if (strStatus.contains("***")) {
								strStatus = strStatus.replace("***", ""
										+ vehicleNo);
							}

							ConstantData.showMessage(
									ParkingDetailActivity.this, "", strStatus,
									null);

							ParkingDetailData data = new ParkingDetailData();
							data.setUserID(ConstantData
									.getUserIdFromSharedPreference(ParkingDetailActivity.this));
							// The field still holds the sent text here, since it is only cleared
							// after the row is added.
							data.setVehicleNumber(edtVehicle.getText()
									.toString().trim());
							data.setStatus("Pending");
							myList.add(data);
							adapter.notifyDataSetChanged();
							edtVehicle.setText("");

						}

					} else if (status
							.trim()
							.equalsIgnoreCase(
									getResources()
											.getString(
													R.string.vehicle_already_registered))) {

						// The reply is matched against the raw resource string, while the message
						// shown is its CountryWiseText lookup; the field gets focus but is emptied
						// by the clear that follows this chain.
						edtVehicle.requestFocus();
						ConstantData
								.showMessage(
										ParkingDetailActivity.this,
										"",

										dbHelper.CountryWiseText(
												ConstantData
														.getLanguageFromSharedPreference(me),
												getResources()
														.getString(
																R.string.vehicle_already_registered)),
										null);

					} else {

						// Only this reply gets a message in the last branch; any other unmatched
						// status shows nothing.
						if (status.toString().equalsIgnoreCase(
								"Already one request not approved")) {

							String strStatus = dbHelper.CountryWiseText(
									ConstantData
											.getLanguageFromSharedPreference(me),
									getResources().getString(
											R.string.vehicle_request_pending));
							if (strStatus.contains("***")) {
								strStatus = strStatus
										.replace("***", " " + vehicleNo);
							}
							ConstantData.showMessage(
									ParkingDetailActivity.this, "", strStatus,
									null);

						}
					}
					// Runs for every non-error reply, matched or not; through the text watcher it
					// also puts "+" back on the button.
					edtVehicle.setText("");
				}

			} catch (Exception e) {
				Log.e("Warning", e + "");
				ConstantData.showMessage(
						ParkingDetailActivity.this,
						"",
						dbHelper.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.technical_error_msg)), null);
			}

		}

	}

	// Background task class to update vehicle number.
	public class updateVehicleNumber extends AsyncTask<Void, Void, String> {

		String Error = null;

		protected void onPreExecute() {
			try {
				super.onPreExecute();
				Utils.showOnlyProgressDialog(me);
			} catch (Exception e) {
				Log.e("Warning", e + "in pre execute");
				e.printStackTrace();
				ConstantData.showMessage(
						ParkingDetailActivity.this,
						"",
						dbHelper.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.technical_error_msg)), null);
			}
		}

		@Override
		protected String doInBackground(Void... params) {

			// SOAP Request
			SoapObject Request = new SoapObject("http://tempuri.org/",
					Method_UPDATE_VEHICLE);
			Request.addProperty(KEY_USER_ID,
					ConstantData.getUserIdFromSharedPreference(ParkingDetailActivity.this));
			// VehicalNo carries the old number saved by the edit icon and NewVehicalNo the trimmed
			// new text.
			Request.addProperty(KEY_VEHICLE_NO, oldVehicleNumberToSend);
			Request.addProperty("NewVehicalNo", vehicleNumber);
			Request.addProperty("CountryId", ConstantData.getCountryIDFromSharedPreference(ParkingDetailActivity.this));

			Log.e("request--->", Request.toString());

			// SOAPSerialization Envelop
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			// Android Http Connection
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"https://parking-service.example/mServices/UserUpdateVehicalNumber.asmx");
			try {
				// soap service call
				androidHttpTransport.call(SOAP_ACTION_UPDATE_VEHICLE,
						soapEnvelope);
				// getting response object
				response = soapEnvelope.getResponse();
				String result = response.toString();
				Log.e("result", result);

				XMLParser parser = new XMLParser();

				// Same guard as in the add task: a non-XML "Invalid user" reply becomes Error
				// before parsing.
				if (response.toString().equalsIgnoreCase(
						"Invalid user")) {

					Error = result;

				} else {

					Document doc = parser.getDomElement(response.toString());
					NodeList nl = doc
							.getElementsByTagName(ParkingDetailActivity.KEY_Table);

					// only the first table row is read
					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);
						statusForUpdateVehicle = parser
								.getValue(e, KEY_STATUS);
						vehicleNo = parser.getValue(e, KEY_Table_VehicleNo);
						return response.toString();
					}

				}
			} catch (Exception e) {
				response = e.toString();
				Error = response.toString();
				Log.e("error", e.toString());
			}

			return Error;
		}

		protected void onPostExecute(String result) {

			try {

				super.onPostExecute(result);

				Utils.dismissDialog();

				if (Error != null) {

					Log.e("Error", Error);
					ConstantData.showMessage(
							ParkingDetailActivity.this,
							"",
							dbHelper.CountryWiseText(
									ConstantData
											.getLanguageFromSharedPreference(me),
									getResources().getString(
											R.string.technical_error_msg)),
							null);

				} else {

					// Compared after trim and without case, so "Success" or " success " both
					// count.
					if (statusForUpdateVehicle.trim().equalsIgnoreCase(
							"success")) {

						// Rows are matched to oldVehicleNumberToSend without case. With an empty
						// vehicleNo the match is replaced in place as "On". Example: editing "AB1"
						// to "AB2" puts AB2 at AB1's index.
						for (int i = 0; i < myList.size(); i++) {
							if (myList.get(i).getVehicleNumber()
									.equalsIgnoreCase(oldVehicleNumberToSend)) {

								if (vehicleNo.equalsIgnoreCase("")) {

									ParkingDetailData data = new ParkingDetailData();
									data.setUserID(ConstantData
											.getUserIdFromSharedPreference(ParkingDetailActivity.this));
									data.setVehicleNumber(edtVehicle.getText()
											.toString().trim());
									data.setStatus("On");
									myList.set(i, data);
									adapter.notifyDataSetChanged();
									edtVehicle.setText("");

								} else {
									String strStatus = dbHelper
											.CountryWiseText(
													ConstantData
															.getLanguageFromSharedPreference(me),
													getResources()
															.getString(
																	R.string.vehicle_waiting_for_approval));

									if (strStatus.contains("***")) {
										strStatus = strStatus.replace("***",
												" " + vehicleNo);
									}
									ConstantData.showMessage(
											ParkingDetailActivity.this, "",
											strStatus, null);

									ParkingDetailData data = new ParkingDetailData();
									data.setUserID(ConstantData
											.getUserIdFromSharedPreference(ParkingDetailActivity.this));
									data.setVehicleNumber(edtVehicle.getText()
											.toString().trim());
									data.setStatus("Pending");

									myList.add(data);
									adapter.notifyDataSetChanged();

									edtVehicle.setText("");

								}

							}
						}

					} else {

						// The service's duplicate reply shows the same already-registered message
						// the add task uses.
						if (statusForUpdateVehicle.equalsIgnoreCase(
								"Same vehical number exist")) {

							ConstantData
									.showMessage(
											ParkingDetailActivity.this,
											"",
											dbHelper.CountryWiseText(
													ConstantData
															.getLanguageFromSharedPreference(me),
													getResources()
															.getString(
																	R.string.vehicle_already_registered)),
											null);

						} else {

							// The "***" marker in this message gets a space before the number, so
							// "Request***pending" with "AB1" reads "Request AB1pending".
							if (statusForUpdateVehicle
									.equalsIgnoreCase(
											"Already one request not approved")) {

								String strStatus = dbHelper
										.CountryWiseText(
												ConstantData
														.getLanguageFromSharedPreference(me),
												getResources().getString(
														R.string.vehicle_request_pending));
								if (strStatus.contains("***")) {
									strStatus = strStatus.replace("***", " "
											+ vehicleNo);
								}

								ConstantData.showMessage(
										ParkingDetailActivity.this, "",
										strStatus, null);

							}
						}

					}

				}

			} catch (Exception e) {
				Log.e("Warning", e + "");
				ConstantData.showMessage(
						ParkingDetailActivity.this,
						"",
						dbHelper.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.technical_error_msg)), null);
			}

		}

	}

	// This class is called after clicking the remove vehicle button
	public class CustomeAlertPopDiloge extends Dialog implements View.OnClickListener {

		/**
		 * Views of the delete confirmation built from custom_popup_layout in onCreate.
		 */
		Button btnYesCustomePopupDialog, btnNoCustomePopupDialog;
		TextView txtInformationCustomPopup;
		ImageView imageCrossCustomPopup;
		String vehicleNo;

		/**
		 * The number passed in is kept on the dialog; the Yes handler reads the number to delete
		 * from myList at positionToRemove instead.
		 */
		public CustomeAlertPopDiloge(Context context, String vehicleNo) {
			super(context);
			this.vehicleNo = vehicleNo;
		}

		/**
		 * Runs on the first show(), so the views and listeners below exist only after the cancel
		 * icon's handler has shown the dialog.
		 */
		protected void onCreate(Bundle savedInstanceState) {

			try {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.custom_popup_layout);
				txtInformationCustomPopup = (TextView) findViewById(R.id.txt_information_custom_popup);
				String strDeleteMsgValue = dbHelper.CountryWiseText(
						ConstantData.getLanguageFromSharedPreference(me),
						ParkingDetailActivity.this.getResources().getString(R.string.delete_vehicle_msg));
				txtInformationCustomPopup.setText(strDeleteMsgValue);
				imageCrossCustomPopup = (ImageView) findViewById(R.id.image_cross_custom_popup);
				imageCrossCustomPopup.setOnClickListener(this);
				btnYesCustomePopupDialog = (Button) findViewById(R.id.btn_yes_custom_popup_layout);
				btnNoCustomePopupDialog = (Button) findViewById(R.id.btn_no_custom_popup_layout);
				ConstantData.getLableFromDb(ParkingDetailActivity.this, dbHelper
						.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(ParkingDetailActivity.this),
								ParkingDetailActivity.this.getResources().getString(R.string.yes)),
						btnYesCustomePopupDialog);
				ConstantData.getLableFromDb(ParkingDetailActivity.this, dbHelper
						.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(ParkingDetailActivity.this),
								ParkingDetailActivity.this.getResources().getString(R.string.no)),
						btnNoCustomePopupDialog);
				btnYesCustomePopupDialog.setTypeface(faceButtonAndOtherContent);
				btnNoCustomePopupDialog.setTypeface(faceButtonAndOtherContent);
				txtInformationCustomPopup.setTypeface(faceButtonAndOtherContent);
				btnYesCustomePopupDialog
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// Reads the row that the cancel icon recorded in positionToRemove.
								vehicleToRemove = myList
										.get(positionToRemove)
										.getVehicleNumber().trim();
								Log.e("VehicleToRemove",
										vehicleToRemove);

								// If the field holds this number, for example after its edit icon
								// was tapped, it is cleared; the text watcher then puts "+" back
								// so no save targets the deleted number.
								if (edtVehicle.getText().toString()
										.equalsIgnoreCase(vehicleToRemove.trim())) {

									edtVehicle.setText("");

								}

								if (Utils.checkConnectivity(ParkingDetailActivity.this)) {

									// The trimmed number goes to removeVehicleTask as params[0];
									// the row leaves myList only after a Success reply.
									new removeVehicleTask()
											.execute(vehicleToRemove);
								} else {
									ConstantData
											.showMessage(
													ParkingDetailActivity.this,
													"",
													dbHelper.CountryWiseText(
															ConstantData
																	.getLanguageFromSharedPreference(me),
															ParkingDetailActivity.this.getResources()
																	.getString(
																			R.string.network_unavailable)),
													null);
								}

								// The dialog closes at once, online or not; the progress dialog of
								// the task covers the wait.
								customDialog.dismiss();
							}

						});
				btnNoCustomePopupDialog.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});

				// customDialog is this same dialog, assigned before show(), so these calls give it
				// a transparent background and let an outside touch or Back cancel it.
				customDialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				customDialog.setCanceledOnTouchOutside(true);
				customDialog.dismiss();
				customDialog.setCancelable(true);

				// Set after setContentView so the dialog spans the screen width instead of the
				// default dialog width.
				this.getWindow().setLayout(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

			}

			catch (Exception e) {
				Log.e("Warning", "" + e);
			}
		}

		/**
		 * Registered only on the cross image; Yes and No have their own listeners set above.
		 */
		public void onClick(View view) {
			try {
				if (view == btnNoCustomePopupDialog) {
					customDialog.dismiss();
				}
				if (view == btnYesCustomePopupDialog) {
					customDialog.dismiss();
				}
				if (view == imageCrossCustomPopup) {
					customDialog.dismiss();
				}

			}

			catch (Exception e) {
				Log.e("Warning", "" + e);
			}

		}
	}

	// Background task class to bring list of users vehicles.
	public class CarNumbersList extends AsyncTask<Void, Void, String> {

		String Error = null;

		protected void onPreExecute() {
			try {
				super.onPreExecute();
				Utils.showOnlyProgressDialog(me);
			} catch (Exception e) {
				Log.e("Warning", e + "in pre execute");
				e.printStackTrace();
				ConstantData.showMessage(
						ParkingDetailActivity.this,
						"",
						dbHelper.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.technical_error_msg)), null);
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			getSharedPreferences("MirarenPreference", Context.MODE_PRIVATE);

			// SOAP Request
			SoapObject Request = new SoapObject("http://tempuri.org/",
					METHOD_LIST_VEHICLE);

			// The list request carries only the stored user id.
			Request.addProperty(KEY_USER_ID,
					ConstantData.getUserIdFromSharedPreference(me));

			Log.e("request--->", Request.toString());

			// SOAPSerialization Envelop
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			MarshalBase64 mb = new MarshalBase64();
			mb.register(soapEnvelope);
			soapEnvelope.dotNet = true;

			soapEnvelope.setOutputSoapObject(Request);

			// Android Http Connection
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"https://parking-service.example/mServices/UserVehicalsListWithStatus.asmx");
			try {
				// soap service call
				androidHttpTransport.call(SOAP_ACTION_LIST_VEHICLE,
						soapEnvelope);
				// getting response object
				response = soapEnvelope.getResponse();
				String result = response.toString();
				Log.e("result", result);

			} catch (Exception e) {
				response = e.toString();
				Error = response.toString();
				Log.e("error", e.toString());
			}

			return Error;
		}

		protected void onPostExecute(String result) {

			try {
				super.onPostExecute(result);

				Utils.dismissDialog();

				// On failure myList stays as it was and the switch keeps its layout state.
				if (Error != null) {
					ConstantData.showMessage(
							ParkingDetailActivity.this,
							"",
							dbHelper.CountryWiseText(
									ConstantData
											.getLanguageFromSharedPreference(me),
									getResources().getString(
											R.string.technical_error_msg)), null);
				} else {

					XMLParser parser = new XMLParser();
					Document doc = parser.getDomElement(response.toString());

					NodeList nl = doc
							.getElementsByTagName(KEY_Table);

					// Each Table element becomes one row whose id is its index in the reply; rows
					// are appended, so anything already in myList stays.
					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);
						ParkingDetailData data = new ParkingDetailData();
						data.setId(i);
						data.setUserID(parser.getValue(e, KEY_USER_ID));
						data.setVehicleNumber(parser.getValue(e,
								KEY_VEHICLE_NO));
						data.setStatus(parser.getValue(e,
								KEY_PARKING_STATUS));
						myList.add(data);

					}

					// A new adapter over the same myList replaces the one set in onCreate; both
					// read the shared list, so nothing added earlier is lost.
					adapter = new VehiclesAdapter(getApplicationContext());
					listVehicles.setAdapter(adapter);

					NodeList nl1 = doc
							.getElementsByTagName(KEY_Table1);

					// With several Table1 elements the last ParkingAlert wins; with none,
					// parkingStatus stays null, the comparison below throws and the catch shows
					// the technical error message.
					for (int i1 = 0; i1 < nl1.getLength(); i1++) {
						Element e1 = (Element) nl1.item(i1);
						parkingStatus = parser.getValue(e1,
								KEY_PARKING_ALERT);
					}

					// Only "1" checks the switch; any other value leaves it unchecked.
					if (parkingStatus
							.equalsIgnoreCase("1")) {
						togglePushOnOFF.setChecked(true);

					} else {
						togglePushOnOFF.setChecked(false);

					}
				}

			} catch (Exception e) {
				Log.e("Warning", e + "in post execute");
				ConstantData.showMessage(
						ParkingDetailActivity.this,
						"",
						dbHelper.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.technical_error_msg)), null);
			}

		}

	}

	/**
	 * Draws rows straight from the activity's myList, so callers change myList and then call
	 * notifyDataSetChanged; getItemId is the position itself.
	 */
	public class VehiclesAdapter extends BaseAdapter {

		Context mContext;

		int[] countryFlag;

		LayoutInflater layoutInflator;

		private LayoutInflater mInflater;
		ProgressBar progBar;

		AdvertiseLoader loader;

		String imagePath = "";

		public VehiclesAdapter(Context mContext) {
			super();

			this.mContext = mContext;
			mInflater = LayoutInflater.from(mContext);

		}

		@Override
		public int getCount() {
			return myList.size();
		}

		@Override
		public Object getItem(int pos) {
			return myList.get(pos);

		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			try {
				ViewHolder holder;
				// Recycled rows reuse the holder stored as their tag, so the lookups and the
				// common font run only when a row is first inflated.
				if (convertView == null) {

					convertView = mInflater.inflate(
							R.layout.custom_vehicle_parking_details, parent,
							false);
					holder = new ViewHolder();
					ViewGroup relativeMain = (ViewGroup) convertView
							.findViewById(R.id.relativeMain);
					Utils.setCommonFont(mContext, relativeMain);
					holder.txtVehicleNumber = (TextView) convertView
							.findViewById(R.id.txtVehicleNumber);
					holder.imgCancel = (ImageView) convertView
							.findViewById(R.id.imgCancel);
					holder.imgEdit = (ImageView) convertView
							.findViewById(R.id.imgEdit);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// A pending vehicle shows its number followed by the looked-up pending text in red
				// brackets and has no edit icon; INVISIBLE keeps its space so rows line up.
				if (myList.get(position).getStatus()
						.equalsIgnoreCase("Pending")) {

					String vehicalNo = myList.get(position)
							.getVehicleNumber();
					String stringStatus = dbHelper.CountryWiseText(
							ConstantData
									.getLanguageFromSharedPreference(me),
							getResources().getString(R.string.pending));
					// Example: number "AB1" shows as "AB1" directly followed by the bracketed
					// text, with no space between them; only the brackets and their text are red.
					String pendingLabel = "(" + stringStatus + ")";

					Spannable WordtoSpan = new SpannableString(pendingLabel);
					WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 0,
							WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					holder.txtVehicleNumber.setText(vehicalNo);
					holder.txtVehicleNumber.append(WordtoSpan);
					holder.imgEdit.setVisibility(View.INVISIBLE);
				} else {

					// Both branches set the icon and the text because a recycled row may still
					// carry the other state.
					holder.imgEdit.setVisibility(View.VISIBLE);
					holder.txtVehicleNumber.setText(myList.get(position)
							.getVehicleNumber());

				}

				// Listeners are set on every call because a recycled row now stands for a
				// different position, which the final parameter captures.
				holder.imgEdit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Saves the old number for the update request, puts it in the field with
						// the cursor at its end and sets the save label, so the next Add tap runs
						// updateVehicleNumber.
						oldVehicleNumberToSend = myList.get(position)
								.getVehicleNumber().trim();
						edtVehicle.setText(myList.get(position)
								.getVehicleNumber().trim());
						edtVehicle.requestFocus();
						edtVehicle
								.setSelection(edtVehicle.getText().toString()
										.trim().length());
						btnAdd.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me) , getResources().getString(R.string.save)));

						fromEdit = true;

					}
				});

				holder.imgCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Recorded before the dialog is built, since its Yes handler and
						// removeVehicleTask's success branch both index myList with it.
						positionToRemove = position;
						customDialog = new CustomeAlertPopDiloge(
								ParkingDetailActivity.this, myList
										.get(position).getVehicleNumber());
						// requestWindowFeature must come before show(), which runs the dialog's
						// onCreate and its setContentView.
						customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						customDialog.show();

					}
				});

			} catch (Exception e) {
				Log.e("Warning", "" + e);

			}
			return convertView;
		}

		/**
		 * Holds the row's views so getView finds them through the tag instead of searching again.
		 */
		public class ViewHolder {
			TextView txtVehicleNumber;
			ImageView imgCancel;
			ImageView imgEdit;
		}
	}
}
