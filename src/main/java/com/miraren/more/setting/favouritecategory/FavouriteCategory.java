/*
 * Shows the signed-in user's categories as a list of on/off switches and saves each change to a
 * SOAP web service. On create, GetFavCompanyListTask fetches the list, parses each Table element
 * into a FavouriteCategoryData and hands the list to FavouriteCategoryAdapter. Tapping a switch
 * stores the row's categoryId, status and selectedPosition in activity fields, updates the row at
 * once and starts SetFavStatusTask, which sends the change and restores the old status if the call
 * fails. Both tasks write the shared response field and show or dismiss the shared progress
 * dialog. The English-only search box filters the adapter's list in place by name prefix.
 */
package com.miraren.more.setting.favouritecategory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.companies.CompaniesActivity;
import com.miraren.gallery.GalleryActivity;
import com.miraren.noticeboard.NoticeBoardActivity;
import com.miraren.notifeescreen.MirarenScreenActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This Class holds all the logics of FavouriteCategory.
 */
public class FavouriteCategory extends Activity implements View.OnClickListener {

	ListView listViewFavouriteCategoryList;
	private FavouriteCategoryAdapter favouriteCategoryAdapter;
	/**
	 * Filled only by GetFavCompanyListTask; the adapter keeps this same list as both
	 * favouriteCatListData and arraylist, so filter() clears and refills it and it always holds
	 * just the rows now shown.
	 */
	private List<FavouriteCategoryData> favouriteCategoryListData = new ArrayList<FavouriteCategoryData>();
	FavouriteCategoryData item_details;
	FavouriteCategoryData rsd;
	private ArrayList<FavouriteCategoryData> listFavouriteCategoryData = new ArrayList<FavouriteCategoryData>();

	private RelativeLayout relativeMain;
	private Button btnNoticeBoard;
	private Button btnPromotion;
	private Button btnNotification;
	private Button btnMyCompanies;
	private Button btnMore;
	private TextView txtInvisibleFavouriteCategoryList;
	private EditText edtSearch;
	private RelativeLayout relativeSearch;
	private TextView txtHeaderInformation;

	/**
	 * Written by a switch click just before SetFavStatusTask starts; the task sends them as
	 * request parameters and uses status to undo the change if the call fails.
	 */
	String status, categoryId;

	// Declaration for the interaction of the web service
	private Object response;
	/**
	 * Element name that marks one category row in the XML returned by the list service.
	 */
	static final String KEY_Table = "Table";

	/**
	 * SOAP action and method name for fetching the user's categories.
	 */
	private String FavListAction = "http://tempuri.org/GetPushMirarenCategList";
	private String FavCompanyListMethod = "GetPushMirarenCategList";

	/**
	 * SOAP action and method name for saving one category's on/off status.
	 */
	private String SetCategoryAction = "http://tempuri.org/SetCategory";
	private String SetCategoryMethod = "SetCategory";
	private DBHelper dbHelper;
	/**
	 * Row index of the last switch tapped; SetFavStatusTask reads it after the call to know which
	 * row to restore.
	 */
	private int selectedPosition = 0;

