/*
 * Runs the contact form screen: it shows labels and hints in the user's language, checks the four
 * form fields, and sends them to a SOAP web service in the background. onCreate finds the views,
 * wires every button to onClick and then fills the labels from the database. The send button runs
 * validation, which copies the fields into activity state and starts SetContactUsAsyTask. That
 * task reads the copied fields, and its result decides between an error message and a success
 * dialog that returns to MoreActivity. The footer buttons and the back key leave this screen for
 * other activities.
 */
package com.miraren.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraren.ConstantData;
import com.miraren.CustomDialog;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.companies.CompaniesActivity;
import com.miraren.gallery.GalleryActivity;
import com.miraren.noticeboard.NoticeBoardActivity;
import com.miraren.notifeescreen.MirarenScreenActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ContactUs extends Activity implements View.OnClickListener
{
	/**
	 * Holds the same instance as this, set in onCreate, and is passed wherever the language lookup
	 * needs an activity.
	 */
	private Activity me;
	/**
	 * Opened in onCreate before any label lookup; every localized string on this screen is read
	 * through its CountryWiseText.
	 */
	private DBHelper dbHelper;

	// Header , Button and TextView for declaration
	private TextView txtHeaderInformation;
	private Button btnMore,btnNoticeBoard, btnPromotion,btnNotification,btnMyCompanies,btnBack, btnSahre,btnSendContactUs;
	private RelativeLayout relativeMain; 
	// Edit text
	private EditText editNameContactUs, editEmailContactUs, editMobileContactUs,editTypeYourMessageContactUs;
	// Font for Arabic string and english string
	private Typeface faceForArabicText, faceHeader, faceButtonAndOtherContent;
	// Dilaog variable
	CustomDialog dialog;

	// Value from intent and form input
	private String supportEmail = "", name, email, mobile,message;
	private String strMobileNo = "", language = "";
	private String strCountryID = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);
		me=this;
		dbHelper = new DBHelper(this);
		dbHelper.open();
		Log.e("country====>", strCountryID);

		// get value from intent
		supportEmail = getIntent().getStringExtra("email");

		relativeMain = (RelativeLayout) findViewById(R.id.relative_contact_us);
		// Back ,share and send contactus button
		btnBack = (Button) findViewById(R.id.btn_back);
		btnSahre = (Button) findViewById(R.id.btn_sahre);
		btnSendContactUs = (Button) findViewById(R.id.btn_send_contact_us);

		// edit box
		editNameContactUs = (EditText) findViewById(R.id.edit_name_contact_us);
		editEmailContactUs = (EditText) findViewById(R.id.edit_email_contact_us);
		editMobileContactUs = (EditText) findViewById(R.id.edit_mobile_contact_us);
		editTypeYourMessageContactUs = (EditText) findViewById(R.id.edit_type_your_message_contact_us);

		// The share button keeps its layout space but is hidden on this screen.
		btnSahre.setVisibility(View.INVISIBLE);
		faceHeader = Typeface.createFromAsset(getAssets(), "fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(),
				"fonts/button_and_other_content.ttf");
		faceForArabicText = Typeface.createFromAsset(getAssets(),"fonts/GE_Dinar_Two_Medium.otf");

		// set text title and font style
		txtHeaderInformation = (TextView) findViewById(R.id.txt_common_header);
			
		// Assigning footer buttons
		btnNoticeBoard = (Button) findViewById(R.id.btn_notice_board);
		btnPromotion = (Button) findViewById(R.id.btn_promotion);
		btnNotification = (Button) findViewById(R.id.btn_notification);
		btnMyCompanies = (Button) findViewById(R.id.btn_my_companies);
		btnMore = (Button) findViewById(R.id.btn_more);

		// Setting onclick listener on button
		btnNoticeBoard.setOnClickListener(this);
		btnPromotion.setOnClickListener(this);
		btnNotification.setOnClickListener(this);
		btnMyCompanies.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnSendContactUs.setOnClickListener(this);
	
		// Resets the footer icons so that only the More tab shows its active image.
		btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
		btnPromotion.setBackgroundResource(R.drawable.promotions);
		btnNotification.setBackgroundResource(R.drawable.notifications);
		btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
		btnMore.setBackgroundResource(R.drawable.more_active);		
	
		// Runs after every view is found, because it sets hints and text on those fields.
		setTextLabelsFromDatabase();
	}

	/**
	 * Sets the language specific labels and hints from the database.
	 */
	private void setTextLabelsFromDatabase()
	{
		// set text title and font style

		ConstantData.getLableFromDb(this, dbHelper.CountryWiseText(
				ConstantData.getLanguageFromSharedPreference(me),
				getResources().getString(R.string.contact_us_eng))
				.toUpperCase(), txtHeaderInformation);

		editNameContactUs.setHint(dbHelper.CountryWiseText(
				ConstantData.getLanguageFromSharedPreference(this),
				getResources().getString(R.string.txt_name_contact_us)));

		editEmailContactUs.setHint(dbHelper.CountryWiseText(
				ConstantData.getLanguageFromSharedPreference(this),
				getResources().getString(R.string.txt_email_contact_us)));

		editMobileContactUs.setHint(dbHelper.CountryWiseText(
				ConstantData.getLanguageFromSharedPreference(this),
				getResources().getString(R.string.reg_phone)));

		editTypeYourMessageContactUs.setHint(dbHelper.CountryWiseText(
				ConstantData.getLanguageFromSharedPreference(this),
				getResources().getString(
						R.string.txt_type_your_message_contact_us)));
	

		ConstantData.getLableFromDb(this, dbHelper.CountryWiseText(
				ConstantData.getLanguageFromSharedPreference(me),
				getResources().getString(R.string.txt_send_contact_us)),
				btnSendContactUs);
	
		// Fonts are applied after the text is set, to the whole root layout first and then to the
		// header.
		Utils.setCommonFont(this, relativeMain);
		Utils.setHeaderFont(this, txtHeaderInformation);

	}

	/**
	 * This function use for validation
	 */

	public void validation()
	{
		// Any exception raised here is only printed, and the user sees no message.
		try
		{

			if (this.editNameContactUs.getText().toString().trim()
					.equalsIgnoreCase(""))
			{
				editNameContactUs
						.setError(dbHelper
								.CountryWiseText(
										ConstantData
												.getLanguageFromSharedPreference(me),
										getResources()
												.getString(
														R.string.enter_name_validation)));
				editNameContactUs.requestFocus();
			}
			else if (this.editEmailContactUs.getText().toString().trim()
					.equalsIgnoreCase(""))
			{
				editEmailContactUs
						.setError(dbHelper
								.CountryWiseText(
										ConstantData
												.getLanguageFromSharedPreference(me),
										getResources()
												.getString(
														R.string.contact_us_enter_email)));
				editEmailContactUs.requestFocus();
			}
			else if (editEmailContactUs.getText().toString().trim().length() > 0
					&& editEmailContactUs.getText().toString().trim() != null)
			{
				Pattern p = Pattern
						.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
				// The pattern is tested against the untrimmed text, so an address with spaces
				// around it fails here even though the empty checks above trimmed it.
				Matcher m = p.matcher(editEmailContactUs.getText().toString());
				if (!m.matches())
				{
					editEmailContactUs
							.setError(dbHelper
									.CountryWiseText(
											ConstantData
													.getLanguageFromSharedPreference(me),
											getResources()
													.getString(
															R.string.contact_us_enter_valid_mal)));
					editEmailContactUs.requestFocus();
				}
				else if (this.editMobileContactUs.getText().toString().trim()
						.equalsIgnoreCase(""))
				{
					editMobileContactUs
							.setError(dbHelper
									.CountryWiseText(
											ConstantData
													.getLanguageFromSharedPreference(me),
											getResources()
													.getString(
															R.string.enter_phone_validation)));
					editMobileContactUs.requestFocus();
				}
				else if (this.editTypeYourMessageContactUs.getText().toString()
						.trim().equalsIgnoreCase(""))
				{
					editTypeYourMessageContactUs
							.setError(dbHelper
									.CountryWiseText(
											ConstantData
													.getLanguageFromSharedPreference(me),
											getResources()
													.getString(
															R.string.contact_us_enter_message)));
					editTypeYourMessageContactUs.requestFocus();
				}
				else
				{
				
					// Values are copied on the UI thread before execute, so the background thread
					// reads plain strings and never touches the views.
					if (ConstantData.checkConnectivity(this))
					{
						name = editNameContactUs.getText().toString();
						email = editEmailContactUs.getText().toString();
						mobile = editMobileContactUs.getText().toString();
						message = editTypeYourMessageContactUs.getText().toString();
						new SetContactUsAsyTask().execute();
					}
					else
					{
						ConstantData
								.showMessage(
										this,
										"",
										dbHelper
												.CountryWiseText(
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
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * implements OnClickListener interface hander event
	 */
	@Override
	public void onClick(View v)
	{
		// Sends the form, goes back, or switches to another section, depending on which button was
		// pressed.
		switch (v.getId())
		{
		case R.id.btn_send_contact_us:

			try
			{
				validation();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;

		case R.id.btn_back:
			// Back to more activity
			Intent in = new Intent(this, MoreActivity.class);
			startActivity(in);

			// finish this activity
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		case R.id.btn_notice_board:
			Intent intent = new Intent(this, NoticeBoardActivity.class);
			intent.putExtra("check", "chk");
			intent.putExtra("finish", true);
			// The new activity starts as the root of a fresh task, which clears the existing back
			// stack; this screen is also finished.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			
			break;

		case R.id.btn_promotion:
			Intent intentPromotion = new Intent(this, GalleryActivity.class);
			intentPromotion.putExtra("finish", true);
			intentPromotion.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentPromotion);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			
			break;

		case R.id.btn_notification:
			Intent intentNotification = new Intent(this, MirarenScreenActivity.class);
			intentNotification.putExtra("finish", true);
			intentNotification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentNotification);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		
			break;

		case R.id.btn_my_companies:
			Intent intentCompanies = new Intent(this, CompaniesActivity.class);
			intentCompanies.putExtra("finish", true);
			intentCompanies.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentCompanies);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		
			break;

		// Stays on this screen and only resets the footer images.
		case R.id.btn_more:
			btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
			btnPromotion.setBackgroundResource(R.drawable.promotions);
			btnNotification.setBackgroundResource(R.drawable.notifications);
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
			btnMore.setBackgroundResource(R.drawable.more_active);

			break;
		}
	}

	/**
	 * Get langauge from shared preference.
	 */
	public void getLanguageFromSharedPreference()
	{
		// Reads the language saved under "Login" into the language field. It defaults to an empty
		// string when the key is absent.
		SharedPreferences preferences = getSharedPreferences("Login",
				Context.MODE_PRIVATE);
		language = preferences.getString("language", "");
		Log.e("language-NoticeBoard", language);
	}

	/**
	 * This event is open when back button is pressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The hardware back key behaves like the back button: it opens MoreActivity and finishes
		// this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(this, MoreActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows a confirmation message and returns to the more screen when confirmed.
	 */

	public void showMessage(Activity activity, String title, String message,
			View view)
	{
		try
		{

			// The dialog is built with the MyTheme style, and its window background is made
			// transparent so the custom layout gives its look.
			dialog = new CustomDialog(new ContextThemeWrapper(activity,
					R.style.MyTheme));
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			dialog.setContentView(R.layout.custom_dialoge);
			

			TextView textMessage = (TextView) dialog
					.findViewById(R.id.txt_alert_sub_title);
			TextView txtYes = (TextView) dialog.findViewById(R.id.btnyes);
			
			textMessage.setText(message);

			// Back cannot cancel the dialog, so the Yes button is the only way out.
			dialog.setCancelable(false);
			dialog.getWindow().setLayout(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			dialog.show();

			// Yes opens MoreActivity, finishes this activity and closes the dialog.
			txtYes.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Intent intent = new Intent(ContactUs.this,MoreActivity.class);
					startActivity(intent);
					finish();
					dialog.dismiss();

				}
			});

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Sends the copied form fields to the ContactUs SOAP service off the UI thread. A progress
	 * dialog is shown from onPreExecute until onPostExecute.
	 */
	public class SetContactUsAsyTask extends AsyncTask<Void, Void, Void>
	{
		private static final String KEY_STATUS = "Status";
		private static final String KAY_TABLE = "Table";
		private static final String METHOD = "SetContactUs";
		private static final String SOAP_ACTION = "http://tempuri.org/SetContactUs";
		private static final String URL = "https://service.example/mServices/ContactUs.asmx";
		/**
		 * response stays null unless the SOAP call returns. onPostExecute treats null as a
		 * failure.
		 */
		private String sectionId = "",response=null;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Utils.showOnlyProgressDialog(ContactUs.this);
		}

		@Override
		protected Void doInBackground(Void...params)
		{
			// Builds a SetContactUs request with five properties: the stored user id and the four
			// form values.
			SoapObject Request=new SoapObject("http://tempuri.org/", METHOD);
			Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(ContactUs.this));  
			Request.addProperty("Name",name );
			Request.addProperty("Email", email);
			Request.addProperty("Mobile", mobile); 
			Request.addProperty("Message", message);
			Log.e("request--->", Request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			// The dotNet flag makes ksoap2 serialize the request in the form expected by .NET ASMX
			// services, with SOAP 1.1.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			
			HttpTransportSE se = new HttpTransportSE(URL);
			try 
			{
				// This is a blocking network call, which is why it runs in doInBackground.
				se.call(SOAP_ACTION, soapEnvelope);
				response = soapEnvelope.getResponse().toString();
			} 
			catch (Exception e1) 
			{
				// A network or parse failure is only logged, so response stays null and the user
				// gets the technical error message.
				Log.e("error",e1.toString());
			}	
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			super.onPostExecute(aVoid);
			try
			{
				// The progress dialog is dismissed before either outcome is shown.
				Utils.dismissDialog();
				Log.e("Status", "" + response);
				// Failure means no response, or exactly the text "Data not sent successfully" in
				// any letter case. Any other response string counts as success.
				if(response == null || response.equalsIgnoreCase("Data not sent successfully"))
				{
					ConstantData.showMessage(ContactUs.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),
							getResources().getString(R.string.technical_error_msg)), null);
				}
				else
				{
					// The form is cleared only on success, so after a failure the user's input is
					// kept for another try.
					editNameContactUs.setText("");
					editEmailContactUs.setText("");
					editMobileContactUs.setText("");
					editTypeYourMessageContactUs.setText("");
					showMessage(
							ContactUs.this,
							"",
							dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),
								getResources().getString(R.string.contact_us_message_sent_success)),null);
					
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

}
