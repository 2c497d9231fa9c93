/*
 * Lets a user register one or more vehicle plate numbers for parking alerts, or skip, before
 * moving on to CompaniesActivity. onCreate wires up a main plate field and an Add button that
 * inflates removable extra rows, which are tracked in edtList; text watchers keep the Add and Skip
 * buttons and the main field's layout weight in step with what has been typed. Continue joins the
 * main field and the non-empty extra rows into one comma-separated string and, when online, hands
 * it to setVehicleNumberTask, which posts it over SOAP and reads Status and VehicalNo from the
 * reply. onPostExecute then either stores the parking preferences and leaves, or shows a localized
 * dialog; Skip and the back button have their own exits.
 */
package com.miraren.firstparkingalerts;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraren.ConstantData;
import com.miraren.CustomDialog;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.AlarmReceiver;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.companies.CompaniesActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FirstTimeParkingAlertsActivity extends Activity implements
		View.OnClickListener {

	String pk = null;
	private Button btnContinue = null, btnSkip = null;
	private TextView txtEnter = null, txtWrong = null;
	private TextView txtHeaderInformation = null;
	private EditText edtParking = null;
	private InputStream inputStream = null;
	private String strMobile = "";
	private TextView txt_number_pattern;
	private Button btnAdd = null;
	private String plate_number = "skip";
	private RelativeLayout relativeMain;
	/**
	 * Extra plate fields that Continue reads. A row joins the list when it is inflated and again
	 * when it gets text after being cleared, and it leaves when it is emptied or removed, so only
	 * rows that still exist are ever read.
	 */
	private ArrayList<EditText> edtList = new ArrayList<EditText>();
	private LinearLayout container;
	private StringBuffer sb;
	/**
	 * Comma-joined plate list built by btn_continue_first_time_Click on the UI thread and read by
	 * doInBackground, so it must be set before the task is executed.
	 */
	private String finalVehicles = "";
	private Object response;
	/**
	 * SOAP action sent with the call; it must match the operation named by Method for the service
	 * to dispatch the request.
	 */
	private String ENTER_VEHICLE_SOAP_ACTION = "http://tempuri.org/SetVehicleNumber";
	private String Method = "SetVehicleNumber";
	private DBHelper dbHelper;
	/**
	 * Set by the extra rows' watchers only, so it reflects whichever extra row changed last;
	 * onBackPressed uses it together with the main field to decide whether to ask before leaving.
	 */
	private boolean hasData;
	/**
	 * Shared by showMessage and showMessageYesOrNo; their button listeners dismiss through this
	 * field, so they always act on the dialog created most recently.
	 */
	private CustomDialog dialog;
	private Activity me;

	private SharedPreferences preferences;

	private PendingIntent pendingIntent;
	private Typeface faceButtonAndOtherContent, faceHeader,faceForArabicText;

	/**
	 * Tag names looked up in the XML reply: each Table element is one result row, holding Status
	 * and VehicalNo children.
	 */
	static final String KEY_Table = "Table"; // parent node
	static final String KEY_STATUS = "Status";
	static final String KEY_Table_VehicleNo = "VehicalNo";
	private SharedPreferences.Editor ed;
	/**
	 * Written by doInBackground from the first Table row and read by onPostExecute; they start
	 * empty and are not cleared between runs.
	 */
	private String status = "", vehicleNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard closed when the screen opens, even though the plate field can
		// take focus.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(R.layout.first_time_parking_alerts);

		dbHelper = new DBHelper(this);
		dbHelper.open();

		relativeMain = (RelativeLayout) findViewById(R.id.relative_main_first_time_parking);

		me = this;

		preferences = getSharedPreferences("MirarenPreference", MODE_PRIVATE);

		faceHeader = Typeface.createFromAsset(getAssets(),"fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(),"fonts/button_and_other_content.ttf");
		faceForArabicText = Typeface.createFromAsset(getAssets(),"fonts/GE_Dinar_Two_Medium.otf");

		btnAdd = (Button) findViewById(R.id.btn_add);

		container = (LinearLayout) findViewById(R.id.container);

		btnContinue = (Button) findViewById(R.id.btn_continue_first_time);
		btnContinue.setOnClickListener(this);

		btnSkip = (Button) findViewById(R.id.btn_skip_first_time);
		btnSkip.setOnClickListener(this);

		edtParking = (EditText) findViewById(R.id.edit_parking_first_time);

		txtEnter = (TextView) findViewById(R.id.txt_enter_car_first_time);
		txtWrong = (TextView) findViewById(R.id.txt_send_first_time);
	    txt_number_pattern = (TextView) findViewById(R.id.txt_number_pattern);

		txtHeaderInformation = (TextView) findViewById(R.id.txt_header_information);

		txtEnter.setTypeface(faceButtonAndOtherContent);
		txtWrong.setTypeface(faceButtonAndOtherContent);
		txtHeaderInformation.setTypeface(faceHeader);
		btnContinue.setTypeface(faceButtonAndOtherContent);
		edtParking.setTypeface(faceButtonAndOtherContent);
			
        txt_number_pattern.setTypeface(faceButtonAndOtherContent);
       
		// Must run after every view is looked up, because it sets hints, labels and fonts on them.
		setTextLabelsFromDatabase();
		
		// When no format is stored this sets empty text, and setTextLabelsFromDatabase has already
		// hidden the view in that case.
		txt_number_pattern.setText(ConstantData.getVehicleNumberFormatFromSharedPreference(this));
		
		// The main field starts empty, so Add is hidden and the field takes a weight of 10 to fill
		// the room Add would use.
		if (edtParking.getText().toString().equalsIgnoreCase("")) {

			btnAdd.setVisibility(View.GONE);
			((LinearLayout.LayoutParams) edtParking.getLayoutParams()).weight = 10;
		}

		edtParking.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				
				// Any typing clears the "enter vehicle" error left by a previous Continue attempt.
				edtParking.setError(null);

				// Text present means Skip is no longer offered and Add appears; the weight drops
				// to 8.5 so the field shares the row with Add. Clearing the field reverses all
				// three.
				if (s.toString().length() > 0) {
					
					btnSkip.setVisibility(View.GONE);
					btnAdd.setVisibility(View.VISIBLE);
					
					LinearLayout.LayoutParams loparams = (LinearLayout.LayoutParams) edtParking
							.getLayoutParams();
					loparams.weight = 8.5f;
					edtParking.setLayoutParams(loparams);
				} else {

					btnSkip.setVisibility(View.VISIBLE);
					btnAdd.setVisibility(View.GONE);

					((LinearLayout.LayoutParams) edtParking.getLayoutParams()).weight = 10;
				}

			}
		});

		// Schedule a daily repeating broadcast to AlarmReceiver
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Because request code 0 and the same Intent give back the same PendingIntent, each
		// onCreate replaces the earlier alarm instead of adding another. The first firing is due
		// now, then roughly once a day.
		Intent alarmIntent = new Intent(this, AlarmReceiver.class);
		pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				pendingIntent);

		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					LayoutInflater inflater = (LayoutInflater) getBaseContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					// Each tap inflates a new row holding its own plate field and remove button;
					// the row is attached to container only after its listeners are set.
					final View addView = inflater.inflate(
							R.layout.row_parking, null);

					final EditText textOut = (EditText) addView
							.findViewById(R.id.edit_parking_compulsory_add);
					RelativeLayout containerNew = (RelativeLayout) addView.findViewById(R.id.container);
					Utils.setCommonFont(FirstTimeParkingAlertsActivity.this, containerNew);

				    // The hint follows the stored plate format when there is one, and otherwise a
				    // localized default, the same rule setTextLabelsFromDatabase applies to the
				    // main field.
				    if(ConstantData.getVehicleNumberFormatFromSharedPreference(FirstTimeParkingAlertsActivity.this).equalsIgnoreCase("")){
				    	 textOut.setHint(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.enter_vehicle_hint)));
				    }else{
				    	 textOut.setHint(ConstantData.getVehicleNumberFormatFromSharedPreference(FirstTimeParkingAlertsActivity.this));
				    }

					Button buttonRemove = (Button) addView
							.findViewById(R.id.btnRemove);
					
					buttonRemove
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									// Removing the last extra row shows Add again and narrows the
									// main field to weight 8.5, so the user can start a new row.
									edtList.remove(textOut);
									((LinearLayout) addView.getParent())
											.removeView(addView);

									if (edtList.size() == 0) {

										btnAdd.setVisibility(View.VISIBLE);
										LinearLayout.LayoutParams loparams = (LinearLayout.LayoutParams) edtParking
												.getLayoutParams();
										loparams.weight = 8.5f;
										edtParking.setLayoutParams(loparams);
									}

								}
							});

					textOut.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {}

						@Override
						public void afterTextChanged(Editable s) {

							// Emptying a row drops it from edtList and hides Add, so a blank row
							// cannot be followed by another; typing into it again puts it back in
							// the list and shows Add.
							if (s.toString().equalsIgnoreCase("")) {
								hasData = false;
								edtList.remove(textOut);
								btnAdd.setVisibility(View.GONE);
								LinearLayout.LayoutParams loparams = (LinearLayout.LayoutParams) edtParking
										.getLayoutParams();
								loparams.weight = 10;
								edtParking.setLayoutParams(loparams);
							} else {
								hasData = true;
								// The contains check stops a row from being listed twice, since it
								// is already added when it is first inflated.
								if (!edtList.contains(textOut)) edtList.add(textOut); // typed again after being cleared
								btnAdd.setVisibility(View.VISIBLE);
								LinearLayout.LayoutParams loparams = (LinearLayout.LayoutParams) edtParking
										.getLayoutParams();
								loparams.weight = 8.5f;
								edtParking.setLayoutParams(loparams);
							}

						}

					});

					// A newly inflated row is checked at once: while it is empty Add stays hidden,
					// and the row's own watcher shows Add again once it holds text.
					if (textOut.getText().toString().equalsIgnoreCase("")) {

						btnAdd.setVisibility(View.GONE);
						LinearLayout.LayoutParams loparams = (LinearLayout.LayoutParams) edtParking
								.getLayoutParams();
						loparams.weight = 10;
						edtParking.setLayoutParams(loparams);
					} else {
						btnAdd.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams loparams = (LinearLayout.LayoutParams) edtParking
								.getLayoutParams();
						loparams.weight = 8.5f;
						edtParking.setLayoutParams(loparams);
					}

					// The row is listed even while empty; btn_continue_first_time_Click skips
					// blank entries, so an untouched row adds nothing to the request.
					edtList.add(textOut);

					textOut.requestFocus();
					container.addView(addView);

				} catch (Exception e) {
					Log.e("Error in Add/Remove prt", e.toString());
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Shows the stored plate format as the main field's hint, or hides the pattern label and falls
	 * back to a localized default hint when no format is stored. The remaining labels are also
	 * localized through DBHelper.CountryWiseText; the Skip and Continue texts pass through it
	 * twice, with the outer call taking the inner result as its key.
	 */
	private void setTextLabelsFromDatabase() {

		if(ConstantData.getVehicleNumberFormatFromSharedPreference(this).equalsIgnoreCase("")){
			
		 txt_number_pattern.setVisibility(View.GONE);
		 edtParking.setHint(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.enter_vehicle_hint)));
		 
		}else{
			edtParking.setHint(ConstantData.getVehicleNumberFormatFromSharedPreference(this));
		}

		btnSkip.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), dbHelper.CountryWiseText(
				ConstantData.getLanguageFromSharedPreference(me),
				getResources().getString(R.string.skip))));

		btnContinue
				.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), dbHelper.CountryWiseText(
						ConstantData.getLanguageFromSharedPreference(me),
						getResources().getString(R.string.continue_parking))));

		ConstantData.getLableFromDb(
				this,
				dbHelper.CountryWiseText(
						ConstantData.getLanguageFromSharedPreference(me),
						getResources().getString(R.string.parking_alert_eng)),
				txtHeaderInformation);

		ConstantData.getLableFromDb(
				this,
				dbHelper.CountryWiseText(
						ConstantData.getLanguageFromSharedPreference(me),
						getResources()
								.getString(R.string.receive_parking_alert)),
				txtEnter);
		
		// Fonts are applied last, after all texts are set, across the whole layout and then to the
		// header.
		Utils.setCommonFont(this, relativeMain);
		Utils.setHeaderFont(this, txtHeaderInformation);
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.btn_continue_first_time:
				btn_continue_first_time_Click();
				break;
			// btn_skip_first_time_Click calls finish(), but this method keeps running, so the
			// preferences below are still committed. They record the skip, with isSkip set to true
			// and parkingStatus set to "off".
			case R.id.btn_skip_first_time:
				btn_skip_first_time_Click();
				SharedPreferences.Editor edt = preferences.edit();
				edt.putBoolean("isSkip", true);
				edt.putString("parkingStatus", "off");
				edt.commit();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires a main plate; otherwise it shows a localized error on the field and stops. Example:
	 * main "AB1" with extra rows "CD2" and "" gives sb "CD2,", then "AB1,CD2,", and after trimming
	 * "AB1,CD2". With no extra rows, "AB1," becomes "AB1".
	 */
	private void btn_continue_first_time_Click() {

		try {

			if (edtParking.getText().toString().equalsIgnoreCase("")) {
				
				edtParking
						.setError(dbHelper.CountryWiseText(
								ConstantData.getLanguageFromSharedPreference(me),
								getResources().getString(R.string.enter_vehicle_alert_msg)));
				edtParking.requestFocus();

			} else {

				sb = new StringBuffer();

				Log.e("SIZE", "" + edtList.size());

				for (int i = 0; i < edtList.size(); i++) {

					if (!edtList.get(i).getText().toString()
							.equalsIgnoreCase("")) {

						sb.append(edtList.get(i).getText().toString() + ",");
					}
				}

				finalVehicles = edtParking.getText().toString() +","+ sb.toString();

				finalVehicles = removeLastCharacter(finalVehicles);

				Log.e("String Final", finalVehicles);

				// Skip is hidden as soon as a submission is attempted, including when there is no
				// network.
				btnSkip.setVisibility(View.GONE);

				if (Utils.checkConnectivity(this)) {
					new setVehicleNumberTask().execute();
				} else {

					ConstantData.showMessage(
							this,
							"",
							dbHelper.CountryWiseText(
									ConstantData.getLanguageFromSharedPreference(me),
									getResources().getString(R.string.network_unavailable)),
							null);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Removes one trailing comma if there is one; an empty string or one without a trailing comma
	 * is returned unchanged. Only a single comma is removed, so "A,," becomes "A,".
	 */
	public String removeLastCharacter(String str) {
		String result = str;
		if (str.length() > 0) {
			char last = str.charAt(str.length() - 1);
			if (last == ',') {
				result = str.substring(0, str.length() - 1);
			} else {
				result = str;
			}
		}
		return result;
	}

	/**
	 * Opens CompaniesActivity with the "check" extra and closes this screen, so back navigation
	 * cannot return here.
	 */
	private void btn_skip_first_time_Click() {
		try {
			Intent intent = new Intent(this, CompaniesActivity.class);

			intent.putExtra("check", "check");
			startActivity(intent);

			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Single-button, non-cancelable dialog, so confirming is the only way out. Confirming stores
	 * only the main field's trimmed text as car_no, turns parking status on, clears isSkip, and
	 * moves on to CompaniesActivity. The scrollView argument is not read.
	 */
	public void showMessage(Activity c,String msg,View scrollView){
		try {
			dialog = new CustomDialog(new ContextThemeWrapper(c, R.style.MyTheme));
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.setContentView(R.layout.custom_dialoge);
			TextView textMessage = (TextView) dialog.findViewById(R.id.txt_alert_sub_title);
			TextView txtYes = (TextView) dialog.findViewById(R.id.btnyes);
			textMessage.setText(msg);
			dialog.setCancelable(false);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.show();

			txtYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Log.e("DONE", "ENJOY THE APP");

					SharedPreferences.Editor editCar = preferences.edit();
					editCar.putString("car_no", edtParking.getText().toString().trim());
					editCar.putString("parkingStatus", "on");
					editCar.putBoolean("isSkip", false);
					editCar.commit();

					btnSkip.setVisibility(View.GONE);
					Intent intent = new Intent(FirstTimeParkingAlertsActivity.this, CompaniesActivity.class);
					intent.putExtra("check", "check");
					startActivity(intent);
					finish();
				}
			});
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	private void btn_cancel_first_time_Click() {
		try{
			edtParking.setText("");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {


		Log.e("HasData", "" + hasData);

		// Asks for confirmation when the main field has text or the last-edited extra row had
		// text; otherwise it closes at once.
		if (edtParking.getText().toString().length() > 0 || hasData) {

			showMessageYesOrNo(
					dbHelper.CountryWiseText(
							ConstantData.getLanguageFromSharedPreference(me),
							getResources().getString(R.string.back_alert_msg)),
					null);
		} else {
			FirstTimeParkingAlertsActivity.this.finish();
		}

	}

	/**
	 * Two-button confirmation: Yes closes the activity and discards any typed plates, while No
	 * only dismisses the dialog. Both button labels are localized through
	 * ConstantData.getLableFromDb before the dialog is shown.
	 */
	public void showMessageYesOrNo(String msg, View scrollView) {
		try {
			dialog = new CustomDialog(
					new ContextThemeWrapper(this, R.style.MyTheme));
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			dialog.setContentView(R.layout.custom_dialoge_two_buttons);

			TextView textMessage = (TextView) dialog
					.findViewById(R.id.txt_alert_sub_title);
			TextView txtYes = (TextView) dialog.findViewById(R.id.btnyes);
			TextView txtNo = (TextView) dialog.findViewById(R.id.btnno);

			ConstantData.getLableFromDb(
					this,
					dbHelper.CountryWiseText(
							ConstantData.getLanguageFromSharedPreference(me),
							getResources().getString(R.string.yes)), txtYes);

			ConstantData.getLableFromDb(
					this,
					dbHelper.CountryWiseText(
							ConstantData.getLanguageFromSharedPreference(me),
							getResources().getString(R.string.no)), txtNo);

			textMessage.setText(msg);
			dialog.setCancelable(false);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.show();

			txtYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					FirstTimeParkingAlertsActivity.this.finish();
				}
			});

			txtNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the SetVehicleNumber call off the UI thread: onPreExecute shows a progress dialog,
	 * doInBackground fills the Error, status and vehicleNo fields, and onPostExecute dismisses the
	 * progress dialog and branches on those fields.
	 */
	public class setVehicleNumberTask extends
			AsyncTask<Void, Void, String> {
		String Error = null;

		@Override
		protected void onPreExecute() {
			try {
				super.onPreExecute();
				// If showing the progress dialog fails, a technical-error message is shown, but
				// the task still goes on to doInBackground.
				Utils.showOnlyProgressDialog(me);
			} catch (Exception e) {
				Log.e("Warning", e + "in pre execute");
				e.printStackTrace();
				ConstantData
						.showMessage(
								FirstTimeParkingAlertsActivity.this,
								"",
								dbHelper.CountryWiseText(
										ConstantData.getLanguageFromSharedPreference(me),
										getResources().getString(R.string.technical_error_msg)),
								null);
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// The request carries the stored user id, the comma-joined plate list and the stored
			// country id; dotNet is set so ksoap2 serializes the request in the form .NET web
			// services expect.
			SoapObject request = new SoapObject("http://tempuri.org/", Method);

			request.addProperty("UserId",
					ConstantData.getUserIdFromSharedPreference(FirstTimeParkingAlertsActivity.this));
			request.addProperty("VehicalNo", finalVehicles);
			request.addProperty("CountryId",
					ConstantData.getCountryIDFromSharedPreference(FirstTimeParkingAlertsActivity.this));

			Log.e("request--->", request.toString());

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(
					"https://parking-api.example/mServices/UserSetVehicalNumber.asmx");
			try {

				httpTransport.call(ENTER_VEHICLE_SOAP_ACTION, soapEnvelope);

				response = soapEnvelope.getResponse();

				String result = response.toString();
				Log.e("result", result);

				XMLParser parser = new XMLParser();

				// A plain "Invalid user" reply is not XML, so it goes straight to Error without
				// being parsed.
				if (result.equalsIgnoreCase("Invalid user")) {
					Error = result;

				} else {
					String xml = response.toString();
					
					Document doc = parser.getDomElement(xml);

					NodeList nl = doc.getElementsByTagName(KEY_Table);

					// Only the first row is read
					for (int i = 0; i < nl.getLength(); i++) {

						Element e = (Element) nl.item(i);

						status = parser.getValue(e, KEY_STATUS);

						vehicleNo = parser.getValue(e, KEY_Table_VehicleNo);
						// Returning here leaves Error null, which onPostExecute reads as success.
						// If the reply has no Table element, the method returns Error, which is
						// still null, and status keeps its earlier value.
						return result;

					}
				}

			} catch (Exception e) {
				// Any transport or parsing failure becomes the Error text; onPostExecute only logs
				// it and shows a generic technical-error message.
				response = e.toString();
				Error = response.toString();
				Log.e("error", e.toString());
			}

			return Error;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);
				Utils.dismissDialog();
				
				// Only the Error field drives this choice; the returned result is not examined.
				if(Error != null){
					Log.e("Error", Error);
					
					ConstantData.showMessage(FirstTimeParkingAlertsActivity.this, "",
							dbHelper.CountryWiseText(
									ConstantData.getLanguageFromSharedPreference(me),
									getResources().getString(R.string.technical_error_msg)),
							null);
					
				}else if (status.trim().equalsIgnoreCase("success")) {
					
					btnSkip.setVisibility(View.GONE);
					
					// A success with an empty VehicalNo means no approval is pending, so it stores
					// the prefs and leaves at once. A non-empty VehicalNo shows the approval
					// dialog, whose confirm button stores the same prefs before leaving.
					if(vehicleNo.equalsIgnoreCase("")){
						
						SharedPreferences.Editor editCar = preferences.edit();
						editCar.putString("car_no", edtParking.getText().toString().trim());
						editCar.putString("parkingStatus", "on");
						editCar.putBoolean("isSkip", false);
						editCar.commit();

						edtParking.setText("");

						btnSkip.setVisibility(View.GONE);
						
						Intent intent = new Intent(FirstTimeParkingAlertsActivity.this, CompaniesActivity.class);
						intent.putExtra("check", "check");
						startActivity(intent);
						finish();
					}else{

						String msg = dbHelper.CountryWiseText(
								ConstantData.getLanguageFromSharedPreference(me),
								getResources().getString(R.string.vehicle_waiting_for_approval));
						// The localized text marks where the plate goes with "***"; replacing it
						// with a space plus the plate gives, for "Vehicle *** waits" and "AB1",
						// "Vehicle  AB1 waits".
						if (msg.contains("***")) {
							msg = msg.replace("***", " " + vehicleNo);
						}
						
						showMessage(FirstTimeParkingAlertsActivity.this, msg, null);
					}
					
				} else if (status.equalsIgnoreCase("Already one request not approved")) {
					
					btnSkip.setVisibility(View.GONE);
					String msg = dbHelper.CountryWiseText(
							ConstantData.getLanguageFromSharedPreference(me),
							getResources().getString(R.string.vehicle_request_pending));
					if (msg.contains("***")) {
						msg = msg.replace("***", " " + vehicleNo);
					}

					showMessage(FirstTimeParkingAlertsActivity.this, msg, null);
				}
			} catch (Exception e) {
				Log.e("Warning", "" + e);

				ConstantData.showMessage(
						FirstTimeParkingAlertsActivity.this,
						"",
						dbHelper.CountryWiseText(
								ConstantData.getLanguageFromSharedPreference(me),
								getResources().getString(R.string.technical_error_msg)),
						null);
			}

		}
	}

}
