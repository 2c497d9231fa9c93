/*
 * Runs the sign-up screen. If the stored isRegistered flag is set, it sends the user straight on;
 * otherwise it reads the language, country, location, city and area passed in the Intent, gets a
 * messaging registration ID, then loads the country list and, chained after it, the business
 * category list from SOAP services. The user picks a country from a searchable dialog, enters
 * name, phone and gender, ticks categories and accepts the terms; submit runs validation() and
 * then RegistrationTask, whose result is saved to the MirarenPreference file before the next
 * screen opens. The three network tasks share the response field, written in doInBackground and
 * parsed in onPostExecute.
 */
package com.miraren.registration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.miraren.ConstantData;
import com.miraren.CustomDialog;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.GcmIntentService;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.companies.CompaniesActivity;
import com.miraren.firstparkingalerts.FirstTimeParkingAlertsActivity;
import com.miraren.language.LanguageActivity;
import com.miraren.registration.businesscategory.BusinessCategoryAdapter;
import com.miraren.registration.country.CountryData;

import java.io.IOException;
import java.io.InputStream;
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

import static com.miraren.ConstantData.getLableFromDb;
import static com.miraren.ConstantData.getLanguageFromSharedPreference;
import static com.miraren.ConstantData.hideSoftKeyboard;
import static com.miraren.ConstantData.showMessage;

