/*
 * Builds the home screen: a tab host with three tabs (home, parking alerts, downloads), each
 * running its own child activity through an Intent, above a row of five buttons. onCreate uses a
 * DBHelper to translate the header and tab labels into the language saved in shared preferences.
 * It closes the database after the last label, then sizes every tab from the screen metrics.
 * onClick replaces this screen with another activity for four of the buttons and finishes it,
 * while the notification button only re-applies the button backgrounds.
 */
package com.miraren.notifeescreen;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.companies.CompaniesActivity;
import com.miraren.gallery.GalleryActivity;
import com.miraren.more.MoreActivity;
import com.miraren.noticeboard.NoticeBoardActivity;
import com.miraren.notifeescreen.downloads.DownloadsActivity;
import com.miraren.notifeescreen.miraren.MirarenActivity;
import com.miraren.notifeescreen.parkingalerts.ParkingNew;

/**
 * @see Home Screen
 */
public class MirarenScreenActivity extends TabActivity implements View.OnClickListener
{
	private static final int TIME_DELAY = 2000;
	private static long back_pressed;
	/**
	 * Static, so these are shared by every instance of this activity; tabHost, spec and intent are
	 * reused and overwritten while each tab is built in turn.
	 */
	private static TabHost tabHost;
	private static TabHost.TabSpec spec;
	private static Intent intent;
	/**
	 * One LayoutParams instance (full width, wrap height, weight 0.5) is handed to every tab
	 * indicator.
	 */
	private static final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
	private View tab;
	private TextView label;
	private static LayoutInflater inflater;
	private Button btnNoticeBoard, btnPromotion, btnNotification, btnMyCompanies, btnMore;
	private Typeface faceHeader, faceTab, faceButtonAndOtherContent, faceForArabicText;
	private DBHelper dbHelper;
	TextView txtHeaderInformation;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.miraren_screen_layout);

		dbHelper = new DBHelper(this); // Creating object of DBHelper 
		dbHelper.open(); // Opening the database

		// Apply Font to Header and other content
		faceHeader = Typeface.createFromAsset(getAssets(), "fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(), "fonts/button_and_other_content.ttf");
		faceTab = Typeface.createFromAsset(getAssets(), "fonts/ebrimabd.ttf");
		faceForArabicText = Typeface.createFromAsset(getAssets(), "fonts/GE_Dinar_Two_Medium.otf");
		txtHeaderInformation = (TextView) findViewById(R.id.txt_header_information);
		txtHeaderInformation.setTypeface(faceHeader);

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
		
		dbHelper.closedb(); // Closing the first database before it is replaced
		dbHelper = new DBHelper(this); // Creating object of DBHelper 
		dbHelper.open(); // Opening the database
		
		// The header text comes from DBHelper.CountryWiseText, given the stored language and the
		// English string resource.
		txtHeaderInformation.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(getApplicationContext()), getResources().getString(R.string.miraren_header_eng)));

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		tabHost = getTabHost();

		// Inflated against the tab widget so the root gets layout params of the right type, but
		// not attached, because addTab attaches the indicator itself.
		tab = inflater.inflate(R.layout.tab, getTabWidget(), false);
		tab.setLayoutParams(params);
		label = (TextView) tab.findViewById(R.id.tabLabel);
		label.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(getApplicationContext()), getResources().getString(R.string.miraren_tab_eng)));// Provides translation
		label.setTypeface(faceTab);
		label.setBackgroundResource(R.drawable.tabhost_miraren_image);
		intent = new Intent(this, MirarenActivity.class);
		intent.putExtra("content", "Content for HOME");
		// TabHost makes the first tab added the current one, so the MirarenActivity tab is what
		// shows first.
		spec = tabHost.newTabSpec("home").setIndicator(tab).setContent(intent);
		tabHost.addTab(spec);

		tab = inflater.inflate(R.layout.tab, getTabWidget(), false);
		tab.setLayoutParams(params);
		label = (TextView) tab.findViewById(R.id.tabLabel);
		label.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(getApplicationContext()), getResources().getString(R.string.parking_alert_tab_eng)));// Provides translation
		label.setTypeface(faceTab);
		label.setBackgroundResource(R.drawable.tabhost_parking_alerts_image);
		intent = new Intent(this, ParkingNew.class);
		intent.putExtra("content", "Content for USERS");
		spec = tabHost.newTabSpec("users").setIndicator(tab).setContent(intent);
		tabHost.addTab(spec);

		tab = inflater.inflate(R.layout.tab, getTabWidget(), false);
		tab.setLayoutParams(params);
		label = (TextView) tab.findViewById(R.id.tabLabel);
		label.setText(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(getApplicationContext()), getResources().getString(R.string.download_tab_eng)));// Provides translation
		label.setTypeface(faceTab);
		label.setBackgroundResource(R.drawable.tabhost_downloads_image);
		intent = new Intent(this, DownloadsActivity.class);
		intent.putExtra("content", "Content for USERS");
		spec = tabHost.newTabSpec("downloads").setIndicator(tab).setContent(intent);
		tabHost.addTab(spec);
		// Every translated label has been fetched by now, and onClick does not use the database,
		// so it can be closed here.
		dbHelper.closedb(); // Closing the database
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		int averageheight;
		// Tab height is a tenth of the screen height on short screens and an eleventh otherwise,
		// with integer division: 480 px gives 48, 800 px gives 72.
		if (screenHeight <= 490 )
		{
			averageheight = screenHeight / 10 ;
		}
		else 
		{
			averageheight = screenHeight / 11 ;
		}
		// Each tab indicator gets the computed height and the full screen width in pixels.
		for(int p = 0 ; p < getTabHost().getTabWidget().getChildCount() ;p++){
	       getTabHost().getTabWidget().getChildAt(p).getLayoutParams().height = averageheight;
	       getTabHost().getTabWidget().getChildAt(p).getLayoutParams().width = screenWidth;
		}
		
		// The notification button gets its "active" drawable to mark this screen as the selected
		// section.
		btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
		btnPromotion.setBackgroundResource(R.drawable.promotions);
		btnNotification.setBackgroundResource(R.drawable.notifications_active);
		btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
		btnMore.setBackgroundResource(R.drawable.more);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// Each navigation case starts its target activity, then finishes this one so it leaves the
		// back stack. It then overrides the transition so the change slides up.
		switch (v.getId())
		{
		case R.id.btn_notice_board:
			Intent intent = new Intent(MirarenScreenActivity.this, NoticeBoardActivity.class);
			// Only the notice board screen gets the "check" extra.
			intent.putExtra("check", "chk");
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.btn_promotion:
			intent = new Intent(MirarenScreenActivity.this, GalleryActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.btn_notification:
			// No navigation happens here; the buttons are reset to the same backgrounds set in
			// onCreate, with the notification button shown as active.
			btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
			btnPromotion.setBackgroundResource(R.drawable.promotions);
			btnNotification.setBackgroundResource(R.drawable.notifications_active);
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
			btnMore.setBackgroundResource(R.drawable.more);
			break;
		case R.id.btn_my_companies:
			intent = new Intent(MirarenScreenActivity.this, CompaniesActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.btn_more:
			intent = new Intent(MirarenScreenActivity.this, MoreActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		}
	}
}
