/*
 * Shows one company's profile, taken from the launching Intent's extras, and turns each contact
 * row into an action. onCreate binds the views, loads typefaces, copies the extras into the String
 * fields and fills each text view, showing "Information not Available" for blank values and only
 * the last path segment of social links. onClick reads those same fields to dial, compose mail,
 * open a link or the in-app web view, or to jump to another bottom-tab screen in a fresh task. The
 * back key hands RESULT_OK with a "result" extra of 1 back to the caller before finishing.
 */
package com.miraren.noticeboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miraren.R;
import com.miraren.WebSiteWebView;
import com.miraren.companies.CompaniesActivity;
import com.miraren.gallery.GalleryActivity;
import com.miraren.lazyloading.AdvertiseLoader;
import com.miraren.more.MoreActivity;
import com.miraren.notifeescreen.MirarenScreenActivity;

public class NoticeBoardDetails extends Activity implements View.OnClickListener {

	/**
	 * Built with the application context in onCreate and receives both the logo ImageView and the
	 * progress bar when an image name is present.
	 */
	private AdvertiseLoader loader;
	private Typeface faceHeader, faceButtonAndOtherContent, faceForArabicText;
	/**
	 * The empty initial values do not survive onCreate: every field but language is overwritten
	 * with the matching Intent extra, and language is read from shared preferences.
	 */
	String name = "", id = "", image = "", phone = "", email = "", fb = "",
			twitter = "", instagram = "", sub = "", website = "", language = "";
	private ProgressBar progBar;
	private LinearLayout linearPhoneNumber, linearGmail, linearFB, linearInsta,
			linearTwit, linearWebsite;
	private Button btnNoticeBoard, btnPromotion, btnNotification,
			btnMyCompanies, btnMore;
	TextView txtHeaderInformation, txtCompanyNameProfile, txtPhoneNumber,
			txtGmailAddress, txtInstagramText, txtFacebookText,
			txtTwitterText, txtSubScribers, txtWebSite, txtSubStaticText;
	private ImageView imgCompanyLogo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_profile);

		// Runs before any view setup, so language is already set for the rest of onCreate.
		getLanguageFromSharedPreference();
		loader = new AdvertiseLoader(getApplicationContext());
		faceHeader = Typeface.createFromAsset(getAssets(), "fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(),
				"fonts/button_and_other_content.ttf");
		faceForArabicText = Typeface.createFromAsset(getAssets(),
				"fonts/GE_Dinar_Two_Medium.otf");

		progBar = (ProgressBar) findViewById(R.id.progress_bar_for_custom_paybill);

		// Each contact row uses this activity as its listener, so all clicks arrive in the single
		// onClick switch keyed by view id.
		linearPhoneNumber = (LinearLayout) findViewById(R.id.linear_phone_number);
		linearPhoneNumber.setOnClickListener(this);
		linearGmail = (LinearLayout) findViewById(R.id.linear_gmail);
		linearGmail.setOnClickListener(this);
		linearFB = (LinearLayout) findViewById(R.id.linear_facebook);
		linearFB.setOnClickListener(this);
		linearInsta = (LinearLayout) findViewById(R.id.linear_instagram);
		linearInsta.setOnClickListener(this);
		linearTwit = (LinearLayout) findViewById(R.id.linear_twitter);
		linearTwit.setOnClickListener(this);
		linearWebsite = (LinearLayout) findViewById(R.id.linear_website);
		linearWebsite.setOnClickListener(this);

		txtHeaderInformation = (TextView) findViewById(R.id.txt_header_information);
		txtCompanyNameProfile = (TextView) findViewById(R.id.txt_company_name_profile);
		txtPhoneNumber = (TextView) findViewById(R.id.txt_phone_number);
		txtGmailAddress = (TextView) findViewById(R.id.txt_gmail_address);
		txtInstagramText = (TextView) findViewById(R.id.txt_instagram_text);
		txtFacebookText = (TextView) findViewById(R.id.txt_facebook_text);
		txtTwitterText = (TextView) findViewById(R.id.txt_twitter_text);
		txtSubScribers = (TextView) findViewById(R.id.txt_sub_count);
		txtWebSite = (TextView) findViewById(R.id.txt_website_text);
		txtSubStaticText = (TextView) findViewById(R.id.txt_static_sub);

		imgCompanyLogo = (ImageView) findViewById(R.id.img_company_logo);

		btnNoticeBoard = (Button) findViewById(R.id.btn_notice_board);
		btnPromotion = (Button) findViewById(R.id.btn_promotion);
		btnNotification = (Button) findViewById(R.id.btn_notification);
		btnMyCompanies = (Button) findViewById(R.id.btn_my_companies);
		btnMore = (Button) findViewById(R.id.btn_more);

		// Marks the notice board tab as the active one and gives the other four tabs their normal
		// backgrounds; onClick repeats the same five calls for btn_notice_board.
		btnNoticeBoard.setBackgroundResource(R.drawable.notice_board_act);
		btnPromotion.setBackgroundResource(R.drawable.promotions);
		btnNotification.setBackgroundResource(R.drawable.notifications);
		btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
		btnMore.setBackgroundResource(R.drawable.more);

		txtHeaderInformation.setTypeface(faceHeader);
		txtCompanyNameProfile.setTypeface(faceButtonAndOtherContent);
		txtPhoneNumber.setTypeface(faceButtonAndOtherContent);
		txtGmailAddress.setTypeface(faceButtonAndOtherContent);
		txtInstagramText.setTypeface(faceButtonAndOtherContent);
		txtFacebookText.setTypeface(faceButtonAndOtherContent);
		txtTwitterText.setTypeface(faceButtonAndOtherContent);
		txtSubScribers.setTypeface(faceButtonAndOtherContent);
		txtWebSite.setTypeface(faceButtonAndOtherContent);
		txtSubStaticText.setTypeface(faceButtonAndOtherContent);

		btnNoticeBoard.setOnClickListener(this);
		btnPromotion.setOnClickListener(this);
		btnNotification.setOnClickListener(this);
		btnMyCompanies.setOnClickListener(this);
		btnMore.setOnClickListener(this);

		// Every extra except name must be supplied as a non-null string, because the code below
		// calls trim, equalsIgnoreCase or Log on each of them.
		id = getIntent().getStringExtra("id");
		Log.e("ID", id);
		name = getIntent().getStringExtra("name");
		image = getIntent().getStringExtra("image");
		phone = getIntent().getStringExtra("phone");
		email = getIntent().getStringExtra("email");
		fb = getIntent().getStringExtra("fb");
		Log.e("FB", fb);
		twitter = getIntent().getStringExtra("twitter");
		Log.e("twitter", twitter);
		instagram = getIntent().getStringExtra("instagram");
		Log.e("insta", instagram);
		sub = getIntent().getStringExtra("sub");
		Log.e("sub", sub);
		website = getIntent().getStringExtra("website");
		Log.e("sub", sub);

		txtCompanyNameProfile.setText(name);

		// Only an exact empty string counts as missing here, unlike the trimmed checks below. With
		// id "12" and image "a.png" the loader gets the base address followed by
		// "12/profile_image/a.png"; with no image the placeholder drawable is shown and the
		// progress bar hidden.
		if (image.equalsIgnoreCase("")) {
			imgCompanyLogo.setImageResource(R.drawable.image_not_available);
			progBar.setVisibility(View.INVISIBLE);
		} else {
			loader.DisplayImage("http://company-portal.example/company/" + id
					+ "/profile_image/" + image, imgCompanyLogo, progBar);
			Log.e("IMG", "http://company-portal.example/company/" + id + "/profile_image/"
					+ image);
		}

		// A value made only of spaces is treated as missing, but a non-blank value is shown
		// untrimmed.
		if (phone.trim().equalsIgnoreCase("")) {
			txtPhoneNumber.setText("Information not Available");
		} else {
			txtPhoneNumber.setText(phone);
		}

		if (email.trim().equalsIgnoreCase("")) {
			txtGmailAddress.setText("Information not Available");
		} else {
			txtGmailAddress.setText(email);
		}

		if (fb.trim().equalsIgnoreCase("") || !fb.trim().contains("/")) {
			txtFacebookText.setText("Information not Available");
		} else {
			int p = fb.lastIndexOf("/");
			// This local shadows the name field inside the block only; the field still holds the
			// company name sent to the web view in onClick.
			String name = fb.substring(p + 1);

			if (name.trim().equalsIgnoreCase("")) {
				txtFacebookText.setText("Information not Available");
			} else {
				txtFacebookText.setText(name);
			}
		}

		// Same last-segment rule as the Facebook link above.
		if (instagram.trim().equalsIgnoreCase("")
				|| !instagram.trim().contains("/")) {
			txtInstagramText.setText("Information not Available");
		} else {
			int p = instagram.lastIndexOf("/");
			String name = instagram.substring(p + 1);

			if (name.trim().equalsIgnoreCase("")) {
				txtInstagramText.setText("Information not Available");
			} else {
				txtInstagramText.setText(name);
			}
		}

		// Same last-segment rule again, applied to the Twitter link.
		if (twitter.trim().equalsIgnoreCase("")
				|| !twitter.trim().contains("/")) {
			txtTwitterText.setText("Information not Available");
		} else {
			int p = twitter.lastIndexOf("/");
			String name = twitter.substring(p + 1);

			if (name.trim().equalsIgnoreCase("")) {
				txtTwitterText.setText("Information not Available");
			} else {
				txtTwitterText.setText(name);
			}
		}

		if (sub.trim().equalsIgnoreCase("")) {
			txtSubScribers.setText("Information not Available");
		} else {
			txtSubScribers.setText(sub);
		}

		if (website.trim().equalsIgnoreCase("")) {
			txtWebSite.setText("Information not Available");
		} else {
			txtWebSite.setText(website);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// involved; a blank phone still opens the dialer with an empty number.
		case R.id.linear_phone_number:
			try {
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + phone.trim()));
				startActivity(callIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// Unlike the dial and social rows, this row does nothing when the address is blank, and
		// any exception is swallowed without logging.
		case R.id.linear_gmail:
			try {
				if (!email.trim().equalsIgnoreCase("")) {
					Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					emailIntent.setType("plain/text");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { email });
					startActivity(Intent.createChooser(emailIntent,
							"Send mail..."));
				}
			} catch (Exception e) {
			}
			break;

		// Opens the site in the app's own web view instead of a browser and finishes this screen,
		// so backing out of the web view does not return here.
		case R.id.linear_website:
			try {
				if (!website.trim().equalsIgnoreCase("")) {
					Intent intentWebView = new Intent(NoticeBoardDetails.this,
							WebSiteWebView.class);
					intentWebView.putExtra("companyName", name);
					intentWebView.putExtra("website", website);
					startActivity(intentWebView);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// The three social rows open the full stored URL, even when the text shows "Information
		// not Available". If nothing can handle the Intent, startActivity throws and the stack
		// trace is printed.
		case R.id.linear_instagram:
			try {
				Intent intentInsta = new Intent(Intent.ACTION_VIEW,
						Uri.parse(instagram));
				startActivity(intentInsta);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.linear_facebook:
			try {
				Intent intentFB = new Intent(Intent.ACTION_VIEW,
						Uri.parse(fb));
				startActivity(intentFB);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.linear_twitter:
			try {
				Intent intentTwit = new Intent(Intent.ACTION_VIEW,
						Uri.parse(twitter));
				startActivity(intentTwit);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// This screen is already the notice board tab, so the click only resets the tab
		// backgrounds and does not navigate.
		case R.id.btn_notice_board:

			btnNoticeBoard.setBackgroundResource(R.drawable.notice_board_act);
			btnPromotion.setBackgroundResource(R.drawable.promotions);
			btnNotification.setBackgroundResource(R.drawable.notifications);
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
			btnMore.setBackgroundResource(R.drawable.more);

			break;

		// NEW_TASK together with CLEAR_TASK makes the target the root of a fresh task. finish()
		// then ends this screen, and the transition override must follow startActivity/finish so
		// that it applies to this switch.
		case R.id.btn_promotion:

			Intent intent = new Intent(NoticeBoardDetails.this,
					GalleryActivity.class);
			intent.putExtra("finish", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

			break;

		case R.id.btn_notification:

			Intent intentNoti = new Intent(NoticeBoardDetails.this,
					MirarenScreenActivity.class);
			intentNoti.putExtra("finish", true);
			intentNoti.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentNoti);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		case R.id.btn_my_companies:

			Intent intentComp = new Intent(NoticeBoardDetails.this,
					CompaniesActivity.class);
			// CompaniesActivity is the only target that also gets the "check" extra; the other tab
			// targets get just "finish".
			intentComp.putExtra("check", "chk");
			intentComp.putExtra("finish", true);
			intentComp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentComp);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		case R.id.btn_more:

			Intent intentMore = new Intent(NoticeBoardDetails.this,
					MoreActivity.class);
			intentMore.putExtra("finish", true);
			intentMore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentMore);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the result before finish() so the caller receives RESULT_OK with "result" = 1. The
		// key event is still passed to the superclass afterwards, so default back handling runs
		// too.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("result", 1);
			setResult(RESULT_OK, returnIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads "language" from the private "Login" preferences and defaults to an empty string when
	 * the key was never stored.
	 */
	public void getLanguageFromSharedPreference() {
		SharedPreferences prefs;
		prefs = getSharedPreferences("Login", MODE_PRIVATE);
		language = prefs.getString("language", "");
		Log.e("language-NoticeBoard", language);

	}
}
