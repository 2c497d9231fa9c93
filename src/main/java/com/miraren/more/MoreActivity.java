/*
 * Runs the "More" tab screen: it shows localized labels, a bottom tab bar, links to the about
 * page, contact form, settings and social profiles, and rows that share a message through other
 * apps. onCreate opens the local database, fills the labels, and, when a connection exists, starts
 * moreAsyncTask. That task fetches the share message, support email and profile URLs from a SOAP
 * web service and stores them in fields that the click handlers read later. Until the task
 * finishes, or if it fails or the device is offline, those fields stay empty strings. In that
 * state the profile rows do nothing and the shares carry empty text. The database opened in
 * onCreate is closed in onDestroy.
 */
package com.miraren.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.WebSiteWebView;
import com.miraren.companies.CompaniesActivity;
import com.miraren.gallery.GalleryActivity;
import com.miraren.more.setting.SettingActivity;
import com.miraren.noticeboard.NoticeBoardActivity;
import com.miraren.notifeescreen.MirarenScreenActivity;

import java.io.FileNotFoundException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The activity is itself the listener for the five tab buttons and the five share rows; the other
 * rows get anonymous listeners in onCreate.
 */
public class MoreActivity extends Activity implements OnClickListener {
	Context myContext;
	// for Back Press
	private static final int TIME_DELAY = 2000;
	/**
	 * Static, so the last back-press time is shared by every instance of this screen and lasts as
	 * long as the process.
	 */
	private static long back_pressed;

	private Activity me;
	private Typeface faceHeader, faceButtonAndOtherContent;
	private Button btnNoticeBoard, btnPromotion, btnNotification, btnMyCompanies, btnMore;
	private TextView txtAboutMiraren, txtHeaderInformation, txtMirarenText, txtShareMirarenText, txtContactUs, txtFacebook, txtTwitter, txtInstagram, txtShareFacebook,
			txtShareTwitter, txtShareInstagram, txtShareEmail, txtShareSms, txtSetting;
	private RelativeLayout relativeAboutMiraren, container, relativeContactUs, relativeFb, relativeTwitter, relativeSetting, relativeInsta;
	private RelativeLayout relativeShareFB, relativeShareTwitter, relativeShareInsta, relativeShareEmail, relativeShareSMS;
	private DBHelper dbHelper;
	private String desc = "", email = "", youtube = "", contactUS = "", language = "";

	private String ICON_URL = "http://appserver.example/webservice//image/company_icon.png";

	private String emailSubject = "Miraren Application";

	/**
	 * The action and method name must match the operation the service exposes; they are used with
	 * the namespace given in doInBackground.
	 */
	private static final String SOAP_ACTION = "http://tempuri.org/AndriodShareMiraren";
	private static final String METHOD = "AndriodShareMiraren";
	private ProgressDialog progressDialog;
	/**
	 * Tag name of the response elements whose children hold the share message and links;
	 * onPostExecute reads each one.
	 */
	private static final String KAY_TABLE = "Table";
	private static final String KAY_TABLE1 = "Table1";
	private static final String KEY_SHARE_MIRAREN = "ShareMiraren";
	private static final String KEY_SHARE_MIRAREN_HINDI = "ShareMirarenHindi";
	private static final String KEY_SHARE_MIRAREN_ARAB = "ShareMirarenArabic";
	/**
	 * Written on the background thread and read in onPostExecute; AsyncTask makes the write
	 * visible to the main thread.
	 */
	private String responseToSend = "";
	private String shareMessage = "", shareMessageHindi="",shareMessageArab="";

	private static final String KEY_EMAIL_SUPPORT = "EmailSupport";
	private static final String KEY_FACEBOOK = "Facebook";
	private static final String KEY_TWITTER = "Twitter";
	private static final String KEY_INSTAGRAM = "Instagram";

	/**
	 * These start empty and are filled only by a successful onPostExecute; the profile click
	 * handlers test them for empty before opening anything.
	 */
	private String emailID = "";
	private String facebook = "";
	private String twitter = "";
	private String instagram = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		// Kept as the context for the language lookup from shared preferences, which is repeated
		// throughout the class.
		me = this;

