/*
 * Settings screen with a bottom tab bar and four setting rows. On create it fetches the list of
 * languages from a SOAP service on a background task. Tapping the language row opens a popup list
 * anchored under that row. Picking a language sends the choice to a second SOAP service, stores it
 * in shared preferences and relabels the screen from the local database. The tasks and the popup
 * share three fields: languageList (filled by GetLangaugesTask, read by the popup), response
 * (written in each task's doInBackground, read in its onPostExecute) and totalHeight (set by
 * locateView, used to size the popup).
 */
package com.miraren.more.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.companies.CompaniesActivity;
import com.miraren.gallery.GalleryActivity;
import com.miraren.language.LanguageData;
import com.miraren.more.MoreActivity;
import com.miraren.more.setting.favouritecategory.FavouriteCategory;
import com.miraren.more.setting.pushnotifee.PushMirarenActivity;
import com.miraren.noticeboard.NoticeBoardActivity;
import com.miraren.notifeescreen.MirarenScreenActivity;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One onClick handles every tab button and setting row, choosing the action by the clicked view's
 * id.
 */
public class SettingActivity extends Activity implements OnClickListener
{
	private RelativeLayout relativeMain, relativePushMiraren,
			relativeFavouriteCategory, relativeParkingAlert,
			relativeLanguage;
	private Button btnNoticeBoard, btnPromotion, btnNotification,
			btnMyCompanies, btnMore;
	private TextView txtHeaderInformation, txtPushMiraren,
			txtFavouriteCategory, txtParkingAlerts, txtLanguage,txtCurrentLanguage;
	private Typeface faceHeader, faceButtonAndOtherContent,faceForArabicText;
	private String toggleStatus = "", status = "", mobileNo = "",
			parkingStatus = "",strCountryID="",primaryKey="";
	/**
	 * Id of the language the user last picked; set in the list click handler before
	 * UpdateLangaugesTask starts, because its doInBackground reads this field.
	 */
	private String LanId,language="";
	private DBHelper dbHelper;
	private SharedPreferences preferences;
	private String toggleText="";
	static final String KEY_Table = "Table";
	private boolean isSkip=false;
	Context me;
	private PopupWindow popupWindow;
	private View popupView;
	private ListView lv_dialog;
	private ArrayAdapter<LanguageData> adp;
	/**
	 * Stays -1 until a language is picked, then holds that row's index into languageList.
	 */
	int selectedItem=-1;
	/**
	 * GetLanguageList action and method are used by GetLangaugesTask; the SetLanguage pair below
	 * is used by UpdateLangaugesTask.
	 */
	private String LanguageSOAPAction = "http://tempuri.org/GetLanguageList";
	private String Method = "GetLanguageList";
	private String MethodUpdate = "SetLanguage";
	private String UpdateSOAPAction = "http://tempuri.org/SetLanguage";
	/**
	 * Full screen height in pixels; the popup gets height minus totalHeight so it ends above the
	 * footer.
	 */
	private int height;
	/**
	 * Holds the last SOAP reply, or the exception text when the call failed; onPostExecute parses
	 * whichever is present.
	 */
	private Object response;
	private Rect location;
	/**
	 * Bottom edge of the language row plus footerHeight plus 10 px, recomputed by each locateView
	 * call.
	 */
	private static int totalHeight;
	/**
	 * Footer height in pixels, read from a dimension resource in onCreate and used only by
	 * locateView.
	 */
	private int footerHeight=0;
	private ProgressDialog progLanguage;
	/**
	 * Rows of the language popup, appended by GetLangaugesTask; onClick fetches again only while
	 * this list is empty.
	 */
	private ArrayList<LanguageData> languageList = new ArrayList<LanguageData>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		me = this;
		// The database is opened here and stays in use for every label and message lookup on this
		// screen.
		dbHelper=new DBHelper(me);
		dbHelper.open();
		footerHeight = getResources().getDimensionPixelOffset(R.dimen.table_layout_bottom_height);
		Log.e("Footer Height",""+footerHeight);
		preferences = getSharedPreferences("MirarenPreference", Context.MODE_PRIVATE);
		faceHeader = Typeface.createFromAsset(getAssets(),
				"fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(),
				"fonts/button_and_other_content.ttf");
		faceForArabicText=Typeface.createFromAsset(getAssets(),"fonts/GE_Dinar_Two_Medium.otf");
		
