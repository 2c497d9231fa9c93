/*
 * Shows one received push notification, described by the launching Intent's extras, and lets the
 * user answer parking-related requests from it. onCreate reads the extras and picks the texts and
 * images to show from the campaign type and the push type. It then starts NotifiReadStatus to
 * report the notification as read. Clicks go through the single onClick, which either switches to
 * another footer screen, records a push click with PushClickedHistory, sends an accept or reject
 * with AcceptRejectRequest, or opens a time list whose choice ParkingReply sends. The background
 * tasks share the activity fields status, response, vehicleNo, pushFromID and NotificationId, and
 * a successful reply stores its time in shared preferences so that later Reply clicks are checked
 * against it. Labels and messages are looked up through DBHelper by the saved language, so the
 * database is opened at the start of onCreate and closed in onDestroy.
 */
package com.miraren.notifeescreen.miraren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.companies.CompaniesActivity;
import com.miraren.gallery.GalleryActivity;
import com.miraren.lazyloading.AdvertiseLoader;
import com.miraren.more.MoreActivity;
import com.miraren.noticeboard.NoticeBoardActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Display descriptiion of one item.
 */
public class MirarenDescription extends Activity implements OnClickListener {

	/**
	 * The frames hold the company logo and the push image; onCreate shows or hides framePush
	 * according to the campaign push type.
	 */
	private FrameLayout frame, framePush;
	private RelativeLayout container;
	/**
	 * linearAcceptRejectButtons holds the Accept, Reject and Reply buttons, and linearRequestText
	 * shows the outcome of a vehicle request; each branch that makes one of them visible sets the
	 * other to GONE.
	 */
	private LinearLayout linearAcceptRejectButtons, linearRequestText;
	// Declare all objects.
	private ImageView img, imgPush;
	Button btnSahre, btnBack;
	private TextView txtSubject, txtDate, txtDetails, txtCmpnyName;
	/**
	 * Copied from the launching Intent's extras in onCreate; CampaignPushType comes from the extra
	 * named PushType1, not from PushType.
	 */
	private String ComapanyImage, SentDateTime, ComapanyName, Subject, Message, ImagePath, ReadStatus, CompanyId, PushType, CampaignPushType, NotificationId;
	/**
	 * Parking request extras: vehicleNo and pushFromID go into both the reply and the accept or
	 * reject request, requestStatus picks which buttons or text appear, and postBackUrl is opened
	 * when the push image is tapped.
	 */
	private String requestStatus, vehicleNo, pushFromID, adminMessage, adminSubject, postBackUrl;
	private ProgressBar pBar, pBarpush;
	// Loader for advertise the images.
	private AdvertiseLoader loader;

	private Button btnAccept, btnReject, btnReply;
	private Button btnNoticeBoard, btnPromotion, btnNotification, btnMyCompanies, btnMore;

	/**
	 * Rebuilt on each Reply click; showPopupWindow finds the radio buttons inside popupView, so
	 * popupView must be inflated before it is called.
	 */
	private View popupView;
	private RadioGroup rgTime;
	private RadioButton rbFive, rbTen, rbFifteen, rbTwenty, rbThitry, rbForty;
	private Button btnSendReply;
	private PopupWindow popupWindow;
	private Rect location;
	HashMap<String, String> sharedPrefHashmap;

	/**
	 * Written by locateView as the bottom edge of the located view plus 15 pixels.
	 */
	private static int totalHeight;
	/**
	 * Set by the Send button of the time list: timeToSend is a readable sentence that is only
	 * logged, and replyTime is the minute count sent to the server and saved after a successful
	 * reply. Both start empty and keep their last value when no time is selected.
	 */
	private String timeToSend = "", replyTime = "";
	/**
	 * sendTime is the stored time of the last successful reply for this vehicle and notification,
	 * or "0" when there is none. status holds the Status value parsed by whichever background task
	 * stored it last. fromWhere is "Y" for accept and "N" for reject.
	 */
	private String sendTime, status = "", fromWhere = "";
	/**
	 * Activity reference that the background tasks use for the progress dialog and the language
	 * lookup.
	 */
	private Activity me;
	/**
	 * Opened in onCreate and closed in onDestroy; every translated text on this screen is read
	 * through it.
	 */
	private DBHelper dbHelper;
	private String variableKey, variableValue;
	private int height;
	private TextView txtRequestText;
	private HashMap<String, String> timeVehicleMap = new HashMap<String, String>();
	/**
	 * Element names read from the XML answers: each Table element carries a Status child.
	 */
	private static final String KEY_Table = "Table";
	static final String KEY_STATUS = "Status";
	// Declare soap web service objects.
	TextView txtHeaderInformation;
	Gson gson = new Gson();
	/**
	 * Each SOAP action is the service namespace followed by the method name, and the tasks build
	 * their request from that same namespace and method name, so the two strings of a pair must
	 * change together.
	 */
	private String SOAP_ACTION_PARKING_REPLY = "http://tempuri.org/ReplayParking";
	private String Method_PARKING_REPLY = "ReplayParking";
	private String SOAP_ACTION_ACCEPT_DECLINE = "http://tempuri.org/AcceptORDecilneRequest";
	private String Method_Accept_Decline_Request = "AcceptORDecilneRequest";
	private String SOAP_ACTION_NOTIFI_READ_STATUS = "http://tempuri.org/UpdateNotificationReadStatus";
	private String Method_NOTIFI_READ_STATUS = "UpdateNotificationReadStatus";
	private String SOAP_ACTION_PUSH_CLICKED_STATUS = "http://tempuri.org/PushClickHistory_Insert";
	private String Method_PUSH_CLICKED_STATUS = "PushClickHistory_Insert";
	/**
	 * Shared by all four background tasks; each one overwrites it with its SOAP response or with
	 * the exception text.
	 */
	private Object response;
	// Preferences for saving time and vehicle number.
	private SharedPreferences preferences;