		dbHelper = new DBHelper(me);
		// The helper must stay open for label lookups, toasts and error messages for the whole
		// life of the screen; onDestroy closes it.
		dbHelper.open();

		btnNoticeBoard = (Button) findViewById(R.id.btn_notice_board);
		btnPromotion = (Button) findViewById(R.id.btn_promotion);
		btnNotification = (Button) findViewById(R.id.btn_notification);
		btnMyCompanies = (Button) findViewById(R.id.btn_my_companies);
		btnMore = (Button) findViewById(R.id.btn_more);

		btnNoticeBoard.setOnClickListener(this);
		btnPromotion.setOnClickListener(this);
		btnNotification.setOnClickListener(this);
		btnMyCompanies.setOnClickListener(this);
		btnMore.setOnClickListener(this);

		container = (RelativeLayout) findViewById(R.id.relative_main_more);
		relativeSetting = (RelativeLayout) findViewById(R.id.relative_setting);
		relativeAboutMiraren = (RelativeLayout) findViewById(R.id.relative_about_miraren);
		relativeFb = (RelativeLayout) findViewById(R.id.relative_facebook);
		relativeTwitter = (RelativeLayout) findViewById(R.id.relative_twitter);
		relativeInsta = (RelativeLayout) findViewById(R.id.relative_instagram);
		relativeContactUs = (RelativeLayout) findViewById(R.id.relative_contact_us);

		relativeShareFB = (RelativeLayout) findViewById(R.id.relative_share_facebook);
		relativeShareTwitter = (RelativeLayout) findViewById(R.id.relative_share_twitter);
		relativeShareInsta = (RelativeLayout) findViewById(R.id.relative_share_instagram);
		relativeShareEmail = (RelativeLayout) findViewById(R.id.relative_share_email);
		relativeShareSMS = (RelativeLayout) findViewById(R.id.relative_share_sms);

		relativeShareFB.setOnClickListener(this);
		relativeShareTwitter.setOnClickListener(this);
		relativeShareInsta.setOnClickListener(this);
		relativeShareEmail.setOnClickListener(this);
		relativeShareSMS.setOnClickListener(this);

