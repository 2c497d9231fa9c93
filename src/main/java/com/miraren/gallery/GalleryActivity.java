/*
 * Shows a two-tab gallery screen, Images and Videos, where each tab hosts its own child activity
 * through an Intent, above a row of five section buttons. onCreate opens a DBHelper that stays
 * open until onDestroy closes it. That helper supplies localized text for the tab labels and the
 * header, using the stored language and an English resource string as the lookup key. Tab
 * indicator sizes come from the screen size. Every section button except promotions starts another
 * activity, finishes this one and plays a push-up animation. The promotions button only re-applies
 * the button backgrounds.
 */
package com.miraren.gallery;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.companies.CompaniesActivity;
import com.miraren.gallery.images.ImagesActivity;
import com.miraren.gallery.videos.VideosActivity;
import com.miraren.more.MoreActivity;
import com.miraren.noticeboard.NoticeBoardActivity;
import com.miraren.notifeescreen.MirarenScreenActivity;

/**
 * The Class GalleryActivity.
 */
public class GalleryActivity extends TabActivity implements View.OnClickListener {
	
	/** The tab. */
	private View tab;
	
	/** The container. */
	private RelativeLayout container;
	
	/** The btn notice board. */
	private Button btnNoticeBoard;
	
	/** The btn promotion. */
	private Button btnPromotion;
	
	/** The btn notification. */
	private Button btnNotification;
	
	/** The btn my companies. */
	private Button btnMyCompanies;
	
	/** The btn more. */
	private Button btnMore;
	
	/** The inflater. */
	private LayoutInflater inflater;
	
	/** The params. */
	private static final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
	
	/** The tab host. */
	private TabHost tabHost;
	
	/** The spec. */
	private TabHost.TabSpec spec;
	
	/** The intent. */
	private Intent intent;
	
	/** The label. */
	private TextView label;
	
	/** The divider. */
	private TextView divider;
	
	/** The me. */
	private Activity me;
	
	/** The face. */
	private Typeface faceHeader, faceButtonAndOtherContent, faceTab,
	faceForArabicText;
	
	/** The back_pressed. */
	private static long back_pressed;
	
	/** The txt header information. */
	TextView txtHeaderInformation;
	
	/** The Constant TIME_DELAY. */
	private static final int TIME_DELAY = 2000;
	
	/** The language. */
	private String language = "";
	