	/**
	 * Create view and all objects.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_desc);

		// Holds, for each vehicle and notification, the time of the last successful reply, keyed
		// by vehicleNo followed by NotificationId.
		preferences = getSharedPreferences("MirarenParkingNumbers", MODE_PRIVATE);
		me = this;
		dbHelper = new DBHelper(MirarenDescription.this);
		// The database must be open before setTextLabelsFromDatabase and the visibility branches
		// below, which read translated texts from it.
		dbHelper.open();
		DisplayMetrics display = new DisplayMetrics();
		// The screen height in pixels is read from the default display and logged.
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(display);
		height = display.heightPixels;
		Log.e("Screen Height---->", "" + height);
		container = (RelativeLayout) findViewById(R.id.relative_image_gallery_screen);

		imgPush = (ImageView) findViewById(R.id.img_companies_miraren_desc_push);
		framePush = (FrameLayout) findViewById(R.id.frame_imageview_custom_miraren_desc_push_image);
		txtDate = (TextView) findViewById(R.id.txt_date);
		txtCmpnyName = (TextView) findViewById(R.id.txt_custom_companies_name);
		txtSubject = (TextView) findViewById(R.id.txt_custom_subject);
		txtDetails = (TextView) findViewById(R.id.txt_custom_Details);
		img = (ImageView) findViewById(R.id.img_companies_miraren_desc);
		frame = (FrameLayout) findViewById(R.id.frame_imageview_custom_miraren_desc);
		// Header information.
		txtHeaderInformation = (TextView) findViewById(R.id.txt_common_header);
		// Progress bar.
		pBarpush = (ProgressBar) findViewById(R.id.progress_bar_for_custom_push);
		// Each image load gets its own progress bar: pBar for the company logo and pBarpush for
		// the push image.
		pBar = (ProgressBar) findViewById(R.id.progress_bar_for_custom_paybill);

		linearAcceptRejectButtons = (LinearLayout) findViewById(R.id.linearButtons);
		linearRequestText = (LinearLayout) findViewById(R.id.linear_status_text);
		txtRequestText = (TextView) findViewById(R.id.txtRequestText);
		// Intialize the advertise.
		loader = new AdvertiseLoader(this);

		btnSahre = (Button) findViewById(R.id.btn_sahre);
		// The share button stays hidden on this screen.
		btnSahre.setVisibility(View.INVISIBLE);

		// Accept, Reject and reply.
		btnAccept = (Button) findViewById(R.id.btnAccept);
		btnReject = (Button) findViewById(R.id.btnReject);
		btnReply = (Button) findViewById(R.id.btnReply);
		// Accept, Reject and Reply go to this activity's onClick, which tells them apart by view
		// id.
		btnAccept.setOnClickListener(this);
		btnReject.setOnClickListener(this);
		btnReply.setOnClickListener(this);

		// Set the click listener to the controls.
		txtDetails.setOnClickListener(this);
		// Tapping the push image opens postBackUrl; tapping the message text may record a push
		// click, depending on its selection.
		imgPush.setOnClickListener(this);
		btnBack = (Button) findViewById(R.id.btn_back);
		// Back only finishes this screen and returns to whatever started it.
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Runs after the Accept, Reject and Reply buttons, the header view and container are
		// found, since it sets their texts and fonts.
		setTextLabelsFromDatabase();

		// Footer buttons and set actions.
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

		// Missing extras come back as null; the values below are used as they arrive.
		NotificationId = getIntent().getStringExtra("NotificationId");
		CompanyId = getIntent().getStringExtra("CompanyId");
		ComapanyName = getIntent().getStringExtra("ComapanyName");
		ComapanyImage = getIntent().getStringExtra("ComapanyImage");
		PushType = getIntent().getStringExtra("PushType");
		SentDateTime = getIntent().getStringExtra("SentDateTime");
		CampaignPushType = getIntent().getStringExtra("PushType1");
		Subject = getIntent().getStringExtra("Subject");
		Message = getIntent().getStringExtra("Message");
		ImagePath = getIntent().getStringExtra("ImagePath");
		ReadStatus = getIntent().getStringExtra("ReadStatus");
		requestStatus = getIntent().getStringExtra("requestStatus");
		vehicleNo = getIntent().getStringExtra("vehicleNo");
		pushFromID = getIntent().getStringExtra("pushFromID");
		adminMessage = getIntent().getStringExtra("adminMessage");
		adminSubject = getIntent().getStringExtra("adminSubject");
		postBackUrl = getIntent().getStringExtra("postBackUrl");
		// Set values to there controls.
		txtDate.setText(SentDateTime);
		txtCmpnyName.setText(ComapanyName);
		// The company logo loads into img whatever the push type is; ComapanyImage is appended to
		// the company profile folder.
		loader.DisplayImage("http://portal.example/WebPages/Company/CompanyProfiles/" + ComapanyImage, img, pBar);

		// Example: vehicleNo "AB12" and NotificationId "77" give the key "AB1277". When nothing
		// was saved under it the default "0" is returned, which the Reply click treats as no
		// earlier reply.
		sendTime = preferences.getString(vehicleNo + NotificationId, "0");

		// Varify the push and its image.
		if (CampaignPushType.equalsIgnoreCase("Both")) {
			txtDate.setText(SentDateTime);
			framePush.setVisibility(View.VISIBLE);
			if (PushType.equalsIgnoreCase("Admin Push")) {
				txtCmpnyName.setText(PushType);
				txtSubject.setText(adminSubject);
				txtDetails.setText(adminMessage);
				// Admin and company campaign images come from different server folders; ImagePath
				// is appended to either as the file name.
				loader.DisplayImage("http://portal.example/WebPages/Admin/CompaignImages/" + ImagePath, imgPush, pBarpush);
			} else {
				txtCmpnyName.setText(ComapanyName);
				txtSubject.setText(Subject);
				txtDetails.setText(Message);
				loader.DisplayImage("http://portal.example/WebPages/Company/CompaignImages/" + ImagePath, imgPush, pBarpush);
			}

		} else if (CampaignPushType.equalsIgnoreCase("Images")) {
			framePush.setVisibility(View.VISIBLE);
			txtSubject.setVisibility(View.GONE);
			txtDetails.setVisibility(View.GONE);
			if (PushType.equalsIgnoreCase("Admin Push")) {
				txtCmpnyName.setText(PushType);
				txtSubject.setText(adminSubject);
				txtDetails.setText(adminMessage);
				loader.DisplayImage("http://portal.example/WebPages/Admin/CompaignImages/" + ImagePath, imgPush, pBarpush);
			} else {
				// Unlike the "Both" branch, the header name here is the push type, not the company
				// name.
				txtCmpnyName.setText(PushType);
				txtSubject.setText(Subject);
				txtDetails.setText(Message);
				loader.DisplayImage("http://portal.example/WebPages/Company/CompaignImages/" + ImagePath, imgPush, pBarpush);
			}

		} else if (CampaignPushType.equalsIgnoreCase("Text")) {
			// Only this branch sets up the Reply button and the accept or reject controls.
			framePush.setVisibility(View.GONE);
			if (PushType.equalsIgnoreCase("Admin Push")) {
				txtCmpnyName.setText(PushType);
				txtSubject.setText(adminSubject);
				txtDetails.setText(adminMessage);
				loader.DisplayImage("http://portal.example/WebPages/Admin/CompaignImages/" + ImagePath, imgPush, pBarpush);
			} else {
				txtCmpnyName.setText(PushType);
				txtSubject.setText(Subject);
				txtDetails.setText(Message);
			}

			// Set the accept and reject button visbilities.
			if (txtSubject.getText().toString().equalsIgnoreCase("No Parking Zone")) {
				linearAcceptRejectButtons.setVisibility(View.VISIBLE);
				linearRequestText.setVisibility(View.GONE);
				btnReply.setVisibility(View.VISIBLE);
				btnAccept.setVisibility(View.GONE);
				btnReject.setVisibility(View.GONE);
			} else if (txtSubject.getText().toString().equalsIgnoreCase("Vehical Request")) {

				// Pending shows Accept and Reject without Reply; Reject, Accept and Expired hide
				// the buttons and show a translated status text instead. Any other status leaves
				// the layout unchanged.
				if (requestStatus.equalsIgnoreCase("Pending")) {
					// If request pending then only show the buttons.
					linearAcceptRejectButtons.setVisibility(View.VISIBLE);
					btnReply.setVisibility(View.GONE);
					linearRequestText.setVisibility(View.GONE);
				} else if (requestStatus.equalsIgnoreCase("Reject")) {
					linearAcceptRejectButtons.setVisibility(View.GONE);
					linearRequestText.setVisibility(View.VISIBLE);
					txtRequestText.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.request_reject_msg)));
				} else if (requestStatus.equalsIgnoreCase("Accept")) {
					linearAcceptRejectButtons.setVisibility(View.GONE);
					linearRequestText.setVisibility(View.VISIBLE);
					txtRequestText.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.request_accept_msg)));
				} else if (requestStatus.equalsIgnoreCase("Expired")) {
					linearAcceptRejectButtons.setVisibility(View.GONE);
					linearRequestText.setVisibility(View.VISIBLE);
					txtRequestText.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.not_owner_of_vehicle)));
				}
			}
		}

		// Set the footer background images when the activity starts.
		btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
		btnPromotion.setBackgroundResource(R.drawable.promotions);
		btnNotification.setBackgroundResource(R.drawable.notifications_active);
		btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
		btnMore.setBackgroundResource(R.drawable.more);

		// To set the read status message.
		if (Utils.checkConnectivity(MirarenDescription.this)) {
			// Marks the notification as read on the server when a connection exists; otherwise
			// only the translated network message is shown and nothing is retried.
			new NotifiReadStatus().execute();
		} else {
			ConstantData.showMessage(MirarenDescription.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.network_unavailable)),
					null);
		}

	}

	/**
	 * this method is used to set message from data base for header and buttons.
	 */
	private void setTextLabelsFromDatabase() {

		// The header text is the translated header string, passed through
		// ConstantData.getLableFromDb together with the view to fill.
		ConstantData.getLableFromDb(this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.miraren_header_eng)), txtHeaderInformation);

		// Set buttons labels.
		btnAccept.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources()
				.getString(R.string.accept))));
		// Each button label goes through CountryWiseText twice with the same language, the outer
		// call receiving the output of the inner one.
		btnReject.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources()
				.getString(R.string.reject))));
		btnReply.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources()
				.getString(R.string.reply))));

		// set the font to text and header.
		Utils.setCommonFont(this, container);
		// Fonts are applied after the texts are set; setCommonFont receives container, which
		// onCreate finds before calling this method.
		Utils.setHeaderFont(this, txtHeaderInformation);

	}

	/**
	 * Hardware button click event.
	 * 
	 * @param keyCode
	 * @param event
	 * @return result of the default handling.
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Closes the database opened in onCreate before the superclass teardown.
		dbHelper.closedb();
		super.onDestroy();
	}

	/**
	 * Click events foe footer buttons.
	 * 
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		// A single handler serves the footer tabs, the push image, the message text and the
		// request buttons, chosen by view id; Back has its own listener.
		switch (v.getId()) {

		// Click event for buttons.
		case R.id.btn_notice_board:

			// The other tabs open their screen as a new task that replaces the current one, pass
			// finish=true, close this screen and play the push-up animation.
			Intent intent_notice_board = new Intent(MirarenDescription.this, NoticeBoardActivity.class);
			// Only NoticeBoardActivity also receives the "check" extra.
			intent_notice_board.putExtra("check", "chk");
			intent_notice_board.putExtra("finish", true);
			// NEW_TASK together with CLEAR_TASK removes the activities already in the task before
			// the target starts, so Back from there does not come back here.
			intent_notice_board.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			startActivity(intent_notice_board);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.btn_promotion:

			Intent intent_promotion = new Intent(MirarenDescription.this, GalleryActivity.class);
			intent_promotion.putExtra("finish", true);
			intent_promotion.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			startActivity(intent_promotion);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.btn_notification:

			// Notifications is the current section, so this only resets the tab backgrounds and
			// stays on the screen.
			btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
			btnPromotion.setBackgroundResource(R.drawable.promotions);
			btnNotification.setBackgroundResource(R.drawable.notifications_active);
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
			btnMore.setBackgroundResource(R.drawable.more);

			break;
		case R.id.btn_my_companies:

			Intent intent_mycompanies = new Intent(MirarenDescription.this, CompaniesActivity.class);
			intent_mycompanies.putExtra("finish", true);
			intent_mycompanies.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			startActivity(intent_mycompanies);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

			break;
		case R.id.btn_more:

			Intent intent_more = new Intent(MirarenDescription.this, MoreActivity.class);
			intent_more.putExtra("finish", true);
			intent_more.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			startActivity(intent_more);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

			break;

		// Click on push.
		case R.id.img_companies_miraren_desc_push:

			// An empty or whitespace-only URL makes tapping the image do nothing.
			if (postBackUrl.trim().length() > 0) {

				try {
					// The click is recorded only after startActivity returns; if no app can open
					// the URL, the exception skips the history request and is swallowed.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(postBackUrl));
					startActivity(browserIntent);

					// Click status to server.
					new PushClickedHistory().execute();

				} catch (Exception e) {
					// Failed intent.
				}

			}

			break;

		// Click on part of push text.
		case R.id.txt_custom_Details:

			// Only report when part of the text is selected.
			if (!(txtDetails.getSelectionStart() == -1 && txtDetails.getSelectionEnd() == -1)) {

				// Click status to server.
				new PushClickedHistory().execute();
			}

			break;

		// Click on request accept or reject.
		case R.id.btnAccept:

			// AcceptRejectRequest reads fromWhere both as the Type sent to the server and to pick
			// the result text, so it must be set before the task starts.
			fromWhere = "Y";
			if (Utils.checkConnectivity(MirarenDescription.this)) {
				new AcceptRejectRequest().execute();
			} else {
				ConstantData.showMessage(MirarenDescription.this, "",
						dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.network_unavailable)), null);
			}

			break;
		case R.id.btnReject:

			// Same as Accept but with "N", which shows the reject text on success.
			fromWhere = "N";
			if (Utils.checkConnectivity(MirarenDescription.this)) {
				new AcceptRejectRequest().execute();
			} else {
				ConstantData.showMessage(MirarenDescription.this, "",
						dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.network_unavailable)), null);
			}

			break;

		case R.id.btnReply:

			try {
				// sendTime stays "0" until a reply succeeds, so the first reply goes straight to
				// the time list.
				if (sendTime.equalsIgnoreCase("0")) {
					// No reply sent yet, show the time list.
					location = locateView(btnReply);
					// A new popup is inflated on every click; showPopupWindow must run after
					// popupView is assigned, because it looks up its controls inside it.
					popupView = this.getLayoutInflater().inflate(R.layout.reply_dialog_time, null);
					// The last argument makes the popup focusable, so its radio buttons and Send
					// button receive input.
					popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
					showPopupWindow();
					// show the popup window 
					// which view you pass in doesn't matter, it is only used for the window token
					popupWindow.showAtLocation(btnReply, Gravity.CENTER, 0, 0);

				} else {

					// Example: if getTimeDiff returns 3, diff is 5 - 3 = 2; the first sentence
					// gets 3 and the second gets 2 in place of ***. The string resource must
					// contain ". " so that sentences[1] exists; otherwise the exception is caught
					// below and only its stack trace is printed.
					if (Utils.getTimeDiff(sendTime) < 5) {
						// Less than 5 minutes since the last reply, show the validation message.

						long diff = 5 - Utils.getTimeDiff(sendTime);
						// Final message.
						String[] sentences = getResources().getString(R.string.reply_time_validation).split("\\. ");
						// replace swaps every *** in that sentence, not only the first.
						if (sentences[0].contains("***")) {
							sentences[0] = sentences[0].replace("***", "" + Utils.getTimeDiff(sendTime));
						}
						if (sentences[1].contains("***")) {
							sentences[1] = sentences[1].replace("***", "" + diff);
						}
						Log.e("Validation", "Not able to reply within 5 mints");
						// Only the first two pieces are joined again, so any text after a second
						// ". " in the resource is not shown.
						ConstantData.showMessage(this, "", sentences[0] + ". " + sentences[1], null);
					} else {

						// Enough time has passed, so the same time list opens as for a first
						// reply.
						location = locateView(btnReply);
						popupView = this.getLayoutInflater().inflate(R.layout.reply_dialog_time, null);
						popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
						popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
						showPopupWindow();
						popupWindow.showAtLocation(btnReply, Gravity.CENTER, 0, 0);

					}
				}
			} catch (Exception e) {
				// Any failure while building the popup or the message is only printed, and the
				// user sees nothing.
				e.printStackTrace();
			}

			break;
		}
	}

	// Will retrive the hash map for all fetch values.
	private void displayMapValues() {

		HashMap<Integer, String> map;

		try {
			FileInputStream fis = new FileInputStream("hashmap.ser");
			ObjectInputStream ois = new ObjectInputStream(fis);
			map = (HashMap<Integer, String>) ois.readObject();
			ois.close();
			fis.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return;
		} catch (ClassNotFoundException c) {
			System.out.println("Class not found");
			c.printStackTrace();
			return;
		}

		System.out.println("Deserialized HashMap..");
		// Display content using Iterator
		Set<Entry<Integer, String>> set = map.entrySet();
		Iterator<Entry<Integer, String>> iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry mentry = iterator.next();
			Log.e("Key", mentry.getKey() + "");
			Log.e("Value", mentry.getValue() + "");
			Toast.makeText(this, mentry.getKey() + "", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Method for get current date and time from local device.
	 * 
	 * @return
	 */
	private String getCurrentDate() {
		// Formats the device's current local time as yyyy-MM-dd HH:mm:ss; ParkingReply saves this
		// string, and later Reply clicks pass it to Utils.getTimeDiff as sendTime.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
	}

	/**
	 * Poup window to show the list of time for reply.
	 */
	private void showPopupWindow() {

		// initialize the controls
		rgTime = (RadioGroup) popupView.findViewById(R.id.myRadioGroup);
		// These fields point into the newly inflated popupView and are replaced on each call.
		rbFive = (RadioButton) popupView.findViewById(R.id.rbFive);
		rbTen = (RadioButton) popupView.findViewById(R.id.rbTen);
		rbFifteen = (RadioButton) popupView.findViewById(R.id.rbFifteen);
		rbTwenty = (RadioButton) popupView.findViewById(R.id.rbTwenty);
		rbThitry = (RadioButton) popupView.findViewById(R.id.rbThirty);
		rbForty = (RadioButton) popupView.findViewById(R.id.rbForty);
		btnSendReply = (Button) popupView.findViewById(R.id.btnSendReply);

		// Each radio label is translated by the saved language and set through
		// ConstantData.getLableFromDb.
		ConstantData.getLableFromDb(this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.five_minutes)), rbFive);
		ConstantData.getLableFromDb(this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.ten_minutes)), rbTen);
		ConstantData.getLableFromDb(this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.fifteen_minutes)), rbFifteen);
		ConstantData.getLableFromDb(this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.twenty_minutes)), rbTwenty);
		ConstantData.getLableFromDb(this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.thirty_minutes)), rbThitry);
		ConstantData.getLableFromDb(this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(this), getResources().getString(R.string.forty_minutes)), rbForty);

		// Send reply.
		btnSendReply.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("unused")
			@Override
			public void onClick(View view) {
				// get selected radio button from radioGroup
				int selectedId = rgTime.getCheckedRadioButtonId();

				// Example: choosing rbTen sets replyTime to "10", which ParkingReply sends as
				// Message. With nothing checked the id is -1, no branch matches, and the previous
				// timeToSend and replyTime are used, empty at first.
				if (selectedId == rbFive.getId()) {
					timeToSend = "Owner of vehicle( " + vehicleNo + " ) will get back to you in 5 min";
					replyTime = "5";
				} else if (selectedId == rbTen.getId()) {
					timeToSend = "Owner of vehicle( " + vehicleNo + " ) will get back to you in 10 min";
					replyTime = "10";
				} else if (selectedId == rbFifteen.getId()) {
					timeToSend = "Owner of vehicle( " + vehicleNo + " ) will get back to you in 15 min";
					replyTime = "15";
				} else if (selectedId == rbTwenty.getId()) {
					timeToSend = "Owner of vehicle( " + vehicleNo + " ) will get back to you in 20 min";
					replyTime = "20";
				} else if (selectedId == rbThitry.getId()) {
					timeToSend = "Owner of vehicle( " + vehicleNo + " ) will get back to you in 30 min";
					replyTime = "30";
				} else if (selectedId == rbForty.getId()) {
					timeToSend = "Owner of vehicle( " + vehicleNo + " ) will get back to you in 40 min";
					replyTime = "40";
				}

				Log.e("TimeToSend", timeToSend);

				// Dissmiss the pop up.
				popupWindow.dismiss();

				// The popup closes before the connectivity check, so without a network the chosen
				// time is not kept and Reply has to be tapped again.
				if (Utils.checkConnectivity(MirarenDescription.this)) {
					new ParkingReply().execute();
				} else {
					// Popup for internet.
					ConstantData.showMessage(MirarenDescription.this, "",
							dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.network_unavailable)), null);
				}

			}

		});

	}

	/**
	 * This method is used for get the position of view.
	 * 
	 * @param v
	 * @return
	 */
	public static Rect locateView(View v) {
		// Example: a 200x60 view whose top-left corner is at (40, 900) on screen gives the Rect
		// (40, 900, 240, 960) and sets totalHeight to 975. A null view or a NullPointerException
		// returns null and leaves totalHeight unchanged.
		int[] loc_int = new int[2];
		Rect location = null;
		if (v == null)
			return location;
		try {
			v.getLocationOnScreen(loc_int);
		} catch (NullPointerException npe) {
			// Happens when the view doesn't exist on screen anymore.
			return location;
		}
		location = new Rect();
		location.left = loc_int[0];
		location.top = loc_int[1];
		location.right = location.left + v.getWidth();
		location.bottom = location.top + v.getHeight();
		totalHeight = location.bottom + 15;
		return location;
	}

	// Will post the parking reply and on success the reply time will be added to
	// the local sharedpreferrence.
	public class ParkingReply extends AsyncTask<Void, Void, String> {

		/**
		 * Non-null after doInBackground when the call failed or the server answered with the plain
		 * text Invalid user; onPostExecute then shows the technical error message.
		 */
		String Error = null;

		// show dialog and progress bar before execution start.
		protected void onPreExecute() {
			try {
				// Shows the progress dialog that onPostExecute later closes through
				// Utils.dismissDialog.
				super.onPreExecute();
				// For main loader.
				Utils.showOnlyProgressDialog(me);
			} catch (Exception e) {
				Log.e("Warning", e + "in pre execute");
				e.printStackTrace();
				ConstantData.showMessage(MirarenDescription.this, "",
						dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
			}
		}

		// Creating and send request.
		protected String doInBackground(Void... param) {

			// send request to server.
			SoapObject Request = new SoapObject("http://tempuri.org/", Method_PARKING_REPLY);

			// UserId comes from shared preferences, ReplayId is pushFromID from the Intent, and
			// Message carries only the minute count, such as "10".
			Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(MirarenDescription.this));
			Request.addProperty("VehicalNo", vehicleNo);
			Request.addProperty("ReplayId", pushFromID);
			Request.addProperty("Message", "" + replyTime);

			Log.e("request--->", Request.toString());
			// Environment for invoke the request object to server.
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet switches ksoap2 to the encoding used for .NET web services; the same envelope
			// setup is repeated in every task.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE httpTransport = new HttpTransportSE("https://portal.example/mServices/ParkingReplay.asmx");
			try {
				// Invoke web service.
				httpTransport.call(SOAP_ACTION_PARKING_REPLY, soapEnvelope);
				// Get the response.
				response = soapEnvelope.getResponse();
				// A plain Invalid user answer is not XML, so it is checked before parsing; any
				// other answer is parsed as XML.
				String result = response.toString();
				Log.e("result", "" + result);

				// parsing the xml values.
				XMLParser parser = new XMLParser();

				// Check if message return Invalid user.
				if (result.equalsIgnoreCase("Invalid user")) {
					Error = result;
				} else {

					Document doc = parser.getDomElement(response.toString()); // response
																				// is
																				// a
																				// valid
																				// xml
																				// string
					NodeList nl = doc.getElementsByTagName(KEY_Table);
					// Only the first table node is read.
					for (int i = 0; i < nl.getLength(); i++) {

						// The task returns right after the first Table element, so status comes
						// from that element alone. With no Table element the method falls through
						// and returns null with Error still null, and status keeps the value it
						// already had.
						Element e = (Element) nl.item(i);
						status = parser.getValue(e, KEY_STATUS); // name child
																	// value
						return result;
					}
				}
			} catch (Exception e) {
				// Assign exception.
				response = e.toString();
				// Get the error value.
				Error = response.toString();
				// Any network, SOAP or parsing failure is stored in Error so that onPostExecute
				// reports it.
				Log.e("error", e.toString());
			}

			return Error;
		}

		// After completing http call (will descide if there was error or we will
		// proceed further)
		protected void onPostExecute(String result) {
			try {
				// The progress dialog closes before any message is shown.
				super.onPostExecute(result);
				// Dismiss all dialogs
				Utils.dismissDialog();

				// Error takes priority; only a Status of Success saves the reply, and any other
				// status ends without a message once the dialog closes.
				if (Error != null) {

					Log.e("Error", Error);
					ConstantData.showMessage(MirarenDescription.this, "",
							dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
				} else if (status.equalsIgnoreCase("Success")) {

					// When success then add the vehicle number to the shared
					// preference with current date and time.
					SharedPreferences.Editor editor = preferences.edit();
					// Saves the reply time under the same vehicle-and-notification key that
					// onCreate reads, and the chosen minute count under a single ReplyTime key
					// that every reply overwrites.
					editor.putString(vehicleNo + NotificationId, getCurrentDate());
					editor.putString("ReplyTime", replyTime);
					editor.commit();
					// Send time.
					sendTime = getCurrentDate();
					ConstantData.showMessage(MirarenDescription.this, "",
							dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.reply_send_success)), null);

				}

			} catch (Exception ex) {
				Log.e("Warning", "" + ex);
				ConstantData.showMessage(MirarenDescription.this, "",
						dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
			}
		}

	}

	// Will post the accept or reject answer for the vehicle request.
	public class AcceptRejectRequest extends AsyncTask<Void, Void, String> {

		/**
		 * Non-null when the call failed or the server answered with the plain text Vehical number
		 * not found.
		 */
		String Error = null;

		// show dialog and progress bar before execution start.
		protected void onPreExecute() {
			try {
				super.onPreExecute();
				// For main loader.
				Utils.showOnlyProgressDialog(me);
			} catch (Exception e) {
				Log.e("Warning", e + "in pre execute");
				e.printStackTrace();
				ConstantData.showMessage(MirarenDescription.this, "",
						dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
			}
		}

		// Creating and send request.
		protected String doInBackground(Void... param) {

			// send request to server.
			SoapObject Request = new SoapObject("http://tempuri.org/", Method_Accept_Decline_Request);

			// Type is "Y" for accept or "N" for reject, read from fromWhere when the background
			// work runs.
			Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(MirarenDescription.this));
			Request.addProperty("VehicalNo", vehicleNo);
			Request.addProperty("ReqAcceptedId", pushFromID);
			Request.addProperty("Type", fromWhere);

			Log.e("request--->", Request.toString());
			// Environment for invoke the request object to server.
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			// Each task posts to its own service endpoint under the same host.
			HttpTransportSE httpTransport = new HttpTransportSE("https://portal.example/mServices/UserRequestAcceptDecline.asmx");
			try {
				// Invoke web service.
				httpTransport.call(SOAP_ACTION_ACCEPT_DECLINE, soapEnvelope);
				// Get the response.
				response = soapEnvelope.getResponse();
				String result = response.toString();
				Log.e("result", "" + result);

				// parsing the xml values.
				XMLParser parser = new XMLParser();

				// This plain-text answer is not parsed as XML and is reported as a technical
				// error.
				if (result.equalsIgnoreCase("Vehical number not found")) {
					Error = result;
				} else {

					Document doc = parser.getDomElement(response.toString()); // response
																				// is
																				// a
																				// valid
																				// xml
																				// string
					NodeList nl = doc.getElementsByTagName(KEY_Table);
					// Only the first table node is read.
					for (int i = 0; i < nl.getLength(); i++) {

						// As in ParkingReply, only the first Table element's Status is used.
						Element e = (Element) nl.item(i);
						status = parser.getValue(e, KEY_STATUS); // name child
																	// value
						return result;
					}
				}

			} catch (Exception e) {
				// Assign exception.
				response = e.toString();
				// Get the error value.
				Error = response.toString();
				Log.e("error", e.toString());
			}

			return Error;
		}

		// After completing http call (will descide if there was error or we will
		// proceed further)
		protected void onPostExecute(String result) {
			try {
				// The progress dialog closes before the outcome is shown.
				super.onPostExecute(result);
				// Dismiss all dialogs
				Utils.dismissDialog();

				// On Success the buttons are replaced by the accepted or rejected text, chosen by
				// fromWhere; a Status of Vehical number not found inside the XML is shown to the
				// user as it stands.
				if (Error != null) {

					Log.e("Error", Error);

					ConstantData.showMessage(MirarenDescription.this, "",
							dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
				} else if (status.equalsIgnoreCase("Success")) {

					if (fromWhere.toString().equalsIgnoreCase("Y")) {
						linearAcceptRejectButtons.setVisibility(View.GONE);
						linearRequestText.setVisibility(View.VISIBLE);
						txtRequestText.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.request_accept_msg)));
					} else {
						linearAcceptRejectButtons.setVisibility(View.GONE);
						linearRequestText.setVisibility(View.VISIBLE);
						txtRequestText.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.request_reject_msg)));
					}

				} else if (status.equalsIgnoreCase("Vehical number not found")) {

					ConstantData.showMessage(MirarenDescription.this, "", status, null);
				}

			} catch (Exception ex) {
				Log.e("Warning", "" + ex);
				ConstantData.showMessage(MirarenDescription.this, "",
						dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
			}
		}

	}

	// Will mark the notification as read on the server.
	public class NotifiReadStatus extends AsyncTask<Void, Void, String> {

		/**
		 * Errors are only logged; this task shows no dialog and tells the user nothing either way.
		 */
		String Error = null;

		// show dialog and progress bar before execution start.
		protected void onPreExecute() {
			try {
				super.onPreExecute();
			} catch (Exception e) {
				Log.e("Warning", e + "in pre execute");
				e.printStackTrace();
			}
		}

		// Creating and send request.
		protected String doInBackground(Void... param) {

			// send request to server.
			SoapObject Request = new SoapObject("http://tempuri.org/", Method_NOTIFI_READ_STATUS);

			// Sends the current user and the NotificationId from the Intent so that the server
			// marks this notification as read.
			Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(MirarenDescription.this));
			Request.addProperty("NotificationId", NotificationId);

			Log.e("request--->", Request.toString());
			// Environment for invoke the request object to server.
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE httpTransport = new HttpTransportSE("https://portal.example/mServices/UpdateReadStatus.asmx");
			try {
				// Invoke web service.
				httpTransport.call(SOAP_ACTION_NOTIFI_READ_STATUS, soapEnvelope);
				// Get the response.
				response = soapEnvelope.getResponse();
				// The response is only logged; this task does not parse it or change status.
				String result = response.toString();
				Log.e("result", "" + result);

			} catch (Exception e) {
				e.printStackTrace();
				// Assign exception.
				response = e.toString();
				// Get the error value.
				Error = response.toString();
				Log.e("error", e.toString());
			}

			return Error;
		}

		// After completing http call (will descide if there was error or we will
		// proceed further)
		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);
				if (Error != null) {

					Log.e("Error", Error);

				} else if (status.equalsIgnoreCase("Success")) {

				}

			} catch (Exception ex) {
				Log.e("Warning", "" + ex);
			}
		}

	}

	/**
	 * Sends the push click history to the server.
	 */
	public class PushClickedHistory extends AsyncTask<Void, Void, String> {

		/**
		 * Set on failure or on an Invalid user answer, but onPostExecute does not report it.
		 */
		String Error = null;

		// show dialog and progress bar before execution start.
		protected void onPreExecute() {
			try {
				super.onPreExecute();
			} catch (Exception e) {
			}
		}

		// Creating and send request.
		protected String doInBackground(Void... param) {

			// send request to server.
			SoapObject Request = new SoapObject("http://tempuri.org/", Method_PUSH_CLICKED_STATUS);

			// Sends the current user and this screen's notification id; the click itself carries
			// no further detail.
			Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(MirarenDescription.this));
			Request.addProperty("NotificationId", "" + NotificationId);

			Log.e("request--->", Request.toString());
			// Environment for invoke the request object to server.
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE httpTransport = new HttpTransportSE("https://portal.example/mServices/PushClickHistory.asmx");
			try {
				// Invoke web service.
				httpTransport.call(SOAP_ACTION_PUSH_CLICKED_STATUS, soapEnvelope);
				// Get the response.
				response = soapEnvelope.getResponse();
				String result = response.toString();
				Log.e("result", "" + result);

				// parsing the xml values.
				XMLParser parser = new XMLParser();

				// Parsing follows ParkingReply, and the Status found here is written into the
				// shared status field that the other tasks also use.
				if (result.equalsIgnoreCase("Invalid user")) {
					Error = result;
				} else {

					Document doc = parser.getDomElement(response.toString()); // response
																				// is
																				// a
																				// valid
																				// xml
																				// string
					NodeList nl = doc.getElementsByTagName(KEY_Table);
					// Only the first table node is read.
					for (int i = 0; i < nl.getLength(); i++) {

						Element e = (Element) nl.item(i);
						status = parser.getValue(e, KEY_STATUS); // name child
																	// value
						return result;
					}
				}

			} catch (Exception e) {
				// Assign exception.
				response = e.toString();
				// Get the error value.
				Error = response.toString();
				Log.e("error", e.toString());
			}

			return Error;
		}

		// After completing http call (will descide if there was error or we will
		// proceed further)
		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);

			} catch (Exception ex) {

			}
		}

	}

}