	Context me;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favourite_category);

		me = this;

		// DataBase Helper class
		dbHelper = new DBHelper(FavouriteCategory.this);
		// Kept open for the activity's lifetime because every message and label goes through
		// dbHelper.CountryWiseText; closed in onDestroy.
		dbHelper.open();

		relativeMain = (RelativeLayout) findViewById(R.id.relative_main_favourite_category);

		btnNoticeBoard = (Button) findViewById(R.id.btn_notice_board);
		btnPromotion = (Button) findViewById(R.id.btn_promotion);
		btnNotification = (Button) findViewById(R.id.btn_notification);
		btnMyCompanies = (Button) findViewById(R.id.btn_my_companies);
		btnMore = (Button) findViewById(R.id.btn_more);
		edtSearch = (EditText) findViewById(R.id.edt_serch_favourite_list);
		txtInvisibleFavouriteCategoryList = (TextView) findViewById(R.id.txt_invisible_favourite_category_list);

		relativeSearch = (RelativeLayout) findViewById(R.id.relative_search_companies_list);
		listViewFavouriteCategoryList = (ListView) findViewById(R.id.list_view_favourite_category_list);
		txtHeaderInformation = (TextView) findViewById(R.id.txt_header_information);
		btnNoticeBoard.setOnClickListener(this);
		btnPromotion.setOnClickListener(this);
		btnNotification.setOnClickListener(this);
		btnMyCompanies.setOnClickListener(this);
		btnMore.setOnClickListener(this);

		// when user touch on the List then the keyboard is hide
		listViewFavouriteCategoryList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideSoftKeyboard(FavouriteCategory.this);
				edtSearch.clearFocus();
				edtSearch.setCursorVisible(false);
				// Returning false leaves the touch unconsumed, so the list still scrolls and the
				// rows still get their clicks.
				return false;
			}
		});

		// Show searching only if the language is English, else hide it
		if (ConstantData.getLanguageFromSharedPreference(FavouriteCategory.this).equalsIgnoreCase("English")) {
			// The filter lowercases with Locale.US and matches name prefixes, so search is offered
			// for English only.
			relativeSearch.setVisibility(View.VISIBLE);

		} else {
			relativeSearch.setVisibility(View.GONE);
		}
		// search functionality in list
		edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				edtSearch.setCursorVisible(true);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, so the list is refiltered on each typed or deleted
				// character.
				String text = edtSearch.getText().toString();
				// the adapter only exists once the category list has loaded
				if (favouriteCategoryAdapter != null) {
					favouriteCategoryAdapter.filter(text);
				}
			}
		});

		// visibility of button which will bring you to main connect screen
		btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
		btnPromotion.setBackgroundResource(R.drawable.promotions);
		btnNotification.setBackgroundResource(R.drawable.notifications);
		btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
		// Only the More button gets its active image, because this screen is reached from the More
		// section.
		btnMore.setBackgroundResource(R.drawable.more_active);

		/** Apply language change of label invoked here */
		setTextLabelsFromDatabase();

		// internet checking in online
		if (Utils.checkConnectivity(me)) {
			/**
			 * GetFavCompanyListTask fetches the category list from the web
			 * service and sets it in the list
			 */
			new GetFavCompanyListTask().execute();
		} else {
			// if network is not available then a popup will be shown
			ConstantData.showMessage(FavouriteCategory.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.network_unavailable)), null);
		}

	}

	/** Method for setting the text's for the labels from database **/
	private void setTextLabelsFromDatabase() {
		// Set language to Favourite Category Label
		ConstantData.getLableFromDb(FavouriteCategory.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.fav_cat_eng)), txtHeaderInformation);
		// Hint Text For SearchCategory
		edtSearch.setHint(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(FavouriteCategory.this), dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.search_cat))));

		// Typeface Change for all views in main view
		Utils.setCommonFont(FavouriteCategory.this, relativeMain);
		// Typeface Change for Header view
		Utils.setHeaderFont(FavouriteCategory.this, txtHeaderInformation);
	}

	@Override
	public void onClick(View v) {
		// clicking of bottom bar button's
		switch (v.getId()) {
		// when user click on "Notice Board" Button, it will bring user to
		// Notice Board Screen
		case R.id.btn_notice_board:
			// Each bottom-bar case starts its screen with NEW_TASK, CLEAR_TOP and CLEAR_TASK,
			// which replaces the whole back stack, then finishes this screen and plays the
			// slide-up animation.
			Intent intentNoticeBoard = new Intent(FavouriteCategory.this, NoticeBoardActivity.class);
			intentNoticeBoard.putExtra("check", "chk");
			intentNoticeBoard.putExtra("finish", true);
			intentNoticeBoard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentNoticeBoard);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		// when user click on "Promotion" Button, it will bring user to
		// Promotion screen
		case R.id.btn_promotion:
			Intent intentPromotion = new Intent(FavouriteCategory.this, GalleryActivity.class);
			intentPromotion.putExtra("finish", true);
			intentPromotion.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentPromotion);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		// when user click on "Notification" Button, it will bring user to
		// Notification Screen
		case R.id.btn_notification:
			Intent intentNotification = new Intent(FavouriteCategory.this, MirarenScreenActivity.class);
			intentNotification.putExtra("finish", true);
			intentNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentNotification);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		// when user click on "My Companies" Button, it will bring user to My
		// Companies screen
		case R.id.btn_my_companies:
			Intent intentCompanies = new Intent(FavouriteCategory.this, CompaniesActivity.class);
			intentCompanies.putExtra("finish", true);
			intentCompanies.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentCompanies);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		// when user click on "More" Button, the bottom bar backgrounds are
		// refreshed
		case R.id.btn_more:
			// This screen already belongs to More, so the button just resets the bar images and
			// opens nothing.
			btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
			btnPromotion.setBackgroundResource(R.drawable.promotions);
			btnNotification.setBackgroundResource(R.drawable.notifications);
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
			btnMore.setBackgroundResource(R.drawable.more_active);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The database is closed before super.onDestroy so no later label lookup runs against a
		// closed helper from this screen.
		dbHelper.closedb();
		super.onDestroy();
	}

	// and for back key of device
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Replaces the default transition with a slide-left; the key is still passed on below,
			// so the screen closes normally.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		// This line is necessary else back button will
		// stop working
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts SetFavStatusTask, which calls the web service; if network is not
	 * available then a popup is shown
	 */
	private void executeBackGroundTask(String status) {
		// Nothing is sent when offline, so the switch and the item keep the new status that
		// toggleStatus already set.
		if (Utils.checkConnectivity(me)) {
			new SetFavStatusTask().execute();
		} else {
			// if network is not available then a popup will be shown
			ConstantData.showMessage(FavouriteCategory.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.network_unavailable)), null);
		}
	}

	/**
	 * Sends UserId, CategoryId and Status to the save service; doInBackground returns null on
	 * success and the exception text on failure, and onPostExecute then reverts the tapped row.
	 */
	public class SetFavStatusTask extends AsyncTask<Void, Void, String> {

		String Error = null;

		@Override
		protected void onPreExecute() {
			try {
				super.onPreExecute();
				// Dialog Box for showing Progressing while connecting
				Utils.showOnlyProgressDialog(me);
			} catch (Exception e) {
				Log.e("Warning", e + "in pre execute");
				e.printStackTrace();
				ConstantData.showMessage(FavouriteCategory.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);

			}

		}

		@Override
		protected String doInBackground(Void... params) {
			// Retrieve the shared preference object
			getSharedPreferences("MirarenPreference", Context.MODE_PRIVATE);

			// The request is built from the categoryId and status fields as they are when the
			// background thread runs.
			SoapObject Request = new SoapObject("http://tempuri.org/", SetCategoryMethod);
			Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(me));
			Request.addProperty("CategoryId", categoryId);
			Request.addProperty("Status", status);
			Log.e("request--->", Request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Registering MarshalBase64 lets byte arrays be serialized as base64 in the envelope.
			MarshalBase64 marshal = new MarshalBase64();
			marshal.register(soapEnvelope);
			// ksoap2's dotNet flag formats the request the way ASP.NET services expect.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE httpTransport = new HttpTransportSE("https://api.example/mServices/UserSetCategory.asmx");
			try {
				// This line describe the call for the web service
				httpTransport.call(SetCategoryAction, soapEnvelope);
				// Response Storing variable
				response = soapEnvelope.getResponse();
				String result = response.toString();
				Log.e("result", result);

			} catch (Exception exception) {
				// A non-null Error is the only failure signal; onPostExecute checks the field
				// rather than its parameter, which holds the same value.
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
				// The dialog is dismissed first so it closes whether or not the revert below
				// throws.
				Utils.dismissDialog();
				if (Error != null) {
					// nothing was saved: the selected category's switch goes back as it was
					favouriteCategoryListData.get(selectedPosition).setStatus(status.equals("1") ? "0" : "1");
					favouriteCategoryAdapter.notifyDataSetChanged();
					ConstantData.showMessage(FavouriteCategory.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
				}
			} catch (Exception e) {
				Log.e("Warning", e + "in post execute");
				ConstantData.showMessage(FavouriteCategory.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);

			}
		}

	}

	/**
	 * GetFavCompanyListTask calls the web service in the background, parses
	 * the returned category list and sets it in the list view
	 */

	public class GetFavCompanyListTask extends AsyncTask<Void, Void, String> {

		/**
		 * Stays null unless the SOAP call throws; onPostExecute parses only when it is still null.
		 */
		String Error = null;

		@Override
		protected void onPreExecute() {
			try {
				super.onPreExecute();
				// Dialog Box for showing Progressing while connecting
				Utils.showOnlyProgressDialog(me);
			} catch (Exception e) {
				Log.e("Warning", e + "in pre execute");
				e.printStackTrace();
				ConstantData.showMessage(FavouriteCategory.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);

			}

		}

		@Override
		protected String doInBackground(Void... params) {
			// Retrieve the shared preference object
			getSharedPreferences("MirarenPreference", Context.MODE_PRIVATE);

			// Only the user id is sent; the service returns every category with that user's status
			// for each.
			SoapObject Request = new SoapObject("http://tempuri.org/", FavCompanyListMethod);
			Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(me));
			Log.e("request--->", Request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			MarshalBase64 marshal = new MarshalBase64();
			marshal.register(soapEnvelope);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE httpTransport = new HttpTransportSE("https://api.example/mServices/UserCategList.asmx");
			try {
				// This line describe the call for the web service
				httpTransport.call(FavListAction, soapEnvelope);
				// Response Storing variable
				response = soapEnvelope.getResponse();
				String result = response.toString();
				Log.e("result", result);

			} catch (Exception exception) {
				// On failure the response field holds the exception text, which is why parsing is
				// skipped whenever Error is set.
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

				if (Error == null) {
					XMLParser parser = new XMLParser();
					// The SOAP result's string form is parsed as an XML document and each Table
					// element under its root becomes one list row.
					Element root = parser.getDomElement(response.toString()).getDocumentElement();
					NodeList nl = root.getElementsByTagName(KEY_Table);

					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);
						FavouriteCategoryData category = new FavouriteCategoryData();
						// Each Table holds CategoryId, CategoryName and CategoryStatus children; a
						// status of "1" is shown as a checked switch in getView.
						category.setId(parser.getValue(e, "CategoryId"));
						category.setName(parser.getValue(e, "CategoryName"));
						category.setStatus(parser.getValue(e, "CategoryStatus"));
						// Rows are appended without clearing the list first, so this task is run
						// only once, from onCreate.
						favouriteCategoryListData.add(category);

					}
					// The adapter is created only after a successful load; until then the search
					// watcher skips filtering because the adapter is null.
					favouriteCategoryAdapter = new FavouriteCategoryAdapter(FavouriteCategory.this, favouriteCategoryListData);
					listViewFavouriteCategoryList.setAdapter(favouriteCategoryAdapter);

				} else {
					ConstantData.showMessage(FavouriteCategory.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
				}
			} catch (Exception e) {
				Log.e("Warning", e + "in post execute");
				ConstantData.showMessage(FavouriteCategory.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
			}
		}

	}

	/**
	 * Binds each category to a row with a name and an on/off switch, and filters by name prefix
	 * against a snapshot of the full list.
	 */
	public class FavouriteCategoryAdapter extends BaseAdapter {
		LayoutInflater layoutInflator;

		Context mContext;

		int[] countryFlag;
		String[] countryName;

		List<FavouriteCategoryData> favouriteCatListData;
		List<FavouriteCategoryData> listDup;
		List<FavouriteCategoryData> arraylist;

		/**
		 * favouriteCatListData and arraylist both refer to the caller's list, while listDup is a
		 * copy taken now, so listDup keeps every row loaded so far and filter() rebuilds the
		 * shared list from it.
		 */
		public FavouriteCategoryAdapter(Context mContext, List<FavouriteCategoryData> items) {
			this.mContext = mContext;
			favouriteCatListData = items;
			listDup = new ArrayList<FavouriteCategoryData>();
			arraylist = items;
			listDup.addAll(arraylist);
		}

		/**
		 * Caches a row's views in its tag so a recycled row needs no second findViewById.
		 */
		public class ViewHolder {
			TextView textComapnyName;
			ToggleButton togglePushOnOffCusomFavouriteCategory;
		}

		@Override
		public int getCount() {
			return favouriteCatListData.size();
		}

		@Override
		public Object getItem(int position) {
			return favouriteCatListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change whenever the filter changes the list.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			try {
				ViewHolder holder = null;
				// A new row is inflated and given the common font only when the list has no
				// recycled view to reuse.
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_favourite_category, null);
					holder = new ViewHolder();

					// Finding widgets
					holder.textComapnyName = (TextView) convertView.findViewById(R.id.txt_company_name__cusom_favourite_category);
					holder.togglePushOnOffCusomFavouriteCategory = (ToggleButton) convertView.findViewById(R.id.toggle_push_on_off_cusom_favourite_category);
					// set font
					ViewGroup root = (ViewGroup) convertView.findViewById(R.id.relative_main_cusom_favourite_category);
					Utils.setCommonFont(mContext, root);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// The name is shown through getLableFromDb with mContext, the same call the header
				// label uses.
				ConstantData.getLableFromDb(mContext, favouriteCatListData.get(position).getName(), holder.textComapnyName);

				// Only the status "1" (any case) checks the switch; every other value unchecks it,
				// and a null status throws, which the catch below logs.
				if (favouriteCatListData.get(position).getStatus().equalsIgnoreCase("1")) {
					holder.togglePushOnOffCusomFavouriteCategory.setChecked(true);
				} else {
					holder.togglePushOnOffCusomFavouriteCategory.setChecked(false);
				}

				// holder is reassigned above, so the anonymous listener needs this unchanging copy
				// to reach the row's switch.
				ViewHolder rowHolder = holder;

				// The listener is replaced on every bind so a recycled row acts on the position it
				// now shows, not the one it showed before.
				holder.togglePushOnOffCusomFavouriteCategory.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Set before toggleStatus starts the task so the request names this row's
						// category.
						categoryId = favouriteCatListData.get(position).getId();

						toggleStatus();
						// Set the item selected
						selectedPosition = position;

					}

					// The ToggleButton has already flipped its own state when onClick runs, so
					// isChecked is the user's new choice; the item is updated without waiting for
					// the server and SetFavStatusTask reverts it on failure.
					private void toggleStatus() {
						// logic of off and on button in setting
						if (rowHolder.togglePushOnOffCusomFavouriteCategory.isChecked()) {

							status = "1";
							executeBackGroundTask(status);
							favouriteCatListData.get(position).setStatus("1");

						} else {
							status = "0";
							executeBackGroundTask(status);
							favouriteCatListData.get(position).setStatus("0");
						}
						notifyDataSetChanged();

					}
				});
			} catch (Exception e) {
				Log.e("Warning", "" + e);
			}
			return convertView;

		}

		// Filter Class
		public void filter(String charText) {
			// Lowercased with Locale.US on both sides so the match ignores case the same way on
			// every device.
			charText = charText.toLowerCase(Locale.US);
			// Because arraylist is the activity's own list, clearing it also empties
			// favouriteCategoryListData until it is refilled below.
			arraylist.clear();

			// Empty text brings back every row from the snapshot; listDup holds the same objects,
			// so a switch changed while filtered keeps its new status.
			if (charText.length() == 0) {
				arraylist.addAll(listDup);
			} else {
				for (FavouriteCategoryData post : listDup) {
					// Prefix match only, e.g. "sp" keeps "Sports" but not "Esports".
					if (post.getName().toLowerCase(Locale.US).startsWith(charText)) {
						arraylist.add(post);
					}
				}
			}
			// Redraws from the refilled list, so positions used by clicks and by selectedPosition
			// now refer to the filtered rows.
			notifyDataSetChanged();

		}

	}
}