public class RegistrationActivity extends Activity implements View.OnClickListener {
	/**
	 * Name of the element that wraps each result row in the SOAP responses; every task's
	 * onPostExecute walks all elements with this tag.
	 */
	static final String KEY_Table = "Table";
	private Button btnSubmit;
	private EditText edtName, editCountry, editPhone;
	private CheckBox chkTerms;
	private TextView txtTermsConditions, txtHowItWorks, txtBusinessCategory,
			txtSelctCountryCode, txtMale, txtFemale, txtHeaderInformation, txtEnterPhoneCountry;
	private Activity activity;
	private SharedPreferences preferences;
	private Typeface faceHeader, faceButtonAndOtherContent, faceForArabicText;
	private RadioGroup radioGenterGroup;
	private RadioButton radioButtonMale, radioButtonFemale;
	/**
	 * gender starts as "M" to match the male button, and the radio listener switches it between
	 * "M" and "F". categoryIds is rebuilt on every submit and is also read by onBackPressed to
	 * tell whether anything was entered.
	 */
	private String lang, name, mobileNo, langId, gender = "M", categoryIds = "",
			cntryCode = "", VehicalStatus = "";
	private ListView lvBusinessCategory;
	private String CountrySOAPAction = "http://tempuri.org/GetCountryList";
	private String CountryMethod = "GetCountryList";
	private String CategorySOAPAction = "http://tempuri.org/GetCategoryList";
	private String CategoryMethod = "GetCategoryList";
	private String RegistrationSOAPAction = "http://tempuri.org/UserRegistration";
	private String RegistrationMethod = "UserRegistration";
	Context me;
	private  String vehicleNumberFormat = "";
	/**
	 * Holds the last SOAP result or, after a failure, the exception text. Each task sets it in
	 * doInBackground and reads it in onPostExecute, so a task that runs later overwrites the value
	 * of the one before.
	 */
	private Object response;
	private CustomDialog dialog;
	private String UserId;
	private InputStream is;
	/**
	 * Rows currently shown by the country dialog; filter() narrows this list in place and the
	 * dialog's dismiss listener refills it.
	 */
	ArrayList<CountryData> countryList = new ArrayList<CountryData>();
	/**
	 * Unfiltered copy of every loaded country, filled by GetCountriesTask; filter() and the
	 * dialog's dismiss listener rebuild countryList from it.
	 */
	ArrayList<CountryData> tmpCountryList = new ArrayList<CountryData>();
	ListView lv_dialog;
	TextView tv_No_Data;
	CustomAdapter adp;
	int countrySelectedItem = -1;
	private String countryName = "";
	private String isoCode;
	/**
	 * When set, GetCountriesTask opens the country dialog as soon as the list has loaded and then
	 * clears the flag.
	 */
	private boolean isClick = false;
	ArrayList<CategoryData> categoryList = new ArrayList<CategoryData>();
	private BusinessCategoryAdapter businessCategoryAdapter;
	private String city = "", area = "";
	double latitude, longitude;
	private Location mLastLocation;
	private DBHelper helper;
	private ArrayList<String> selectedCategoryIds;
	String[] country;
	private String countryId;
	private String countryNameToCompare ="";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The helper is opened before anything else because the catch block below and
		// setTextLabelsFromDatabase both call it. Any exception thrown while wiring the screen
		// ends in the generic technical-error message.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);
		selectedCategoryIds = new ArrayList<String>();
		helper = new DBHelper(this);
		helper.open();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
				.cancel(GcmIntentService.NOTIFICATION_ID);
		activity = RegistrationActivity.this;
		me = this;
		// Kept in a field because RegistrationTask reads the device ID through it from its
		// background thread.
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		preferences = getSharedPreferences("MirarenPreference",
				MODE_PRIVATE);
		try {
			// A user who is already registered never sees this form: the activity starts
			// FirstTimeParkingAlertsActivity with extra "check" and finishes, and the return skips
			// the network load and label setup below.
			if (preferences.getBoolean("isRegistered", false)) {
				Intent in = new Intent(RegistrationActivity.this,
						FirstTimeParkingAlertsActivity.class);
				in.putExtra("check", "chk");
				startActivity(in);
				finish();
				return;
			} else {

				// These extras come from the screen that starts registration. Longitude is read
				// under the key "longtitude", and both coordinates default to 0 when the extra is
				// missing. countryName is later compared with each country's CountryName value to
				// preselect a country.
				lang = getIntent().getStringExtra("lang");
				langId = getIntent().getStringExtra("langId");
				countryName =  getIntent().getStringExtra("country");
				latitude =	getIntent().getDoubleExtra("latitude", 0);
				longitude = getIntent().getDoubleExtra("longtitude", 0);
				city =	getIntent().getStringExtra("city");
				area = getIntent().getStringExtra("area");
				
				Log.e("countryName", countryName);
				
				
				// Check device for Play Services APK. If check succeeds,
				// proceed with
				// GCM registration.
				if (Utils.checkPlayServices(RegistrationActivity.this)) {
					gcm = GoogleCloudMessaging
							.getInstance(RegistrationActivity.this);
					// regid is sent later as DeviceId. An empty value starts
					// GCMRegisterBackground, which registers and stores a new ID.
					regid = Utils.getRegistrationId(RegistrationActivity.this);
					Log.e("GCM Registration ID==>", regid);
					if (regid.isEmpty()) {
						new GCMRegisterBackground().execute();
					}
				}

				lvBusinessCategory = (ListView) findViewById(R.id.list_business_category);
				faceHeader = Typeface.createFromAsset(getAssets(),
						"fonts/header.ttf");
				faceButtonAndOtherContent = Typeface.createFromAsset(
						getAssets(), "fonts/button_and_other_content.ttf");

				editCountry = (EditText) findViewById(R.id.edit_country_code_registration);
				editPhone = (EditText) findViewById(R.id.edit_phone_registration);
				edtName = (EditText) findViewById(R.id.edit_name_registration);
				radioGenterGroup = (RadioGroup) findViewById(R.id.radio_button_male_and_female_radio_button);

				txtHeaderInformation = (TextView) findViewById(R.id.txt_header_information);
				txtSelctCountryCode = (TextView) findViewById(R.id.txt_country_code_and_mobile_no_header_text);
				txtMale = (TextView) findViewById(R.id.txt_male);
				txtFemale = (TextView) findViewById(R.id.txt_female);
				txtBusinessCategory = (TextView) findViewById(R.id.txt_business_category);
				txtHowItWorks = (TextView) findViewById(R.id.txt_how_it_works);
				radioButtonMale = (RadioButton) findViewById(R.id.radio_button_male);
				radioButtonFemale = (RadioButton) findViewById(R.id.radio_button_female);
				btnSubmit = (Button) findViewById(R.id.btn_submit);
				txtTermsConditions = (TextView) findViewById(R.id.txt_terms_and_conditions);
				chkTerms = (CheckBox) findViewById(R.id.chk_terms);
				txtEnterPhoneCountry = (TextView) findViewById(R.id.txt_country_code_and_mobile_no_header_text);

				editCountry.setOnClickListener(this);
				btnSubmit.setOnClickListener(this);

				edtName.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Clears the error set by validation() as soon as the field holds any text
						// again.
						if (s.toString().length() > 0) {
							edtName.setError(null);
						}
					}
				});

				editPhone.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Same rule as the name field: typing clears the phone error.
						if (s.toString().length() > 0) {
							editPhone.setError(null);
						}
					}
				});

				radioGenterGroup
						.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								// Only the two known button IDs change gender; any other ID leaves
								// the previous value in place.
								if (checkedId == R.id.radio_button_male) {
									gender = "M";
								} else if (checkedId == R.id.radio_button_female) {
									gender = "F";
								}

							}
						});

				txtTermsConditions.setOnClickListener(this);
				txtHowItWorks.setOnClickListener(this);

				
			}

			// Country loading starts here. GetCategoriesTask is only started from the country
			// task's onPostExecute, so categories load after countries, and only if their parsing
			// succeeds.
			if (Utils.checkConnectivity(me)) {
				new GetCountriesTask().execute();
			} else {
				showMessage(RegistrationActivity.this, "", helper.CountryWiseText(getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);	
			}

			

			// Runs right after the country task is queued, so the labels are set on the main
			// thread while the request is still in flight.
			setTextLabelsFromDatabase();

		} catch (Exception e) {
			showMessage(RegistrationActivity.this, "", helper.CountryWiseText(getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
		}

	}

	private void setTextLabelsFromDatabase() {

		// Each label, hint and button gets the text that helper.CountryWiseText returns for the
		// stored language and a string-resource key, placed through getLableFromDb or setHint.
		try {
			helper.open();
			getLableFromDb(
					RegistrationActivity.this,
					helper.CountryWiseText(getLanguageFromSharedPreference(me),
							getResources().getString(R.string.app_name_header)),
					txtHeaderInformation);

			getLableFromDb(RegistrationActivity.this,helper.CountryWiseText(
					getLanguageFromSharedPreference(me),
					getResources().getString(R.string.reg_select_bus_cat)),
					txtBusinessCategory);
			editPhone.setHint(helper.CountryWiseText(
					getLanguageFromSharedPreference(this), helper
							.CountryWiseText(
									getLanguageFromSharedPreference(me),
									getResources().getString(
											R.string.reg_phone))));
			edtName.setHint(helper.CountryWiseText(
					getLanguageFromSharedPreference(this), helper
							.CountryWiseText(
									getLanguageFromSharedPreference(me),
									getResources().getString(
											R.string.reg_name))));
			getLableFromDb(RegistrationActivity.this,helper.CountryWiseText(
					getLanguageFromSharedPreference(me),
					getResources().getString(R.string.reg_select_bus_cat)),
					txtBusinessCategory);

			getLableFromDb(
					RegistrationActivity.this,
					helper.CountryWiseText(
							getLanguageFromSharedPreference(me),
							getResources().getString(
									R.string.enter_country_and_phone)), txtEnterPhoneCountry);

			getLableFromDb(
					RegistrationActivity.this,
					helper.CountryWiseText(
							getLanguageFromSharedPreference(me),
							getResources().getString(
									R.string.i_accept_terms)),
					txtTermsConditions);
			getLableFromDb(RegistrationActivity.this,
					" "+ helper.CountryWiseText(
							getLanguageFromSharedPreference(me),
							getResources().getString(R.string.reg_male)), txtMale);
			getLableFromDb(RegistrationActivity.this,
					" "+ helper.CountryWiseText(
							getLanguageFromSharedPreference(me),
							getResources().getString(R.string.reg_female)),
							txtFemale);
			getLableFromDb(RegistrationActivity.this,helper.CountryWiseText(
					getLanguageFromSharedPreference(me),
					getResources().getString(R.string.reg_submit)), btnSubmit);
			getLableFromDb(RegistrationActivity.this,helper.CountryWiseText(
					getLanguageFromSharedPreference(me),
					getResources().getString(R.string.reg_how_it_works)),
					txtHowItWorks);
			getLableFromDb(
					RegistrationActivity.this,
					helper.CountryWiseText(
							getLanguageFromSharedPreference(me),
							getResources().getString(
									R.string.enter_country_and_phone)), txtSelctCountryCode);

			// The terms text is set again as a SpannableString with one UnderlineSpan running from
			// 0 to its length, so the whole line shows underlined. This replaces the plain text
			// that getLableFromDb set above.
			String termsText = helper.CountryWiseText(
					getLanguageFromSharedPreference(me), getResources()
							.getString(R.string.i_accept_terms));
			SpannableString content = new SpannableString(termsText);
			content.setSpan(new UnderlineSpan(), 0, termsText.length(), 0);
			txtTermsConditions.setText(content);
			
			// The common font goes to every view under relative_main, and after that the header
			// font is set on the title.
			ViewGroup root = (ViewGroup) findViewById(R.id.relative_main);
			Utils.setCommonFont(me, root);
			Utils.setHeaderFont(me, txtHeaderInformation);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The country field opens the picker dialog instead of taking typed input.
		case R.id.edit_country_code_registration:
			hideSoftKeyboard(activity);

			// An empty countryList means no countries are loaded, so tapping the field retries the
			// download instead of opening an empty dialog.
			if (countryList.size() < 1) {
				if (ConstantData.checkConnectivity(me)) {
					new GetCountriesTask().execute();
				} else {
					showMessage(RegistrationActivity.this, "", helper.CountryWiseText(getLanguageFromSharedPreference(me), getResources().getString(R.string.network_unavailable)), null);
				}

			} else {
				showCountryDialog();

			}

			break;
		case R.id.txt_terms_and_conditions:
			Intent intent = new Intent(RegistrationActivity.this,
					TermsAndCondition.class);
			startActivity(intent);
			break;

		case R.id.btn_submit:
			try {

				// Reads the selection state straight from the adapter's data. Until
				// GetCategoriesTask has set businessCategoryAdapter it is null; the resulting
				// exception is caught below, and validation() is not reached.
				List<CategoryData> categoryList = businessCategoryAdapter.businessCategoryData;
				// collect the current selection afresh on every submit
				selectedCategoryIds.clear();
				for (int i = 0; i < categoryList.size(); i++) {

					CategoryData singleCategory = categoryList.get(i);

					if (singleCategory.isSelected()) {
						selectedCategoryIds.add(categoryList.get(i).getcategoryId());
					}
				}

				// Turns the list into the comma-separated string the request sends. For example,
				// ids "3" and "7" give "[3, 7]", which becomes "3,7" once the brackets and spaces
				// are stripped; spaces inside an id would be removed too.
				categoryIds = selectedCategoryIds.toString();
				categoryIds = categoryIds.replace("[", "");
				categoryIds = categoryIds.replace("]", "");
				categoryIds = categoryIds.replace(" ", "");
				validation();

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.txt_how_it_works:
			Intent in = new Intent(RegistrationActivity.this, HowItWorks.class);
			startActivity(in);
			break;

		}

	}

	// validation
	@SuppressLint("CommitPrefEdits")
	public void validation() {
		// Checks run in order and stop at the first failure, so the user sees one error at a time:
		// empty name, empty phone, a phone that isGlobalPhoneNumber rejects, a number that
		// Utils.isNumberValid rejects for the current isoCode, gender, no category, and terms
		// unticked.
		try {

			if (edtName.getText().toString().trim().equalsIgnoreCase("")) {

				edtName.requestFocus();
				edtName.setError(helper.CountryWiseText(
						getLanguageFromSharedPreference(me), getResources()
								.getString(R.string.enter_name_validation)));

			} else if (editPhone.getText().toString().trim()
					.equalsIgnoreCase("")) {

				editPhone.requestFocus();
				editPhone.setError(helper.CountryWiseText(
						getLanguageFromSharedPreference(me), getResources()
								.getString(R.string.enter_phone_validation)));

			} else if (editPhone.getText().toString().trim().length() > 0
					&& !PhoneNumberUtils
							.isGlobalPhoneNumber(editPhone.getText().toString().trim())) {

				editPhone.setError(helper.CountryWiseText(
						getLanguageFromSharedPreference(me), getResources()
								.getString(R.string.enter_valid_phone)));

			} else if (!Utils.isNumberValid(editPhone.getText().toString(),
					isoCode)) {
				// A number that fails the country check is also cleared from the field, unlike the
				// format check above, which keeps the text.
				editPhone.requestFocus();
				editPhone.setText("");
				editPhone.setError(helper.CountryWiseText(
						getLanguageFromSharedPreference(me), getResources()
								.getString(R.string.enter_valid_phone)));
			}

			else if (gender == null) {

				showMessage(
						activity,
						"",
						helper.CountryWiseText(
								getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.select_gender_validation)),
						null);

			} else if (selectedCategoryIds.size() <= 0) {

				showMessage(
						activity,
						"",
						helper.CountryWiseText(
								getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.select_business_cat_validation)),
						null);

			}

			else if (!chkTerms.isChecked()) {
				showMessage(
						activity,
						"",
						helper.CountryWiseText(
								getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.you_must_accept_terms)), null);

			} else {
				// The inputs are copied into fields here because RegistrationTask reads name and
				// mobileNo from its background thread rather than from the views.
				name = edtName.getText().toString();
				mobileNo = editPhone.getText().toString();
				if (Utils.checkConnectivity(me)) {
					new RegistrationTask().execute();
				} else {
					showMessage(
							RegistrationActivity.this,
							"",
							helper.CountryWiseText(
									getLanguageFromSharedPreference(me),
									getResources().getString(
											R.string.network_unavailable)),
							null);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showCountryDialog() {

		// Builds a fresh dialog on each call over the shared countryList. Its search, selection
		// and dismiss listeners all work on that list and on tmpCountryList.
		final Dialog dialog = new Dialog(RegistrationActivity.this,
				R.style.customDialog);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.choose_country_dailog);
		lv_dialog = (ListView) dialog.findViewById(R.id.lv_dialog);
		tv_No_Data = (TextView) dialog.findViewById(R.id.txtNoData);

		final EditText edtSearch = (EditText) dialog
				.findViewById(R.id.editSearchCountry);

		adp = new CustomAdapter(me, R.layout.country_daliog_row, countryList);
		
		edtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke refilters by lower-cased prefix. filter() lower-cases the text
				// again before comparing, so the match ignores case on both sides.
				String text = edtSearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				adp.filter(text);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});

		lv_dialog.setAdapter(adp);
		// postDelayed runs this on the UI thread 100 ms later. It scrolls to the current country
		// by treating countryId as a one-based row number: id "5" scrolls to position 4.
		lv_dialog.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(countryId != null){
					lv_dialog.setSelection(Integer.parseInt(countryId) - 1);
				}
			}
		}, 100L);

				lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						dialog.dismiss();

						editCountry.setText(countryList.get(position)
								.getCountryName());

					// position indexes the possibly filtered countryList, so the chosen name is
					// looked up again by name to copy its id, ISO code, name and plate format. If
					// two rows share a name, the last match wins.
					for(int i=0;i<countryList.size();i++){
						CountryData c = countryList.get(i);
						
						if(c.getCountryName().equalsIgnoreCase(editCountry.getText().toString())){
							countryId = c.getCountryId();
							isoCode = c.getIsoCode();
							countryNameToCompare = c.getCountryName();
							vehicleNumberFormat = c.getVehicleNumberFormat();
						Log.e("vehicleNumberFormat", vehicleNumberFormat);
							
							Log.e("countryId",countryId);
									
						}
					}
						
					}
					
				});

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// Closing the dialog always restores the full list, so a search typed in
						// one opening does not leave countryList narrowed for the next opening or
						// for the size check in onClick.
						countryList.clear();
						countryList.addAll(tmpCountryList);

					}
				});

				dialog.show();

				// Dimming is applied to the activity's own window, with an amount of 0.2.
				getWindow().getAttributes().dimAmount = 0.2f;
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	}

	@Override
	public void onBackPressed() {

		Log.e("Count", "" + BusinessCategoryAdapter.count);
		ArrayList<CategoryData> businessCategoryData = businessCategoryAdapter == null ? null : businessCategoryAdapter.businessCategoryData;
		// Any of these counts as unsaved input and brings up a confirmation: a typed name, country
		// or phone, a built categoryIds string, the ticked terms box, or
		// BusinessCategoryAdapter.count above zero. Otherwise, back behaves normally.
		if (edtName.getText().toString().length() > 0
				|| editCountry.getText().toString().length() > 0
				|| editPhone.getText().toString().length() > 0
				|| categoryIds.length() > 0 || chkTerms.isChecked()
				|| BusinessCategoryAdapter.count > 0 ) {

			showMessageYesOrNo(helper.CountryWiseText(
					getLanguageFromSharedPreference(me),
					getResources().getString(R.string.back_alert_msg)),null);
		} else {
			super.onBackPressed();
		}

	}

	public void showMessageYesOrNo(String message, View view) {

		try {
			// Two-button confirmation that reuses the dialog field. It is not cancelable, so only
			// Yes closes it, which dismisses the dialog and finishes the activity, or No, which
			// dismisses it only.
			dialog = new CustomDialog(new ContextThemeWrapper(this,
					R.style.MyTheme));

			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			dialog.setContentView(R.layout.custom_dialoge_two_buttons);
			final TextView textMessage = (TextView) dialog
					.findViewById(R.id.txt_alert_sub_title);
			TextView yes = (TextView) dialog.findViewById(R.id.btnyes);
			TextView no = (TextView) dialog.findViewById(R.id.btnno);

            getLableFromDb(RegistrationActivity.this, helper.CountryWiseText(
							getLanguageFromSharedPreference(me), getResources()
									.getString(R.string.yes)), yes);
			getLableFromDb(RegistrationActivity.this, helper.CountryWiseText(
							getLanguageFromSharedPreference(me), getResources()
									.getString(R.string.no)), no);
			textMessage.setText(message);
			dialog.setCancelable(false);

			dialog.getWindow().setLayout(
					android.view.WindowManager.LayoutParams.FILL_PARENT,
					android.view.WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.show();

			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();

				}
			});
			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// custom adapter dialog

	public class CustomAdapter extends ArrayAdapter<CountryData> {

		/**
		 * Only context and resource reach the base class. getCount and getItem read countryList
		 * directly, so the changes filter() makes show up after notifyDataSetChanged.
		 */
		public CustomAdapter(Context context, int resource,
				ArrayList<CountryData> objects) {
			super(context, resource);

		}

		@Override
		public int getCount() {
			return countryList.size();
		}

		@Override
		public CountryData getItem(int position) {
			return countryList.get(position);
		}

		ViewHolder holder;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Rows are inflated from R.layout.row, not from the resource given to the constructor.
			// A recycled view carries its ViewHolder in its tag, so findViewById and setFont run
			// once per row view.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.row, null);
				holder = new ViewHolder();
				holder.txtName = (TextView) convertView
						.findViewById(R.id.txt_option);
				Utils.setFont(me, holder.txtName);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			holder.txtName
					.setText(countryList.get(position).getCountryName());

			return convertView;

		}

		// holds all row elements
		class ViewHolder {
			TextView txtName;
			ImageView img;
		}

		// Filters the country list by name prefix
		public void filter(String charText) {
			// Rebuilds countryList from tmpCountryList. Empty text restores every row; otherwise
			// only names that start with the text are kept, so "in" keeps a name like "India" but
			// not "Bahrain". Then either the list or the no-data text is made visible.
			try {
				charText = charText.toLowerCase(Locale.getDefault());
				countryList.clear();
				if (charText.length() == 0) {
					countryList.addAll(tmpCountryList);
				} else {
					for (CountryData st : tmpCountryList) {
						if (st.getCountryName()
								.toLowerCase(Locale.getDefault())
								.startsWith(charText)) {
							countryList.add(st);
						}
					}
				}
				if (countryList.size() > 0) {
					lv_dialog.setVisibility(View.VISIBLE);
					tv_No_Data.setVisibility(View.GONE);
				} else {
					lv_dialog.setVisibility(View.GONE);
					tv_No_Data.setVisibility(View.VISIBLE);
				}
				notifyDataSetChanged();
			} catch (Exception e) {
				Log.e("Warning", "" + e);
				e.printStackTrace();
			}
		}

	}

	/** *************Async Task For Counry******************* */

	public class GetCountriesTask extends AsyncTask<Void, Void, String> {
		/**
		 * Stays null on success; after a failure it holds the exception text, which is also the
		 * task's result.
		 */
		String Error = null;

		@Override
		protected void onPreExecute() {
			try {
				super.onPreExecute();
				// This progress dialog is dismissed by GetCategoriesTask.onPostExecute, not by
				// this task.
				Utils.showOnlyProgressDialog(me);
			} catch (Exception e) {
				Log.e("Warning", e + "in pre execute");
				e.printStackTrace();
				showMessage(RegistrationActivity.this, "", helper.CountryWiseText(getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);	
			}
		}

		@Override
		protected String doInBackground(Void... params) {

			SoapObject Request = new SoapObject("http://tempuri.org/", CountryMethod);
			Log.e("request--->", Request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			new MarshalBase64().register(soapEnvelope);
			// The request carries no properties. Setting dotNet selects the .NET-style encoding
			// that ksoap2 offers for ASMX services.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE httpTransport = new HttpTransportSE("https://mobile-service.example/mServices/CountryMaster.asmx");

			try {

				httpTransport.call(CountrySOAPAction, soapEnvelope);
				response = soapEnvelope.getResponse();
				response.toString();

			} catch (Exception exception) {
				response = exception.toString();
				Error = response.toString();
				Log.e("error", exception.toString());
			}
			return Error;
		}

		@Override
		protected void onPostExecute(final String result) {
			try {
				super.onPostExecute(result);

				XMLParser parser = new XMLParser();
				String xml = response.toString();
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(KEY_Table);
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					CountryData cd = new CountryData();
					cd.setCountryId(parser.getValue(e, "CountryId"));
					
					// Each Table row becomes a CountryData whose display name comes from the
					// column named by lang. The row whose CountryName equals the country from the
					// Intent is preselected: its lang-column name fills the country field, and its
					// id, ISO code and plate format become current.
					if( countryName.equalsIgnoreCase(parser.getValue(e, "CountryName")) ){
						countryNameToCompare  = parser.getValue(e, "CountryName");
						countryName = parser.getValue(e, lang);
						isoCode = parser.getValue(e, "ISOCode").trim();
						editCountry.setText(countryName);
						countryId =  parser.getValue(e, "CountryId");
						vehicleNumberFormat = parser.getValue(e, "VehicalNo_Formate").trim();
						Log.e("CountryID", countryId);
					}

					cd.setCountryName(parser.getValue(e, lang));
					cd.setIsoCode(parser.getValue(e, "ISOCode").trim());
					cd.setVehicleNumberFormat(parser.getValue(e,
							"VehicalNo_Formate").trim());
					countryList.add(cd);

				}
				// tmpCountryList receives the full list here. filter() and the dialog's dismiss
				// listener rebuild countryList from it.
				tmpCountryList.addAll(countryList);
				if (isClick) {
					showCountryDialog();
					isClick = false;
				}
				// Categories are requested only after the countries parse; an exception above
				// skips this call, and the technical error shows instead.
				new GetCategoriesTask().execute();
				

			} catch (Exception e) {
				Log.e("Warning", e + "in post execute");
				showMessage(RegistrationActivity.this, "", helper.CountryWiseText(getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);	
			}

		}
	}

	/** ************** Async Task For Category **************** */

	public class GetCategoriesTask extends AsyncTask<Void, Void, String> {
		String Error = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params) {

			SoapObject Request = new SoapObject("http://tempuri.org/", CategoryMethod);
			Log.e("request--->", Request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			new MarshalBase64().register(soapEnvelope);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE httpTransport = new HttpTransportSE("https://mobile-service.example/mServices/CategoryMaster.asmx");

			try {

				httpTransport.call(CategorySOAPAction, soapEnvelope);

				response = soapEnvelope.getResponse();
				Log.e("result", response.toString());

			} catch (Exception exception) {
				response = exception.toString();
				Error = response.toString();
				Log.e("error", exception.toString());
			}
			return Error;
		}

		@Override
		protected void onPostExecute(final String result) {
			try {
				super.onPostExecute(result);
				// Closes the progress dialog opened by GetCountriesTask.onPreExecute.
				Utils.dismissDialog();
				XMLParser parser = new XMLParser();
				String xml = response.toString();
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(KEY_Table);
				// The CategoryId and CategoryName of each Table row become a CategoryData. The
				// adapter built on this list keeps the selection state that submit reads.
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					CategoryData cd = new CategoryData();
					cd.setcategoryId(parser.getValue(e, "CategoryId"));
					cd.setcategoryName(parser.getValue(e, "CategoryName"));
					categoryList.add(cd);
				}
				businessCategoryAdapter = new BusinessCategoryAdapter(
						RegistrationActivity.this, categoryList);
				lvBusinessCategory.setAdapter(businessCategoryAdapter);

			} catch (Exception e) {
				Log.e("Warning", e + "in post execute");
				showMessage(RegistrationActivity.this, "",	helper.CountryWiseText(getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);	

			}

		}
	}

	/***************************** Registration ************************** */
	public class RegistrationTask extends AsyncTask<Void, Void, String> {

		String Error = null;

		@Override
		protected void onPreExecute() {
			try {
				super.onPreExecute();
				Utils.showOnlyProgressDialog(me);
			} catch (Exception e) {
				Log.e("Warning", e + "in pre execute");
				e.printStackTrace();
				showMessage(RegistrationActivity.this, "", helper.CountryWiseText(getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			TelephonyManager mTelephonyMgr;
			mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			SoapObject Request = new SoapObject("http://tempuri.org/",
					RegistrationMethod);

			// The properties are added under the parameter names of the UserRegistration call, and
			// DeviceType is always "A".
			Request.addProperty("Name", name);
			Request.addProperty("Gender", gender);
			Request.addProperty("MobileNo", mobileNo);
			Request.addProperty("DeviceId", regid);
			Request.addProperty("DeviceType", "A");
			Request.addProperty("CountryId", countryId);
			
			
			// For any country whose name is not "Kuwait" (ignoring case), the Intent location goes
			// as "lat,long": latitude 12.5 and longitude 77.6 give "12.5,77.6", plus city and
			// area. That country instead gets "0.0,0.0" and "Kuwait" for both City and Area.
			if(!countryNameToCompare.equalsIgnoreCase("Kuwait")){
				Request.addProperty("lat_long", latitude+","+longitude);
				Request.addProperty("City", city);
				Request.addProperty("Area", area);
			}else{
				Request.addProperty("lat_long", "0.0"+","+"0.0");
				Request.addProperty("City", "Kuwait");
				Request.addProperty("Area", "Kuwait");
				
			}
			Request.addProperty("LanguageId", langId);
			Request.addProperty("CategoryId", categoryIds);
			// IMEI_No is read through the telephonyManager field set in onCreate.
			Request.addProperty("IMEI_No",
					telephonyManager.getDeviceId());
			Log.e("request--->", Request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			new MarshalBase64().register(soapEnvelope);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE httpTransport = new HttpTransportSE(
					"https://mobile-service.example/mServices/Registration.asmx");
			try {
				httpTransport.call(RegistrationSOAPAction, soapEnvelope);
				response = soapEnvelope.getResponse();
				Log.e("result", response.toString());

			} catch (Exception exception) {
				response = exception.toString();
				Error = response.toString();
				Log.e("error", exception.toString());
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);
				Utils.dismissDialog();
				// Only a call that raised no exception is parsed. Otherwise the generic technical
				// error shows and nothing is saved.
				if (Error == null) {
					XMLParser parser = new XMLParser();
					String xml = response.toString();
					Document doc = parser.getDomElement(xml);
					NodeList nl = doc.getElementsByTagName(KEY_Table);
					// If several Table rows come back, the UserId and VehicalStatus of the last
					// row are kept.
					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);
						UserId = parser.getValue(e, "UserId");
						VehicalStatus = parser.getValue(e, "VehicalStatus");
					}
					// Stores the identity and settings the app reads after sign-up, including
					// isRegistered, which makes onCreate skip this screen next time.
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("mobile", editPhone.getText().toString()
							.trim());
					editor.putString("cntryCode", cntryCode);
					editor.putBoolean("isRegistered", true);
					editor.putString("userId", UserId);
					editor.putString("language", lang);
					editor.putString("languageId", langId);
					editor.putString("countryID", countryId);
					editor.putString("vehicleNumberFormat", vehicleNumberFormat);
					Log.e("UserId--->", UserId);

					// A VehicalStatus of "0" leads to the first-time parking alerts screen, with
					// parking off and isSkip true. Any other value opens CompaniesActivity with
					// parking on.
					if (VehicalStatus.equalsIgnoreCase("0")) {

						editor.putString("parkingStatus", "off");
						editor.putBoolean("isSkip", true);
						Intent i = new Intent(
								RegistrationActivity.this,
								FirstTimeParkingAlertsActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						System.gc();
						RegistrationActivity.this.finish();
					} else {
						
						editor.putString("parkingStatus", "on");
						editor.putBoolean("isSkip", false);
						Intent intent = new Intent(me,
								CompaniesActivity.class);
						startActivity(intent);
						System.gc();
						RegistrationActivity.this.finish();
					}

					// commit still runs after startActivity and finish because those only schedule
					// the switch; the preferences are written synchronously before this callback
					// returns. LanguageActivity.langActivity is finished as well.
					editor.commit();
					LanguageActivity.langActivity.finish();

				} else {
					showMessage(RegistrationActivity.this, "", helper.CountryWiseText(getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
				}
			} catch (Exception e) {
				Log.e("Warning", e + "in post execute");
				showMessage(RegistrationActivity.this, "", helper.CountryWiseText(getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
			}
		}
	}

	/** ********************* GCM Registration ********************* */
	private TelephonyManager telephonyManager;
	private GoogleCloudMessaging gcm;
	private String regid;

	/**
	 * Registers with GCM off the main thread using the sender ID string. On success it sets regid
	 * and saves it under registration_id in MirarenPreference; an IOException only changes the
	 * returned message and leaves regid as it was.
	 */
	private class GCMRegisterBackground extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String msg = "";
			try {
				if (gcm == null) {
					gcm = GoogleCloudMessaging.getInstance(me);
				}
				regid = gcm.register("YOUR_GCM_SENDER_ID");
				msg = "Device registered, registration ID=" + regid;
				Log.d("111", msg);// GCM Registration ID
				storeRegistrationId(me, regid);
			} catch (IOException ex) {

				msg = "Error :" + ex.getMessage();
			}
			return msg;
		}

		/**
		 * Stores the registration ID in the application's
		 * {@code SharedPreferences}.
		 * 
		 * @param context
		 *            application's context.
		 * @param regId
		 *            registration ID
		 */
		private void storeRegistrationId(Context context, String regId) {
			final SharedPreferences prefs = context.getSharedPreferences(
					"MirarenPreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("registration_id", regId);
			// commit writes synchronously, which here happens on the task's background thread.
			editor.commit();
		}

	}

}