		faceHeader = Typeface.createFromAsset(getAssets(), "fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(), "fonts/button_and_other_content.ttf");

		txtHeaderInformation = (TextView) findViewById(R.id.txt_header_information);
		txtMirarenText = (TextView) findViewById(R.id.txt_miraren);
		txtShareMirarenText = (TextView) findViewById(R.id.txt_share_miraren);
		txtAboutMiraren = (TextView) findViewById(R.id.txt_about_miraren);
		txtContactUs = (TextView) findViewById(R.id.txt_contact_us);
		txtFacebook = (TextView) findViewById(R.id.txt_facebook);
		txtTwitter = (TextView) findViewById(R.id.txt_twitter);
		txtInstagram = (TextView) findViewById(R.id.txt_instagram);
		txtShareFacebook = (TextView) findViewById(R.id.txt_share_facebook);
		txtShareTwitter = (TextView) findViewById(R.id.txt_share_twitter);
		txtShareInstagram = (TextView) findViewById(R.id.txt_share_instagram);
		txtShareEmail = (TextView) findViewById(R.id.txt_share_email);
		txtShareSms = (TextView) findViewById(R.id.txt_share_sms);
		txtSetting = (TextView) findViewById(R.id.txt_setting);

		// Runs after every findViewById above, because it writes into those views.
		setTextLabelsFromDatabase();

		// When offline no task starts, so the share message, email and profile links keep their
		// empty defaults for this instance.
		if (Utils.checkConnectivity(MoreActivity.this)) {
			new moreAsyncTask().execute();
		} else {
			ConstantData.showMessage(MoreActivity.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.network_unavailable)),
					null);
		}

		// Opens the in-app web view, passing the localized title as "companyName" and the page
		// address as "website".
		relativeAboutMiraren.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentAboutMiraren = new Intent(MoreActivity.this, WebSiteWebView.class);
				intentAboutMiraren
						.putExtra("companyName", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.title_activity_about_miraren)));
				intentAboutMiraren.putExtra("website", "http://appserver.example/About.html");
				startActivity(intentAboutMiraren);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		});

		// Passes emailID, which is still empty if the web service task has not finished or failed.
		// Finishing here means Back from ContactUs does not come back to this screen.
		relativeContactUs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentContactUs = new Intent(MoreActivity.this, ContactUs.class);
				intentContactUs.putExtra("email", emailID);
				startActivity(intentContactUs);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				finish();
			}
		});

		// Works like Contact Us but without a transition animation; this screen is finished, so
		// Back from settings does not return here.
		relativeSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this, SettingActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// The three profile rows do nothing while their URL is empty or blank. Any exception, such
		// as no app able to view the URL, is caught and logged so the click cannot crash the
		// screen.
		relativeFb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (!facebook.trim().equalsIgnoreCase("")) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebook));
						startActivity(browserIntent);
					}
				} catch (Exception e) {
					Log.e("E inFB Share", e.toString());
				}
			}
		});

		relativeTwitter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (!twitter.trim().equalsIgnoreCase("")) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitter));
						startActivity(browserIntent);
					}
				} catch (Exception e) {
					Log.e("E in twitter Share", e.toString());
				}
			}
		});

		relativeInsta.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (!instagram.trim().equalsIgnoreCase("")) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagram));
						startActivity(browserIntent);
					}
				} catch (Exception e) {
					Log.e("E in instagram Share", e.toString());
				}
			}
		});

		// Marks the More tab as the active one; the other four use their normal backgrounds.
		btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
		btnPromotion.setBackgroundResource(R.drawable.promotions);
		btnNotification.setBackgroundResource(R.drawable.notifications);
		btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
		btnMore.setBackgroundResource(R.drawable.more_active);
	}

	/**
	 * @description : fun used to set text labels from Database
	 */
	private void setTextLabelsFromDatabase() {

		// For each label, dbHelper.CountryWiseText gets the language read from shared preferences
		// and an English resource string, and ConstantData.getLableFromDb puts the result on the
		// given view.
		ConstantData.getLableFromDb(MoreActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.more_eng)),
				txtHeaderInformation);
		ConstantData.getLableFromDb(MoreActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.miraren_tab_eng)),
				txtMirarenText);
		ConstantData.getLableFromDb(MoreActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.share_miraren_eng)),
				txtShareMirarenText);
		ConstantData.getLableFromDb(MoreActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.more_about_miraren)),
				txtAboutMiraren);
		ConstantData.getLableFromDb(MoreActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.more_contact_us)),
				txtContactUs);
		ConstantData.getLableFromDb(MoreActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.more_facebook)),
				txtFacebook);
		ConstantData.getLableFromDb(MoreActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.more_instagram)),
				txtInstagram);
		ConstantData.getLableFromDb(MoreActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.more_twitter)),
				txtTwitter);
		// The share rows reuse the same resource keys as the profile rows above, so both sections
		// show the same names.
		ConstantData.getLableFromDb(MoreActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.more_facebook)),
				txtShareFacebook);
		ConstantData.getLableFromDb(MoreActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.more_instagram)),
				txtShareInstagram);
		ConstantData.getLableFromDb(MoreActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.more_twitter)),
				txtShareTwitter);
		ConstantData.getLableFromDb(MoreActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.more_sms)),
				txtShareSms);
		ConstantData.getLableFromDb(MoreActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.more_email)),
				txtShareEmail);
		ConstantData.getLableFromDb(MoreActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.more_setting)),
				txtSetting);

		// Fonts are applied after the texts are set: first a common font across the whole layout,
		// then the header font on the title.
		Utils.setCommonFont(MoreActivity.this, container);
		Utils.setHeaderFont(MoreActivity.this,txtHeaderInformation);
	}

	@Override
	public void onClick(View v) {

		// Routes clicks from the tab buttons and the share rows; the rows with their own listeners
		// never reach this method.
		switch (v.getId()) {
		case R.id.btn_notice_board:
			Intent intent = new Intent(this, NoticeBoardActivity.class);
			// NEW_TASK together with CLEAR_TASK makes the target the root of a fresh task and
			// drops the old stack. finish() then ends this screen, and the transition call after
			// it still sets the exit animation.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("check", "chk");
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		case R.id.btn_promotion:
			Intent intentPromotion = new Intent(this, GalleryActivity.class);
			intentPromotion.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentPromotion);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

			break;

		case R.id.btn_notification:
			Intent intentNotification = new Intent(this, MirarenScreenActivity.class);
			intentNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentNotification);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

			break;

		case R.id.btn_my_companies:
			Intent intentCompanies = new Intent(this, CompaniesActivity.class);
			intentCompanies.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentCompanies);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		// More is already showing, so only the tab highlight is refreshed and nothing is started.
		case R.id.btn_more:
			btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
			btnPromotion.setBackgroundResource(R.drawable.promotions);
			btnNotification.setBackgroundResource(R.drawable.notifications);
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
			btnMore.setBackgroundResource(R.drawable.more_active);
			break;

		// Sends a fixed web address as plain text rather than shareMessage. It lists the
		// activities that accept the send intent and pins the intent to the first whose package
		// starts with the app prefix. If none matches, the intent is replaced by one that views
		// the app's store page.
		case R.id.relative_share_facebook:
			Intent intentFB = new Intent(android.content.Intent.ACTION_SEND);
			intentFB.setType("text/plain");
			intentFB.putExtra(android.content.Intent.EXTRA_TEXT, "www.appserver.example");

			// See if official Facebook app is found
			boolean facebookAppFound = false;
			List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intentFB, 0);
			for (ResolveInfo info : matches) {
				if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
					intentFB.setPackage(info.activityInfo.packageName);
					facebookAppFound = true;
					break;
				}
			}

			// As fallback, open the Facebook app page on the Play Store
			if (!facebookAppFound) {
				intentFB = new Intent(Intent.ACTION_VIEW);
				intentFB.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentFB.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana&hl=en"));
			}

			startActivity(intentFB);
			break;

		case R.id.relative_share_twitter:
			// getLaunchIntentForPackage returns null when the package is not installed, so the
			// result is used only as an install check and is never started.
			Intent intentTW = getPackageManager().getLaunchIntentForPackage("com.twitter.android");
			if (intentTW != null) {
				Intent shareIntentTW = new Intent();
				shareIntentTW.setAction(Intent.ACTION_SEND);
				shareIntentTW.setPackage("com.twitter.android");
				// The attached image is this app's drawable, addressed through the
				// android.resource scheme with the package name and numeric resource id.
				shareIntentTW.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://com.miraren/" + R.drawable.share_image));
				shareIntentTW.putExtra(Intent.EXTRA_TEXT, shareMessage);
				shareIntentTW.setType("image/jpeg");
				startActivity(shareIntentTW);
			} else {
				Intent storeIntentTW = new Intent(Intent.ACTION_VIEW);
				storeIntentTW.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				storeIntentTW.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.twitter.android&hl=en"));
				startActivity(storeIntentTW);
			}
			break;

		case R.id.relative_share_instagram:
			Intent intentIN = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
			if (intentIN != null) {
				Intent shareIntentIN = new Intent();
				shareIntentIN.setAction(Intent.ACTION_SEND);
				shareIntentIN.setPackage("com.instagram.android");
				shareIntentIN.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://com.miraren/" + R.drawable.share_image));
				shareIntentIN.putExtra(Intent.EXTRA_TEXT, shareMessage);
				shareIntentIN.setType("image/*");
				startActivity(shareIntentIN);
			} else {
				Intent storeIntentIN = new Intent(Intent.ACTION_VIEW);
				storeIntentIN.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				storeIntentIN.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android&hl=en"));
				startActivity(storeIntentIN);
			}
			break;

		case R.id.relative_share_email:

			// The recipient is emailID, the support address from the service, and the chooser is
			// shown every time. If the task has not finished, both the address and the body are
			// empty.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { emailID });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			break;

		case R.id.relative_share_sms:

			// Viewing a bare "sms:" URI opens a messaging app with no recipient, and the
			// "sms_body" extra puts the share message into the draft.
			Intent intentSms = new Intent(Intent.ACTION_VIEW);
			intentSms.setData(Uri.parse("sms:"));
			intentSms.putExtra("sms_body", shareMessage);
			startActivity(intentSms);

			break;

		default:
			break;
		}

	}

	private void sharing() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, "TEXT");
		sendIntent.setType("*/*");
		startActivity(sendIntent);
	}

	@Override
	protected void onDestroy() {
		// The database is closed before the superclass tears the activity down, so nothing in this
		// class uses it after this line.
		dbHelper.closedb();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Exits only if the previous press was less than TIME_DELAY ago. With presses at 10000 ms
		// and 11500 ms, the first toasts (0 + 2000 is not above 10000) and the second exits (12000
		// > 11500). A press at 12500 instead would toast again and restart the window.
		if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
			super.onBackPressed();
		} else
			Toast.makeText(getBaseContext(), dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.press_back_exit)),
					Toast.LENGTH_SHORT).show();
		// Recorded on every press, including the one that exits, so each press opens a new
		// two-second window.
		back_pressed = System.currentTimeMillis();
	}

	/**
	 * More Tab AsyncTask, loads the share message and social links from the web service
	 */
	public class moreAsyncTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Null means the SOAP call succeeded. It is set only in doInBackground and checked in
		 * onPostExecute to pick between parsing and showing an error.
		 */
		private String Error = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the shared progress dialog before the network call; onPostExecute dismisses it
			// through Utils.dismissDialog whether or not the call failed.
			Utils.showOnlyProgressDialog(MoreActivity.this);

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Builds a request with no parameters. Setting dotNet makes ksoap2 encode the SOAP 1.1
			// envelope the way .NET services expect.
			SoapObject Request = new SoapObject("http://tempuri.org/", METHOD);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE se = new HttpTransportSE("https://appserver.example/mServices/ShareAndriodUsers.asmx");
			try {
				se.call(SOAP_ACTION, soapEnvelope);
				// The response is turned into its string form, the XML text that onPostExecute
				// parses.
				responseToSend = soapEnvelope.getResponse().toString();
			} catch (Exception exception) {
				// Any failure, network or SOAP fault, is stored and logged here; responseToSend
				// keeps its earlier value, "" on the first run.
				Error = exception.toString();
				Log.e("error", exception.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				// Dismissed before parsing so the dialog closes even if parsing throws.
				Utils.dismissDialog();

				try {
					if (Error == null) {

						XMLParser parser = new XMLParser();
						Element e;
						try {
							Document doc = parser.getDomElement(responseToSend);
							NodeList nl = doc.getElementsByTagName(KAY_TABLE);
							// Every matching element overwrites the same fields, so the last
							// element wins. With no matching elements, the fields keep their
							// earlier values.
							for (int i = 0; i < nl.getLength(); i++) {

								e = (Element) nl.item(i);
								// The child tag holding the share message is named by the language
								// value from shared preferences itself, so each language reads its
								// own child of the same element.
								shareMessage = parser.getValue(e, ConstantData.getLanguageFromSharedPreference(MoreActivity.this));
								emailID = parser.getValue(e, KEY_EMAIL_SUPPORT);
								facebook = parser.getValue(e, KEY_FACEBOOK);
								twitter = parser.getValue(e, KEY_TWITTER);
								instagram = parser.getValue(e, KEY_INSTAGRAM);
							}
						} catch (Exception e2) {
							// A parse failure is only logged; fields already assigned before the
							// failure keep their new values and the rest stay as they were.
							e2.printStackTrace();
							Log.e("Error in post:", e2.toString());
						}

					} else {
						Log.e("Warning", Error + "in post execute");

						// On a failed call the user sees the localized technical-error message and
						// every share field stays empty.
						ConstantData.showMessage(MoreActivity.this, "",
								dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
					}
				} catch (Exception e) {

					Log.e("Err in get and set", e.toString());
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