		Log.e("Get Lang", ConstantData.getLanguageFromSharedPreference(this));
		
		// Reads the display's pixel height once; the popup size is derived from it later.
		DisplayMetrics display = new DisplayMetrics();
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(display);
		height = display.heightPixels;
		Log.e("Screen Height---->", "" + height);
		
		relativeMain = (RelativeLayout) findViewById(R.id.relative_main_setting);
		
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
		
		relativePushMiraren = (RelativeLayout) findViewById(R.id.relative_push_miraren);
		relativePushMiraren.setOnClickListener(this);
		
		relativeFavouriteCategory = (RelativeLayout) findViewById(R.id.relative_favourite_category);
		relativeFavouriteCategory.setOnClickListener(this);
		
		relativeLanguage = (RelativeLayout) findViewById(R.id.relative_language_selection);
		relativeLanguage.setOnClickListener(this);
		
		relativeParkingAlert = (RelativeLayout) findViewById(R.id.relative_parking_alerts);
		relativeParkingAlert.setOnClickListener(this);
		
		txtHeaderInformation = (TextView) findViewById(R.id.txt_header_information);
		txtPushMiraren = (TextView) findViewById(R.id.txt_push_miraren);
		txtFavouriteCategory = (TextView) findViewById(R.id.txt_favourite_category);
		txtParkingAlerts = (TextView) findViewById(R.id.txt_parking_alerts);
		txtLanguage = (TextView) findViewById(R.id.txt_language);
		txtCurrentLanguage=(TextView)findViewById(R.id.txt_current_language);
		
