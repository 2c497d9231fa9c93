/*
 * Shows the notifications for the user id kept in shared preferences as a list grouped under
 * pinned day headers. On each resume with a network connection, the activity registers a receiver
 * for the GCM broadcast and starts GetMirarenTask. That task sends a SOAP request, keeps the raw
 * reply in the shared response field, and in onPostExecute turns each Table row into
 * NotificationsData entries. MyBaseAdapter draws those entries with one layout whose header or
 * body part is shown by entry type, and a tap opens MirarenDescription with every field of the
 * entry. dbHelper is opened in onCreate and closed in onDestroy, and supplies the localized text
 * for all labels and messages in between.
 */
package com.miraren.notifeescreen.miraren;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.views.PinnedSectionListView;
import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.GcmIntentService;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.companies.CompaniesActivity;
import com.miraren.lazyloading.AdvertiseLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MirarenActivity extends Activity {

	/**
	 * Opened in onCreate and closed in onDestroy; every CountryWiseText lookup for labels, toasts
	 * and error messages goes through it while it is open.
	 */
	private DBHelper dbHelper;
	private Context me;
	private TextView txtNoRecords;
	private PinnedSectionListView lvNotifications = null;
	private Typeface faceHeader, faceButtonAndOtherContent, faceForArabicText;
	private RelativeLayout relativeMain;

	/**
	 * Replaced with a new list before each fetch and again while parsing, so the adapter always
	 * receives the list built by the latest reply.
	 */
	public ArrayList<NotificationsData> myList;
	/**
	 * The action and the method name below must name the same server operation; doInBackground
	 * uses both for the request and the call.
	 */
	private String SOAPAction = "http://tempuri.org/GetNotificationsList";
	private String Method = "GetNotificationsList";
	/**
	 * Display pattern used for both the section header text and each entry's SentDateTime, and
	 * also the key that groups rows by day; it is only used in onPostExecute on the main thread.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE dd/MM/yyyy");
	/**
	 * Pattern of the server's SentDateTime; a value in any other shape makes parse throw, which
	 * aborts the whole render in onPostExecute's catch.
	 */
	private SimpleDateFormat serverDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	/**
	 * Written on the background thread by doInBackground and read in onPostExecute; it holds
	 * either the SOAP result or the text of the exception that ended the call.
	 */
	private Object response;
	/**
	 * Needed because the receiver is registered only when onResume finds a connection, and
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private boolean receiverRegistered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.miraren_screen);
		me = this;

		dbHelper = new DBHelper(me);
		dbHelper.open();
		lvNotifications = (PinnedSectionListView) findViewById(R.id.lvCustomList);
		txtNoRecords = (TextView) findViewById(R.id.txt_no_record_miraren);
		relativeMain = (RelativeLayout) findViewById(R.id.relative_miraren_screen);

		// With the finish extra set, the activity only opens CompaniesActivity and closes itself,
		// skipping the typefaces and labels set up below.
		boolean finish = getIntent().getBooleanExtra("finish", false);

		if (finish == true) {
			Intent intent = new Intent(MirarenActivity.this, CompaniesActivity.class);
			startActivity(intent);
			finish();
		} else {
			myList = new ArrayList<NotificationsData>();

			// faceButtonAndOtherContent is applied by MyViewHolder to every list row, so it must
			// be loaded before any adapter is attached.
			faceHeader = Typeface.createFromAsset(getAssets(), "fonts/header.ttf");
			faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(), "fonts/button_and_other_content.ttf");
			faceForArabicText = Typeface.createFromAsset(getAssets(), "fonts/GE_Dinar_Two_Medium.otf");

			setTextLabelsFromDatabase();
		}

	}

	private void setTextLabelsFromDatabase() {
		ConstantData.getLableFromDb(
				MirarenActivity.this,
				dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.no_rec_found_eng)),
				txtNoRecords);
		Utils.setCommonFont(MirarenActivity.this, relativeMain);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Without a connection no receiver is registered and no fetch starts; only the localized
		// network message is shown and the list keeps its current contents.
		if (Utils.checkConnectivity(me)) {

			IntentFilter filter = new IntentFilter();
			filter.addAction(GcmIntentService.BROADCAST_ACTION);
			registerReceiver(receiver, filter);
			receiverRegistered = true;

			myList = new ArrayList<NotificationsData>();

			// A fresh task each time, since an AsyncTask instance can only be executed once; its
			// sectionDate also starts empty again.
			new GetMirarenTask().execute();
		} else {
			ConstantData.showMessage(
					MirarenActivity.this,
					"",
					dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),
							getResources().getString(R.string.network_unavailable)), null);
		}
	}

	@Override
	protected void onPause() {
		if (receiverRegistered) {
			unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		dbHelper.closedb();
		super.onDestroy();
	}

	/*
	 * Set a broadcast receiver to receive the immediate push from gcm
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast triggers a full reload, the same way onResume does.
			myList = new ArrayList<NotificationsData>();
			new GetMirarenTask().execute();
		}
	};

	/**
	 * Loads the list in three steps: show a progress dialog, make the blocking SOAP call off the
	 * main thread, then parse the reply and bind the adapter on the main thread.
	 */
	public class GetMirarenTask extends AsyncTask<Void, Void, String> {

		/**
		 * Stays null when the call succeeds; onPostExecute ignores this return value and reads the
		 * response field instead.
		 */
		String Error = null;
		/**
		 * Day label of the last section header added; it starts empty so the first row always
		 * opens a new section.
		 */
		String sectionDate = "";

		@Override
		protected void onPreExecute() {

			try {
				super.onPreExecute();
				Utils.showOnlyProgressDialog(MirarenActivity.this);

			} catch (Exception e) {
				Log.e("Warning", e + "in pre execute");
				e.printStackTrace();

				ConstantData.showMessage(
						MirarenActivity.this,
						"",
						dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),
								getResources().getString(R.string.technical_error_msg)), null);
			}
		}

		@Override
		protected String doInBackground(Void... params) {

			// The request carries one property, UserId, taken from shared preferences.
			SoapObject Request = new SoapObject("http://tempuri.org/", Method);
			Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(MirarenActivity.this));

			Log.e("request--->", Request.toString());

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Registers base64 marshalling on the envelope so byte array values can be serialized;
			// dotNet set below selects the encoding ksoap2 uses for .NET style services.
			new MarshalBase64().register(soapEnvelope);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE httpTransport = new HttpTransportSE("https://app-server.example/mServices/PushService.asmx");

			try {
				httpTransport.call(SOAPAction, soapEnvelope);
				response = soapEnvelope.getResponse();
				String result = response.toString();
				Log.e("result", result);

			} catch (Exception exception) {
				// On any failure the exception text goes into response, so onPostExecute still
				// finds a non-null value and handles it like any other reply string.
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

				// The dialog is dismissed before parsing, so it is closed even when parsing later
				// fails into the catch below.
				Utils.dismissDialog();

				Log.e("Respones", response.toString());

				// The server sends this exact text, compared ignoring case, when there are no
				// rows; only then is the empty-list label shown.
				if (response.toString().equalsIgnoreCase("No Notification list found")) {
					lvNotifications.setVisibility(View.GONE);
					txtNoRecords.setVisibility(View.VISIBLE);
				} else {

					myList = new ArrayList<NotificationsData>();
					XMLParser parser = new XMLParser();
					org.w3c.dom.Document doc = parser.getDomElement(response.toString());
					NodeList nl = doc.getElementsByTagName(KEY_Table);
					// When the reply has no Table rows the loop body never runs, so visibility and
					// the adapter stay as they were.
					for (int i = 0; i < nl.getLength(); i++) {

						Element e = (Element) nl.item(i);

						// Rows are grouped only while consecutive rows share a day. For rows dated
						// day A, A, B the list becomes SECTION A, ITEM, ITEM, SECTION B, ITEM, so
						// rows that come out of date order repeat a header.
						if (sectionDate.equalsIgnoreCase(dateFormat.format(serverDate.parse(parser.getValue(e, KEY_SentDateTime))))) {
							NotificationsData itemData = new NotificationsData();
							itemData.setType(NotificationsData.ITEM);

							itemData.setNotificationId(parser.getValue(e, KEY_NotificationId));
							itemData.setCompanyId(parser.getValue(e, KEY_CompanyId));
							itemData.setComapanyName(parser.getValue(e, KEY_ComapanyName));
							itemData.setComapanyImage(parser.getValue(e, KEY_ComapanyImage));
							itemData.setPushType(parser.getValue(e, KEY_PushType));
							itemData.setSentDateTime(dateFormat.format(serverDate.parse(parser.getValue(e, KEY_SentDateTime))));
							itemData.setCampaignPushType(parser.getValue(e, KEY_CampaignPushType));
							itemData.setSubject(parser.getValue(e, KEY_Subject));
							itemData.setMessage(parser.getValue(e, KEY_Message));
							itemData.setImagePath(parser.getValue(e, KEY_ImagePath));
							itemData.setReadStatus(parser.getValue(e, KEY_ReadStatus));
							itemData.setPushFromID(parser.getValue(e, KEY_PUSH_FROM_ID));
							itemData.setVehicleNo(parser.getValue(e, KEY_VEHICLE_NO));
							itemData.setRequestStatus(parser.getValue(e, KEY_REQUEST_STATUS));
							itemData.setAdminMessage(parser.getValue(e, KEY_ADMIN_Message));
							itemData.setAdminSubject(parser.getValue(e, KEY_ADMIN_Subject));
							itemData.setPostBackURL(parser.getValue(e, KEY_POST_BACK_URL));
							myList.add(itemData);
						} else {
							// The header entry copies every field of the row that opens it, but
							// the adapter only shows its SentDateTime, now in display form.
							sectionDate = dateFormat.format(serverDate.parse(parser.getValue(e, KEY_SentDateTime)));

							NotificationsData sectionData = new NotificationsData();
							sectionData.setType(NotificationsData.SECTION);
							sectionData.setNotificationId(parser.getValue(e, KEY_NotificationId));
							sectionData.setCompanyId(parser.getValue(e, KEY_CompanyId));
							sectionData.setComapanyName(parser.getValue(e, KEY_ComapanyName));
							sectionData.setComapanyImage(parser.getValue(e, KEY_ComapanyImage));
							sectionData.setPushType(parser.getValue(e, KEY_PushType));
							sectionData.setSentDateTime(dateFormat.format(serverDate.parse(parser.getValue(e, KEY_SentDateTime))));
							sectionData.setCampaignPushType(parser.getValue(e, KEY_CampaignPushType));
							sectionData.setSubject(parser.getValue(e, KEY_Subject));
							sectionData.setMessage(parser.getValue(e, KEY_Message));
							sectionData.setImagePath(parser.getValue(e, KEY_ImagePath));
							sectionData.setReadStatus(parser.getValue(e, KEY_ReadStatus));
							sectionData.setPushFromID(parser.getValue(e, KEY_PUSH_FROM_ID));
							sectionData.setVehicleNo(parser.getValue(e, KEY_VEHICLE_NO));
							sectionData.setRequestStatus(parser.getValue(e, KEY_REQUEST_STATUS));
							sectionData.setAdminMessage(parser.getValue(e, KEY_ADMIN_Message));
							sectionData.setAdminSubject(parser.getValue(e, KEY_ADMIN_Subject));
							sectionData.setPostBackURL(parser.getValue(e, KEY_POST_BACK_URL));
							myList.add(sectionData);

							NotificationsData itemData = new NotificationsData();
							itemData.setType(NotificationsData.ITEM);

							itemData.setNotificationId(parser.getValue(e, KEY_NotificationId));
							itemData.setCompanyId(parser.getValue(e, KEY_CompanyId));
							itemData.setComapanyName(parser.getValue(e, KEY_ComapanyName));
							itemData.setComapanyImage(parser.getValue(e, KEY_ComapanyImage));
							itemData.setPushType(parser.getValue(e, KEY_PushType));
							itemData.setSentDateTime(dateFormat.format(serverDate.parse(parser.getValue(e, KEY_SentDateTime))));
							itemData.setCampaignPushType(parser.getValue(e, KEY_CampaignPushType));
							itemData.setSubject(parser.getValue(e, KEY_Subject));
							itemData.setMessage(parser.getValue(e, KEY_Message));
							itemData.setImagePath(parser.getValue(e, KEY_ImagePath));
							itemData.setReadStatus(parser.getValue(e, KEY_ReadStatus));
							itemData.setPushFromID(parser.getValue(e, KEY_PUSH_FROM_ID));
							itemData.setVehicleNo(parser.getValue(e, KEY_VEHICLE_NO));
							itemData.setRequestStatus(parser.getValue(e, KEY_REQUEST_STATUS));
							itemData.setAdminMessage(parser.getValue(e, KEY_ADMIN_Message));
							itemData.setAdminSubject(parser.getValue(e, KEY_ADMIN_Subject));
							itemData.setPostBackURL(parser.getValue(e, KEY_POST_BACK_URL));
							myList.add(itemData);

						}
						lvNotifications.setVisibility(View.VISIBLE);
						txtNoRecords.setVisibility(View.GONE);

						Log.e("myList Size", myList.size() + "");

						lvNotifications.setAdapter(new MyBaseAdapter(MirarenActivity.this, myList));
					}
				}
			} catch (Exception e) {
				Log.e("Warning", e + "in post execute");
				ConstantData.showMessage(
						MirarenActivity.this,
						"",
						dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),
								getResources().getString(R.string.technical_error_msg)), null);
			}
		}
	}

	/**
	 * Reports entry types as view types so PinnedSectionListView pins the SECTION entries; every
	 * row is inflated from one layout, and getView shows either its header part or its body part.
	 */
	public class MyBaseAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

		/**
		 * This initial list is always replaced by the one passed to the constructor.
		 */
		ArrayList<NotificationsData> myList = new ArrayList<NotificationsData>();
		LayoutInflater inflater;
		Context context;
		AdvertiseLoader loader;

		public MyBaseAdapter(Context context, ArrayList<NotificationsData> myList) {
			this.myList = myList;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			// Each adapter has its own AdvertiseLoader, and onPostExecute builds a new adapter
			// whenever it binds.
			loader = new AdvertiseLoader(MirarenActivity.this);

		}

		@Override
		public int getCount() {
			return myList.size();
		}

		@Override
		public NotificationsData getItem(int position) {
			return myList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every position gets the same id, so the list cannot tell entries apart by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final MyViewHolder mviewholder;

			// Rows are recycled: a new view and holder are made only when there is no view to
			// reuse, and the holder is kept in the view's tag for later calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.custom_miraren_screen, parent, false);

				mviewholder = new MyViewHolder(convertView);

				ViewGroup mContainer = (ViewGroup) convertView.findViewById(R.id.custom_miraren_screen_layout);
				Utils.setCommonFont(MirarenActivity.this, mContainer);

				convertView.setTag(mviewholder);
			} else {
				mviewholder = (MyViewHolder) convertView.getTag();
			}

			final NotificationsData currentListData = getItem(position);

			// Visibility is set again on every call because a recycled view may last have shown
			// the other entry type.
			if (currentListData.getType() == NotificationsData.SECTION) {
				mviewholder.relativeHeader.setVisibility(View.VISIBLE);
				mviewholder.relativeCompanies.setVisibility(View.GONE);

				mviewholder.sectionTitle.setText(currentListData.getSentDateTime());
			} else {

				mviewholder.relativeHeader.setVisibility(View.GONE);
				mviewholder.relativeCompanies.setVisibility(View.VISIBLE);

				// For "Admin Push" entries the title comes from the admin fields; with the
				// "Images" campaign type the title is the localized admin_push label instead of
				// the admin subject. All other push types show the subject and message.
				if (myList.get(position).getPushType().equalsIgnoreCase("Admin Push")) {

					if (myList.get(position).getCampaignPushType().equalsIgnoreCase("Images")) {
						mviewholder.txtCompanyName.setText(dbHelper.CountryWiseText(
								ConstantData.getLanguageFromSharedPreference(me),
								getResources().getString(R.string.admin_push)));
						mviewholder.msgName.setText(currentListData.getAdminMessage());
					} else {
						mviewholder.txtCompanyName.setText(currentListData.getAdminSubject());
						mviewholder.msgName.setText(currentListData.getAdminMessage());
					}

				} else {
					mviewholder.txtCompanyName.setText(currentListData.getSubject());
					mviewholder.msgName.setText(currentListData.getMessage());
				}

				// An empty image name shows the launcher icon; any other name is appended to the
				// company profile base address and loaded through the loader with the row's
				// progress bar.
				if (currentListData.getComapanyImage().equalsIgnoreCase("")) {
					mviewholder.imgCompany.setImageResource(R.drawable.ic_launcher);
				} else {
					loader.DisplayImage("http://app-server.example/WebPages/Company/CompanyProfiles/" + currentListData.getComapanyImage(),
							mviewholder.imgCompany, mviewholder.pBar);
				}
			}

			// The listener is set again on each call so a recycled view opens the entry now at
			// this position, not the one it showed before.
			mviewholder.relativeCompanyInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intentMirarenDesc = new Intent(MirarenActivity.this, MirarenDescription.class);

					intentMirarenDesc.putExtra("NotificationId", currentListData.getNotificationId());
					intentMirarenDesc.putExtra("CompanyId", currentListData.getCompanyId());
					intentMirarenDesc.putExtra("ComapanyName", currentListData.getComapanyName());
					intentMirarenDesc.putExtra("ComapanyImage", currentListData.getComapanyImage());
					intentMirarenDesc.putExtra("PushType", currentListData.getPushType());
					intentMirarenDesc.putExtra("SentDateTime", currentListData.getSentDateTime());
					// The campaign push type travels under the key "PushType1"; MirarenDescription
					// must read these exact keys.
					intentMirarenDesc.putExtra("PushType1", currentListData.getCampaignPushType());
					intentMirarenDesc.putExtra("Subject", currentListData.getSubject());
					intentMirarenDesc.putExtra("Message", currentListData.getMessage());
					intentMirarenDesc.putExtra("ImagePath", currentListData.getImagePath());
					intentMirarenDesc.putExtra("ReadStatus", currentListData.getReadStatus());
					intentMirarenDesc.putExtra("requestStatus", currentListData.getRequestStatus());
					intentMirarenDesc.putExtra("vehicleNo", currentListData.getVehicleNo());
					intentMirarenDesc.putExtra("pushFromID", currentListData.getPushFromID());
					intentMirarenDesc.putExtra("adminMessage", currentListData.getAdminMessage());
					intentMirarenDesc.putExtra("adminSubject", currentListData.getAdminSubject());
					intentMirarenDesc.putExtra("postBackUrl", currentListData.getPostBackURL());

					startActivity(intentMirarenDesc);

				}
			});

			return convertView;
		}

		/**
		 * Looks up each row's views once per inflated layout and sets the shared typeface on its
		 * three text fields.
		 */
		private class MyViewHolder {

			TextView sectionTitle, txtCompanyName, msgName;
			RelativeLayout relativeHeader, relativeCompanies, relativeCompanyInfo;
			ImageView imgCompany;
			ProgressBar pBar;

			public MyViewHolder(View item) {

				sectionTitle = (TextView) item.findViewById(R.id.txt_custom_notification_header_name);
				txtCompanyName = (TextView) item.findViewById(R.id.txt_miraren_screen_company_name);
				msgName = (TextView) item.findViewById(R.id.txt_miraren_screen_company_information);

				relativeHeader = (RelativeLayout) item.findViewById(R.id.relative__notification_header_name);
				relativeCompanies = (RelativeLayout) item.findViewById(R.id.relative_custom_miraren_screen_main);
				relativeCompanyInfo = (RelativeLayout) item.findViewById(R.id.relative_main_miraren_screen_information);
				imgCompany = (ImageView) item.findViewById(R.id.img_miraren_screen_companies);
				pBar = (ProgressBar) item.findViewById(R.id.progress_bar_for_custom_paybill);

				sectionTitle.setTypeface(faceButtonAndOtherContent);
				txtCompanyName.setTypeface(faceButtonAndOtherContent);
				msgName.setTypeface(faceButtonAndOtherContent);
			}
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			// Only SECTION entries stay pinned at the top while scrolling.
			return viewType == NotificationsData.SECTION;
		}

		@Override
		public int getViewTypeCount() {
			// Must be at least the largest value returned by getItemViewType plus one; ITEM is 0
			// and SECTION is 1.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).getType();
		}

	}

	/**
	 * Static, so the time of the last press outlives this activity instance.
	 */
	private static long back_pressed;
	private static final int TIME_DELAY = 2000;

	@Override
	public void onBackPressed() {

		// Exits only when the previous press was under 2000 ms ago. With back_pressed at t, a
		// press at t+1500 gives t+2000 > t+1500 and exits, while a press at t+2500 only shows the
		// toast again.
		if (back_pressed + TIME_DELAY > System.currentTimeMillis())
			super.onBackPressed();
		else {
			Toast.makeText(
					getBaseContext(),
					dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.press_back_exit)),
					Toast.LENGTH_SHORT).show();
		}
		// Updated on every press, so each press that only shows the toast starts a new 2000 ms
		// window.
		back_pressed = System.currentTimeMillis();
	}

	/**
	 * Tag names are matched exactly against the element names in the server reply; Table marks one
	 * row and the others name its fields.
	 */
	static final String KEY_Table = "Table";
	static final String KEY_NotificationId = "NotificationId";
	static final String KEY_CompanyId = "CompanyId";
	static final String KEY_ComapanyName = "ComapanyName";
	static final String KEY_ComapanyImage = "ComapanyImage";
	static final String KEY_PushType = "PushType";
	static final String KEY_SentDateTime = "SentDateTime";
	static final String KEY_CampaignPushType = "CampaignPushType";
	static final String KEY_Subject = "Subject";
	static final String KEY_Message = "Message";
	static final String KEY_ImagePath = "ImagePath";
	static final String KEY_ReadStatus = "ReadStatus";
	static final String KEY_PUSH_FROM_ID = "PushFromId";
	static final String KEY_VEHICLE_NO = "VehicalNo";
	static final String KEY_REQUEST_STATUS = "RequestStatus";
	static final String KEY_ADMIN_Message = "AdminMessage";
	static final String KEY_ADMIN_Subject = "AdminSubject";
	static final String KEY_POST_BACK_URL = "PostBackURL";

}