	/** The db helper. */
	private DBHelper dbHelper;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_image_video);
		me = this;

		// The database must be open before the label lookups below and in
		// setTextLabelsFromDatabase; onDestroy is the matching close.
		dbHelper = new DBHelper(me);
		dbHelper.open();

		// Fills the language field from the "Login" store and logs it; the label lookups here read
		// the language through ConstantData instead.
		getLanguageFromSharedPreference();
		container = (RelativeLayout) findViewById(R.id.relative_header);

		faceHeader = Typeface.createFromAsset(getAssets(),
				"fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(),
				"fonts/button_and_other_content.ttf");
		faceTab = Typeface.createFromAsset(getAssets(), "fonts/ebrimabd.ttf");
		faceForArabicText = Typeface.createFromAsset(getAssets(),
				"fonts/GE_Dinar_Two_Medium.otf");

		txtHeaderInformation = (TextView) findViewById(R.id.txt_header_information);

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

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		tabHost = getTabHost();

		// Images tab
		// -------------------------------------------------------------------------------------
		tab = inflater.inflate(R.layout.tab, getTabWidget(), false);
		// params is a single static instance handed to both tab indicators; MATCH_PARENT width
		// with weight 0.5 lets the two tabs split the widget width evenly.
		tab.setLayoutParams(params);
		label = (TextView) tab.findViewById(R.id.tabLabel);
		// The English string resource is the key passed to CountryWiseText, and the localized
		// result is written into this tab's label.
		ConstantData.getLableFromDb(this,
				dbHelper.CountryWiseText(ConstantData
						.getLanguageFromSharedPreference(me), getResources()
						.getString(R.string.image_eng)), label);
		label.setTypeface(faceTab);
		label.setBackgroundResource(R.drawable.tabhost_image);

		intent = new Intent(GalleryActivity.this, ImagesActivity.class);
		intent.putExtra("content", "Content for HOME");
		// The tag "home" marks the Images tab and "users" the Videos tab; the change listener
		// below compares against these same strings.
		spec = tabHost.newTabSpec("home").setIndicator(tab).setContent(intent);
		tabHost.addTab(spec);

		// Videos tab
		// -------------------------------------------------------------------------------------
		tab = inflater.inflate(R.layout.tab, getTabWidget(), false);
		tab.setLayoutParams(params);
		label = (TextView) tab.findViewById(R.id.tabLabel);
		ConstantData.getLableFromDb(this,
				dbHelper.CountryWiseText(ConstantData
						.getLanguageFromSharedPreference(me), getResources()
						.getString(R.string.video_eng)), label);
		label.setTypeface(faceTab);
		label.setBackgroundResource(R.drawable.tabhost_video);

		intent = new Intent(GalleryActivity.this, VideosActivity.class);
		intent.putExtra("content", "Content for USERS");
		spec = tabHost.newTabSpec("users").setIndicator(tab)
				.setContent(intent);

		tabHost.addTab(spec);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {

				// Maps the selected tag back to its indicator position, 0 for Images and 1 for
				// Videos, matching the order the tabs were added.
				if (tabId.equals("home")) {
					View view = getTabWidget().getChildAt(0);

				} else if (tabId.equals("users")) {
					View view = getTabWidget().getChildAt(1);
				}
			}
		});
		// Metrics come from the default display through the application context and give the full
		// screen size in pixels.
		DisplayMetrics metrics = new DisplayMetrics();
		Context mContext = getApplicationContext();
		WindowManager mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.getDefaultDisplay().getMetrics(metrics);

		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		int tabWidth, tabHeight;
		Log.e("width", width + "");

		// Small screens give a larger share of height to the tabs: height 480 gives 480/10 = 48 px
		// and width 320 gives 160 px, while height 800 gives 800/11 = 72 px (integer division) and
		// width 480 gives 240 px.
		if (height <= 490) {

			tabHeight = height / 10;
			tabWidth = width / 2;

		} else {
			tabHeight = height / 11;
			tabWidth = width / 2;
		}

		// Backgrounds are set on the widget children after both addTab calls, so these indexes
		// exist; they repeat the drawables already applied to the labels.
		getTabHost().getTabWidget().getChildAt(0)
				.setBackgroundResource(R.drawable.tabhost_image);
		getTabHost().getTabWidget().getChildAt(1)
				.setBackgroundResource(R.drawable.tabhost_video);

		// The loop runs over the current child count, two here, so adding a third tab would size
		// it as well, though still at half the width.
		for (int p = 0; p < getTabHost().getTabWidget().getChildCount(); p++) {
			getTabHost().getTabWidget().getChildAt(p).getLayoutParams().height = tabHeight;
			getTabHost().getTabWidget().getChildAt(p).getLayoutParams().width = tabWidth;
		}

		// The promotions button is the one drawn active; the same set of backgrounds is re-applied
		// when promotions is pressed.
		btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
		btnPromotion.setBackgroundResource(R.drawable.promotions_active);
		btnNotification.setBackgroundResource(R.drawable.notifications);
		btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
		btnMore.setBackgroundResource(R.drawable.more);

		// The header text is set after the tabs are built, because it uses the same open dbHelper.
		setTextLabelsFromDatabase();
	}

	// End of OnCreate
	// ___________________________________________________________________________________________________________________

	/**
	 * Sets the text labels from database.
	 */
	private void setTextLabelsFromDatabase() {
		// || Header

		ConstantData.getLableFromDb(this, dbHelper.CountryWiseText(ConstantData
				.getLanguageFromSharedPreference(me), getResources().getString(
				R.string.gallery_eng)), txtHeaderInformation);

		// The header font is applied after the localized text has been written into the view.
		Utils.setHeaderFont(this, txtHeaderInformation);

	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_notice_board:

			Intent intentNoticeBoard = new Intent(GalleryActivity.this,
					NoticeBoardActivity.class);
			// The notice board screen receives a "check" extra with the value "chk".
			intentNoticeBoard.putExtra("check", "chk");
			startActivity(intentNoticeBoard);
			// overridePendingTransition must follow startActivity or finish directly to take
			// effect; finish keeps only one section screen on the back stack.
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

			break;

		case R.id.btn_promotion:
			// No navigation happens here, because this screen already has the promotions button
			// active; only the backgrounds are reset.
			btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
			btnPromotion.setBackgroundResource(R.drawable.promotions_active);
			btnNotification.setBackgroundResource(R.drawable.notifications);
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
			btnMore.setBackgroundResource(R.drawable.more);

			break;

		case R.id.btn_notification:

			Intent intentNotification = new Intent(GalleryActivity.this,
					MirarenScreenActivity.class);

			startActivity(intentNotification);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

			break;

		case R.id.btn_my_companies:

			Intent intentCompanies = new Intent(GalleryActivity.this,
					CompaniesActivity.class);

			startActivity(intentCompanies);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

			break;

		case R.id.btn_more:

			Intent intentMore = new Intent(GalleryActivity.this, MoreActivity.class);

			startActivity(intentMore);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

			break;

		default:
			break;
		}

	}

	// ___________________________________________________________________________________________________________________
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every key, including back, goes to the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}

	// ___________________________________________________________________________________________________________________

	/**
	 * Reads the language from shared preferences into the language field.
	 */
	public void getLanguageFromSharedPreference() {
		// The language is read from the "Login" preferences, which are a separate store from the
		// "MirarenPreference" store, and defaults to an empty string.
		SharedPreferences preferences = getSharedPreferences("Login",
				Context.MODE_PRIVATE);
		language = preferences.getString("language", "");
		Log.e("language-NoticeBoard", language);

	}

	@Override
	protected void onDestroy() {
		// The database is closed before super.onDestroy, pairing with the open in onCreate.
		dbHelper.closedb();
		super.onDestroy();
	}
}