		// Without a connection the localized "network unavailable" text is shown, and the language
		// row retries the fetch when tapped.
		if(Utils.checkConnectivity(me))
			new GetLangaugesTask().execute();
		else
			ConstantData.showMessage(SettingActivity.this, "",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.network_unavailable)), null);

		// Marks the More tab as the active one and the other four tabs as inactive.
		btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
		btnPromotion.setBackgroundResource(R.drawable.promotions);
		btnNotification.setBackgroundResource(R.drawable.notifications);
		btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
		btnMore.setBackgroundResource(R.drawable.more_active);
	}
	
	/**
	 * Labels are set here rather than in onCreate, so they follow the current language each time
	 * the screen returns; the item click handler also calls this directly after a language change.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setTextLabelsFromDB();
		txtCurrentLanguage.setText(ConstantData.getRegionLanguageFromSharedPreference(this));
	}
	
	/**
	 * Each label uses its English resource string as a key: CountryWiseText looks it up for the
	 * language stored in preferences, and getLableFromDb puts the result on the given TextView.
	 * Fonts are applied afterwards to the whole layout and then to the header.
	 */
	private void setTextLabelsFromDB() {
		
		ConstantData.getLableFromDb(SettingActivity.this,dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.push_miraren_eng)), txtPushMiraren);
		
		ConstantData.getLableFromDb(SettingActivity.this,dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.fav_cat_eng)), txtFavouriteCategory);
		
		ConstantData.getLableFromDb(SettingActivity.this,dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.parking_alert_eng)), txtParkingAlerts);
		
		ConstantData.getLableFromDb(SettingActivity.this,dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.lang_eng)), txtLanguage);
		
		ConstantData.getLableFromDb(SettingActivity.this,dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.settings_eng)), txtHeaderInformation);
		
		Utils.setCommonFont(SettingActivity.this, relativeMain);
		Utils.setHeaderFont(SettingActivity.this, txtHeaderInformation);
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		// Each tab starts its screen in a cleared task and finishes this one, so Back from the new
		// screen does not return here.
		case R.id.btn_notice_board:
			Intent i = new Intent(SettingActivity.this,
					NoticeBoardActivity.class);
			// Only the notice board intent carries the "check" extra; every tab intent carries
			// "finish" = true.
			i.putExtra("check", "chk");
			i.putExtra("finish", true);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			break;

		case R.id.btn_promotion:
			Intent intentPromotion = new Intent(SettingActivity.this,
					GalleryActivity.class);
			intentPromotion.putExtra("finish", true);
			intentPromotion.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentPromotion);
			finish();
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			break;

		case R.id.btn_notification:
			Intent intentNotification = new Intent(SettingActivity.this,
					MirarenScreenActivity.class);
			intentNotification.putExtra("finish", true);
			intentNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentNotification);
			finish();
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			break;

		case R.id.btn_my_companies:
			Intent intentCompanies = new Intent(SettingActivity.this,
					CompaniesActivity.class);
			intentCompanies.putExtra("finish", true);
			intentCompanies.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentCompanies);
			finish();
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			break;

		// Already inside the More section, so this only resets the tab backgrounds.
		case R.id.btn_more:
			btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
			btnPromotion.setBackgroundResource(R.drawable.promotions);
			btnNotification.setBackgroundResource(R.drawable.notifications);
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
			btnMore.setBackgroundResource(R.drawable.more_active);
			break;

		// Setting rows open their screens on top without finishing this one, so Back returns here.
		case R.id.relative_push_miraren:
			Intent intentPushMiraren = new Intent(SettingActivity.this,
					PushMirarenActivity.class);
			startActivity(intentPushMiraren);
			overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			break;

		case R.id.relative_favourite_category:
			Intent intentFavourite = new Intent(SettingActivity.this,
					FavouriteCategory.class);
			startActivity(intentFavourite);
			overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			break;

		case R.id.relative_parking_alerts:
			Intent intentParkingAlert = new Intent(SettingActivity.this,
					ParkingDetailActivity.class);
			startActivity(intentParkingAlert);
			overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			break;

		case R.id.relative_language_selection:
			// The popup opens only once languages have arrived; otherwise the tap retries the
			// fetch.
			if(languageList.size()>0)
			{
			// locateView must run before the PopupWindow is built, because it sets totalHeight,
			// which the height argument uses. Example: screen 1920 px, row bottom 600, footer 120
			// gives totalHeight 730 and a popup 1190 px tall.
			location = this.locateView(relativeLanguage);
			popupView = getLayoutInflater().inflate(R.layout.choose_area_dailog, null);
			popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
					height-totalHeight, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable(
					getResources(), ""));
			// Binds the list and its click handler before the window is sized and shown.
			showPopupWindow();
			// The popup is as wide as the language row and appears at the row's left edge, 5 px
			// below its bottom.
			popupWindow.setWidth(location.right - location.left);
			popupWindow.showAtLocation(relativeLanguage, Gravity.TOP
					| Gravity.START, location.left, location.bottom + 5);

			}
			else
			{
				
				// Same connectivity check and fallback message as in onCreate.
				if(Utils.checkConnectivity(me))
					new GetLangaugesTask().execute();
				else
					ConstantData.showMessage(SettingActivity.this, "",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.network_unavailable)), null);
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Fills the popup's ListView from languageList and handles a pick. popupView and popupWindow
	 * must already be set by onClick.
	 */
	private void showPopupWindow()
	{
		lv_dialog = (ListView) popupView.findViewById(R.id.lv_dialog);
		
		
		
		// getView is overridden so each row shows the region name in the app font instead of the
		// item's toString text.
		adp = new ArrayAdapter<LanguageData>(me, R.layout.row, R.id.txt_option, languageList) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView txtName = (TextView) view.findViewById(R.id.txt_option);
               
                Utils.setFont(me, txtName);
                
                txtName.setText(languageList.get(position).getRegionName());
                return view;
            }

            // The count is read from the live list on each call.
            public int getCount() {
                        return languageList.size();
            }
		};
		lv_dialog.setAdapter(adp);
		lv_dialog.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The popup closes before any work starts, so a pick always dismisses it, even
				// when offline.
				popupWindow.dismiss();
				selectedItem=position;
				LanId=languageList.get(position).getLanguageId();
				if(Utils.checkConnectivity(me))
				{
					// The update task runs asynchronously; preferences and the label below are
					// changed at once, whatever the server call's outcome.
					new UpdateLangaugesTask().execute();
					try
					{
						// Stores the language name, region name and id; commit writes
						// synchronously, so the onResume call below already reads the new
						// language.
						Editor edit = preferences.edit();
						edit.putString("language", languageList.get(selectedItem).getLanguageName());
						edit.putString("regionLanguage", languageList.get(selectedItem).getRegionName());
						edit.putString("languageId", LanId);
						edit.commit();
						txtCurrentLanguage.setText(languageList.get(selectedItem).getRegionName());
						// Reruns setTextLabelsFromDB so every label switches to the newly stored
						// language.
						onResume();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
					ConstantData.showMessage(SettingActivity.this, "",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.network_unavailable)), null);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes to MoreActivity with a slide-left transition and finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intentMore = new Intent(SettingActivity.this,
					MoreActivity.class);
			startActivity(intentMore);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Returns the view's on-screen rectangle, or null if the view is null or getLocationOnScreen
	 * throws. Example: left 40, top 500, size 400x100 gives Rect(40, 500, 440, 600); with
	 * footerHeight 120 it also sets totalHeight to 730.
	 */
	public Rect locateView(View v)
	{

		Rect location = null;
		int[] loc_int = new int[2];
		if (v == null)
			return location;
		try
		{
			v.getLocationOnScreen(loc_int);
		} catch (NullPointerException npe)
		{
			return location;
		}

		location = new Rect();
		location.left = loc_int[0];
		location.top = loc_int[1];
		location.right = location.left + v.getWidth();
		location.bottom = location.top + v.getHeight();

		totalHeight = location.bottom+(footerHeight+10);

		return location;
	}
	/**
	 * Sends SetLanguage with LanguageId and UserId. doInBackground returns null on success or the
	 * exception text on failure.
	 */
	public class UpdateLangaugesTask extends AsyncTask<Void, Void, String>
	{

		String Error=null;
		@Override
		protected void onPreExecute()
		{
			try
			{
				super.onPreExecute();
				// The progress dialog shown here is closed by Utils.dismissDialog in
				// onPostExecute.
				Utils.showOnlyProgressDialog(me);
			}
			catch (Exception e)
			{
				Log.e("Warning", e + "in pre execute");
				e.printStackTrace();
				// If the dialog cannot be shown, the localized technical error text appears; the
				// task itself still runs.
				ConstantData.showMessage(SettingActivity.this, "",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
		}
		}

		@Override
		protected String doInBackground(Void... params)
		{
			SoapObject Request = new SoapObject("http://tempuri.org/",
					MethodUpdate);
			Request.addProperty("LanguageId", LanId);
			Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(SettingActivity.this));
			
			Log.e("request--->", Request.toString());
			// SOAP 1.1 envelope with dotNet set for a .NET-style service; MarshalBase64 is
			// registered so base64 values can be serialized.
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			MarshalBase64 marshal = new MarshalBase64();
			marshal.register(soapEnvelope);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE httpTransport = new HttpTransportSE(
					"https://mobile-services.example/mServices/UserLanguageUpdate.asmx");
			try
			{
				// Blocking network call, allowed here because doInBackground runs off the UI
				// thread.
				httpTransport.call(UpdateSOAPAction, soapEnvelope);
				response = soapEnvelope.getResponse();
				String result = response.toString();

				Log.e("result", result);
			}

			catch (Exception exception)
			{
				// On failure the exception text goes into response, so onPostExecute parses that
				// string instead of a reply.
				response = exception.toString();
				Error=response.toString();
				Log.e("error", exception.toString());
			}

			// Null signals success.
			return Error;
		}

		@Override
		protected void onPostExecute(String result)
		{
			try
			{
				super.onPostExecute(result);
				// The dialog is dismissed before parsing, so it closes even if parsing throws.
				Utils.dismissDialog();
				XMLParser parser = new XMLParser();
				// The reply text is parsed as XML and its "Table" elements are selected.
				Document doc = parser.getDomElement(response.toString());
				NodeList nl = doc.getElementsByTagName(KEY_Table);
				for (int i = 0; i < nl.getLength(); i++)
				{

				}
				
			}
			catch (Exception e)
			{
				Log.e("Warning", e + "in post execute");
				// Any exception during parsing shows the localized technical error message.
				ConstantData.showMessage(SettingActivity.this, "",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
			}
			
		}

	}
	
	/**
	 * Fetches the language list, with no request properties, using the same envelope setup and
	 * error handling as UpdateLangaugesTask.
	 */
	public class GetLangaugesTask extends AsyncTask<Void, Void, String>
	{

		String Error=null;
		@Override
		protected void onPreExecute()
		{
			try
			{
				super.onPreExecute();
				Utils.showOnlyProgressDialog(me);
			}
			catch (Exception e)
			{
				Log.e("Warning", e + "in pre execute");
				e.printStackTrace();
				ConstantData.showMessage(SettingActivity.this, "",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
		}
		}

		@Override
		protected String doInBackground(Void... params)
		{
			SoapObject Request = new SoapObject("http://tempuri.org/",
					Method);
			
			Log.e("request--->", Request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			MarshalBase64 marshal = new MarshalBase64();
			marshal.register(soapEnvelope);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE httpTransport = new HttpTransportSE(
					"https://mobile-services.example/mServices/LanguageList.asmx");
			try
			{
				httpTransport.call(LanguageSOAPAction, soapEnvelope);
				// The reply is kept in the shared response field for onPostExecute.
				response = soapEnvelope.getResponse();
				String result = response.toString();

				Log.e("result", result);
			}

			catch (Exception exception)
			{
				response = exception.toString();
				Error=response.toString();
				Log.e("error", exception.toString());
			}

			return Error;
		}

		@Override
		protected void onPostExecute(String result)
		{
			try
			{
				super.onPostExecute(result);
				Utils.dismissDialog();
				XMLParser parser = new XMLParser();
				// Each "Table" element becomes one LanguageData built from its LanguageId,
				// LanguageName, Direction and RegionName values. Once rows exist, tapping the
				// language row opens the popup.
				Document doc = parser.getDomElement(response.toString());
				NodeList nl = doc.getElementsByTagName(KEY_Table);
				for (int i = 0; i < nl.getLength(); i++)
				{
					Element e = (Element) nl.item(i);
					LanguageData ld=new LanguageData();
					ld.setLanguageId(parser.getValue(e, "LanguageId"));
					ld.setLanguageName(parser.getValue(e, "LanguageName"));
					ld.setDirection(parser.getValue(e, "Direction"));
					ld.setRegionName(parser.getValue(e, "RegionName"));
					// Rows are appended, not replaced; onClick refetches only while the list is
					// empty.
					languageList.add(ld);
				}
				
			}
			catch (Exception e)
			{
				Log.e("Warning", e + "in post execute");
				// Parsing failures show the technical error message and leave the list as it was,
				// so the next tap on the language row retries.
				ConstantData.showMessage(SettingActivity.this, "",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
			}
			
		}

	}
}
