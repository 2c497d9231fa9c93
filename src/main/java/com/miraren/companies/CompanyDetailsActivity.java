/*
 * Shows one company's profile and lets the user act on its contact details. onCreate binds views,
 * fonts, footer tabs and the localized header, reads the company id from the launching intent and,
 * when the device is online, starts an AsyncTask that calls the SOAP GetCompanyDetails service.
 * The background step stores the raw reply in responseToSend. onPostExecute, on the UI thread,
 * parses that reply as XML, copies each Table element's values into activity fields and fills the
 * text views, using a localized "info not available" text for blank values. onClick reads those
 * same fields to dial, send mail, open a web view or launch social apps, and the footer buttons
 * clear the task and start other top-level screens.
 */
package com.miraren.companies;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.WebSiteWebView;
import com.miraren.gallery.GalleryActivity;
import com.miraren.lazyloading.AdvertiseLoader;
import com.miraren.more.MoreActivity;
import com.miraren.noticeboard.NoticeBoardActivity;
import com.miraren.notifeescreen.MirarenScreenActivity;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements View.OnClickListener so that one onClick handles every contact row and every footer
 * button, choosing the action by view id.
 */
public class CompanyDetailsActivity extends Activity implements View.OnClickListener {

	/**
	 * Fetches and shows the company details in two phases: doInBackground only writes
	 * responseToSend, and onPostExecute reads it afterwards on the UI thread, where touching views
	 * is allowed.
	 */
	public class GetCompanyListDetailsAsyTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog stays up for the whole network call and is closed first thing in
			// onPostExecute, whether or not parsing then succeeds.
			Utils.showOnlyProgressDialog(CompanyDetailsActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
	
			// Create the SOAP request and insert parameter
			
			SoapObject Request = new SoapObject("http://tempuri.org/", METHOD);

			// companyID comes from the "companyID" intent extra and is null if the launcher did
			// not supply it.
			Request.addProperty("CompanyId", companyID);
			Log.e("request--->", Request.toString());
		
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Selects the .NET-style encoding that ksoap2 uses for ASMX services.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			// Calling the web service and passing the SOAP request and URL for
			// WCF call
			HttpTransportSE se = new HttpTransportSE(
					"https://company-service.example/mServices/CompnayProfileDetails.asmx");
			try {

				// This is a blocking HTTP call, which is why it runs here on the background thread
				// and not in onCreate.
				se.call(SOAP_ACTION, soapEnvelope);

				// Any failure, including a null response, is only logged, so responseToSend keeps
				// its earlier value (initially empty) and onPostExecute still tries to parse it.
				responseToSend = soapEnvelope.getResponse().toString();

			} catch (Exception e) {
				Log.e("error", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			try {
				// Dismissing before parsing means the progress dialog closes even when the inner
				// block throws and shows an error instead.
				Utils.dismissDialog();

				try {

					XMLParser parser = new XMLParser();
					Document doc = parser.getDomElement(responseToSend);
					// Each Table element overwrites the same fields and views, so with several
					// elements the last one wins. With none, the views keep their layout text and
					// the fields stay empty.
					NodeList nl = doc.getElementsByTagName(KAY_TABLE);
					
					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);
						companyName 					= parser.getValue(e, KEY_COMPANYNAME);
						companyImage					= parser.getValue(e, KEY_COMPANY_IMAGE);
						contact							= parser.getValue(e, KEY_CONTACTNO);
						email							= parser.getValue(e, KEY_EMAIL);
						website							= parser.getValue(e, KEY_WEBSITE);
						fbLink							= parser.getValue(e, KEY_FBLINK);
						twitterLink						= parser.getValue(e, KEY_TWITTERLINK);
						instaLink						= parser.getValue(e, KEY_INSTALINK);
						subscriberCount					= parser.getValue(e, KEY_SUBSCRIBER_COUNT);
						
						
						txtCompanyNameProfile.setText(companyName);
						// A blank image name falls back to the launcher icon. Otherwise the name
						// is appended to the profiles folder URL, so an Image value "logo.png"
						// loads ".../CompanyProfiles/logo.png", with prgBar handed to the loader.
						if(companyImage.equalsIgnoreCase("")){
							imgCompany.setImageResource(R.drawable.ic_launcher);
						}
						else{
							loader.DisplayImage("http://company-service.example/WebPages/Company/CompanyProfiles/" + companyImage , imgCompany,prgBar);
							} 
						// Every contact field follows the same rule: if it is blank after
						// trimming, show the not-available text translated by CountryWiseText for
						// the stored language; otherwise show the raw value. onClick uses the same
						// trimmed test, so rows showing the placeholder do nothing when tapped.
						if(contact.trim().equalsIgnoreCase(""))
						{
							txtPhoneNumber.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.info_not_avail)));
						}
						else
						{
							txtPhoneNumber.setText(contact);
						}
						
						if(email.trim().equalsIgnoreCase(""))
						{
							txtGmailAddress.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.info_not_avail)));
						}
						else
						{
							txtGmailAddress.setText(email);
						}
						
						if(fbLink.trim().equalsIgnoreCase(""))
						{
							txtFacebookText.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.info_not_avail)));
						}
						else
						{
							txtFacebookText.setText(fbLink);
						}
						
						if(instaLink.trim().equalsIgnoreCase(""))
						{
							txtInstagramText.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.info_not_avail)));
						}
						else
						{
							txtInstagramText.setText(instaLink);
						}
						
						if(twitterLink.trim().equalsIgnoreCase(""))
						{
							txtTwitterText.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.info_not_avail)));
						}
						else
						{
							txtTwitterText.setText(twitterLink);
						}
						
						if(subscriberCount.trim().equalsIgnoreCase(""))
						{
							txtSubScribers.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.info_not_avail)));
						}
						else
						{
							// The count is prefixed with the localized subscriber label, so a
							// value of "42" is shown as the label followed by ": 42".
							txtSubScribers.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.sub_eng))+": "+subscriberCount);
						}
						
						if(website.trim().equalsIgnoreCase(""))
						{
							txtWebSite.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.info_not_avail)));
						}
						else
						{
							txtWebSite.setText(website);
						}
					}
				} catch (Exception e) {
					Log.e("Err in get and set", e.toString());
					e.printStackTrace();
					ConstantData.showMessage(CompanyDetailsActivity.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Must equal the request namespace followed by METHOD, as built in doInBackground.
	 */
	private static final String SOAP_ACTION				= "http://tempuri.org/GetCompanyDetails";

	private static final String METHOD 					= "GetCompanyDetails";

	/**
	 * Tag names read from the service's XML reply: one Table element per company record, with one
	 * child element per field.
	 */
	private static final String KAY_TABLE 				= "Table";
	private static final String KEY_COMPANYNAME 		= "Name";
	private static final String KEY_COMPANY_IMAGE 		= "Image";
	private static final String KEY_CONTACTNO 			= "ContactNo";
	private static final String KEY_EMAIL 				= "Email";
	private static final String KEY_WEBSITE 			= "Website";
	private static final String KEY_FBLINK 				= "FacebookLink";
	private static final String KEY_TWITTERLINK			= "TwitterLink";
	private static final String KEY_INSTALINK 			= "InstagramLink";
	private static final String KEY_SUBSCRIBER_COUNT 	= "SubscribersCount";
	private static final String KEY_COMPANYID 			= "CompanyId";

	
	private LinearLayout linearPhoneNumber, linearGmail, linearFB, linearInsta, linearTwit, linearWebsite;
	private TextView txtPhoneNumber, txtGmailAddress, txtFacebookText, txtInstagramText, txtTwitterText, txtHeaderInformation, txtCompanyNameProfile, txtSubScribers, txtWebSite, txtSubStaticText;
	private ProgressBar prgBar;
	private ProgressBar progBar;
	private Button btnMyCompanies, btnNoticeBoard, btnMore, btnPromotion, btnNotification;
	private Activity me;
	private ImageView imgCompany;
	/**
	 * These cached values start empty, so a tap on a contact row before the reply arrives is
	 * treated as a blank field and ignored.
	 */
	private String companyName = "";
	private String subscribers = "";
	private String companyImage = "";
	private String contact = "";
	private String email = "";
	private String website = "";
	private String fbLink = "";
	private String twitterLink = "";
	private String instaLink = "";
	private String subscriberCount = "";
	private String companyID = "";
	private String responseToSend = "";
	private String name = "";
	private RelativeLayout container;
	private AdvertiseLoader loader;
	
	private Typeface faceForArabicText;
	private Typeface faceButtonAndOtherContent;
	private Typeface faceHeader;
	private DBHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_profile);
		// The loader gets the application context rather than the activity.
		loader = new AdvertiseLoader(getApplicationContext());
		me = this;
		dbHelper = new DBHelper(me);
		// The database must be open before setTextLabelsFromDatabase and every CountryWiseText
		// call; it is closed again in onDestroy.
		dbHelper.open();
		faceHeader = Typeface.createFromAsset(getAssets(),"fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(),"fonts/button_and_other_content.ttf");
		faceForArabicText = Typeface.createFromAsset(getAssets(),"fonts/GE_Dinar_Two_Medium.otf");

		// container is the root handed to Utils.setCommonFont so that the font is applied across
		// the whole layout.
		container = (RelativeLayout) findViewById(R.id.relative_company_profile);
		prgBar									= (ProgressBar) findViewById(R.id.progress_bar_for_custom_paybill);
		progBar									= (ProgressBar) findViewById(R.id.progress_bar_for_custom_paybill);
		linearPhoneNumber 						= (LinearLayout) findViewById(R.id.linear_phone_number);
		linearPhoneNumber.setOnClickListener(this);
		linearGmail 							= (LinearLayout) findViewById(R.id.linear_gmail);
		linearGmail.setOnClickListener(this);
		linearFB 								= (LinearLayout) findViewById(R.id.linear_facebook);
		linearFB.setOnClickListener(this);
		linearInsta 							= (LinearLayout) findViewById(R.id.linear_instagram);
		linearInsta.setOnClickListener(this);
		linearTwit 								= (LinearLayout) findViewById(R.id.linear_twitter);
		linearTwit.setOnClickListener(this);
		linearWebsite 							= (LinearLayout) findViewById(R.id.linear_website);
		linearWebsite.setOnClickListener(this);
		
		imgCompany 								= (ImageView) findViewById(R.id.img_company_logo);
		
		txtHeaderInformation 					= (TextView) findViewById(R.id.txt_header_information);
		txtCompanyNameProfile 					= (TextView) findViewById(R.id.txt_company_name_profile);
		txtPhoneNumber 							= (TextView) findViewById(R.id.txt_phone_number);
		txtGmailAddress 						= (TextView) findViewById(R.id.txt_gmail_address);
		txtInstagramText 						= (TextView) findViewById(R.id.txt_instagram_text);
		txtFacebookText 						= (TextView) findViewById(R.id.txt_facebook_text);
		txtTwitterText 							= (TextView) findViewById(R.id.txt_twitter_text);
		txtSubScribers 							= (TextView) findViewById(R.id.txt_sub_count);
		txtWebSite 								= (TextView) findViewById(R.id.txt_website_text);
		txtSubStaticText 						= (TextView) findViewById(R.id.txt_static_sub);
		
		btnNoticeBoard 							= (Button) findViewById(R.id.btn_notice_board);
		btnPromotion 							= (Button) findViewById(R.id.btn_promotion);
		btnNotification 						= (Button) findViewById(R.id.btn_notification);
		btnMyCompanies 							= (Button) findViewById(R.id.btn_my_companies);
		btnMore 								= (Button) findViewById(R.id.btn_more);
		
		// Footer tab backgrounds, with "my companies" marked active
		btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
		btnPromotion.setBackgroundResource(R.drawable.promotions);
		btnNotification.setBackgroundResource(R.drawable.notifications);
		btnMyCompanies.setBackgroundResource(R.drawable.my_companies_active);
		btnMore.setBackgroundResource(R.drawable.more);
		
		// Must run after the views above are bound, because it writes to txtHeaderInformation and
		// walks container.
		setTextLabelsFromDatabase();
		
		btnNoticeBoard.setOnClickListener(this);
		btnPromotion.setOnClickListener(this);
		btnNotification.setOnClickListener(this);
		btnMyCompanies.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		// Calling the WCF
		try{
			// The fetch starts only when Utils.checkConnectivity reports a connection. Otherwise a
			// localized network message is shown and the screen stays empty, with no retry.
			companyID = getIntent().getStringExtra("companyID");
			if (Utils.checkConnectivity(this)) {
				GetCompanyListDetailsAsyTask getCompanyListAsyTask = new GetCompanyListDetailsAsyTask();
				getCompanyListAsyTask.execute();
			} else {
				ConstantData.showMessage(this, "",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.network_unavailable)),null);
			}
		} catch(Exception e){
			Log.e("Error in getting intent", e.toString());
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the helper opened in onCreate before the activity is torn down.
		dbHelper.closedb();
		super.onDestroy();
	}

	/**
	 * Sets the header label from the database text for the selected language
	 * and applies the common and header fonts.
	 * */
	private void setTextLabelsFromDatabase() {
		// Looks up the English header string in the database for the stored language, then lets
		// ConstantData.getLableFromDb place the result in the header view.
		ConstantData.getLableFromDb(this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.comp_profile_eng)), txtHeaderInformation);
		
		Utils.setCommonFont(CompanyDetailsActivity.this, container);
		Utils.setHeaderFont(CompanyDetailsActivity.this, txtHeaderInformation);
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Each branch is keyed by the view id set as the click target in onCreate.
		switch (v.getId()) {
		case R.id.linear_phone_number:
			try{
				// ACTION_DIAL only opens the dialer with the number filled in and places no call.
				// For example, contact " 12345 " becomes "tel:12345".
				if(!contact.trim().equalsIgnoreCase(""))
				{
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:"+contact.trim()));
					startActivity(callIntent);
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.linear_gmail:
			try{
				if(!email.trim().equalsIgnoreCase(""))
				{
					// Builds a share-style send intent addressed to the single company email, with
					// a fixed subject and a body naming the company, and shows a chooser so the
					// user picks the mail app.
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("plain/text");
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Information");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Welcome to "+companyName);
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email});
					startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				}
			}catch(Exception e){
				
			}
			break;
			
		case R.id.linear_website:
			try{
				if(!website.trim().equalsIgnoreCase(""))
				{
					// The site opens inside the in-app WebSiteWebView, which receives both the
					// company name and the URL as extras.
					Intent intentWebView = new Intent(CompanyDetailsActivity.this,WebSiteWebView.class);
					intentWebView.putExtra("companyName", companyName);
					intentWebView.putExtra("website", website);
					startActivity(intentWebView);
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			break;
			
		case R.id.linear_instagram:
			try{
				// When the Instagram app is installed, its launch intent opens the app's own start
				// screen and instaLink is not passed to it. The link is used only in the browser
				// fallback.
				boolean isAppInstalled = appInstalledOrNot("com.instagram.android");
				if(!instaLink.trim().equalsIgnoreCase(""))
				{
					if(isAppInstalled)
					{
						Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
						startActivity(LaunchIntent);
						Log.e("Insta Installed", "Yes");
					}
					else
					{
						Intent intentInsta = new Intent(Intent.ACTION_VIEW, Uri.parse(instaLink));
						startActivity(intentInsta);
						Log.e("Insta Installed", "No");
					}
				}
				
			} catch(Exception e){
				e.printStackTrace();
			}
			break;
			
		case R.id.linear_facebook:
			try{
				// Same pattern as Instagram: the installed Facebook app is launched at its start
				// screen, and fbLink is opened as a URL only when the app is absent.
				boolean isAppInstalled = appInstalledOrNot("com.facebook.katana");
				if(!fbLink.trim().equalsIgnoreCase(""))
				{
					if(isAppInstalled)
					{
						Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
						startActivity(LaunchIntent);
						Log.e("FB Installed", "Yes");
						
					}
					else
					{
						Log.e("FB Installed", "No");
						Intent intentFB = new Intent(Intent.ACTION_VIEW, Uri.parse(fbLink));
						startActivity(intentFB);
					}
				}
				
			} catch(Exception e){
				e.printStackTrace();
			}
			break;
			
		case R.id.linear_twitter:
			try{
				// Same pattern again: fall back to viewing twitterLink only when the Twitter app
				// is not installed.
				boolean isAppInstalled = appInstalledOrNot("com.twitter.android");
				
				if(!twitterLink.trim().equalsIgnoreCase(""))
				{
					if(isAppInstalled)
					{
						Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.twitter.android");
						startActivity(LaunchIntent);
						Log.e("Twitter", "Yes");
					}
					else
					{
						Intent intentTwit = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterLink));
						startActivity(intentTwit);
						Log.e("Twitter", "No");
					}
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			break;
			
		// Each footer tab starts its screen as the root of a new, cleared task and finishes this
		// one, so Back does not return here. The transition override must follow startActivity and
		// finish to apply the slide animation.
		case R.id.btn_notice_board:
			Intent intentNoticeBoard = new Intent(CompanyDetailsActivity.this,NoticeBoardActivity.class);
			intentNoticeBoard.putExtra("check", "chk");
			intentNoticeBoard.putExtra("finish", true);
			intentNoticeBoard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentNoticeBoard);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
			
		case R.id.btn_promotion:
			Intent intentPromotion = new Intent(this,GalleryActivity.class);
			intentPromotion.putExtra("finish", true);
			intentPromotion.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentPromotion);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
			
		case R.id.btn_notification:
			Intent intentNotification = new Intent(CompanyDetailsActivity.this,MirarenScreenActivity.class);
			intentNotification.putExtra("finish", true);
			intentNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentNotification);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
			
		// This screen already belongs to the "my companies" tab, so the button only reapplies the
		// tab backgrounds with this tab marked active.
		case R.id.btn_my_companies:
			btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
			btnPromotion.setBackgroundResource(R.drawable.promotions);
			btnNotification.setBackgroundResource(R.drawable.notifications);
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies_active);
			btnMore.setBackgroundResource(R.drawable.more);
			break;
			
		case R.id.btn_more:
			Intent intentMore = new Intent(CompanyDetailsActivity.this,MoreActivity.class);
			intentMore.putExtra("finish", true);
			intentMore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentMore);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		}
	}
	
	/**
	 * Treats the argument as a package name: getPackageInfo succeeds only for an installed package
	 * and throws NameNotFoundException otherwise, which is turned into false.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager packageManager = getPackageManager();
		boolean app_installed = false;
		try {
			packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
	
}
