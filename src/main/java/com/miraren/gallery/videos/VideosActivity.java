package com.miraren.gallery.videos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.companies.CompaniesActivity;
import com.miraren.gallery.videosclick.VideoClickActivity;
import com.miraren.lazyloading.AdvertiseLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VideosActivity extends Activity {

	//======================== Final Instance's  ===============================================//

	private final static int TIME_DELAY = 2000; // Back Pressed Timing

	//==========================================================================================//

	private ListView    lvCompanies = null; // Associated List View
	private DBHelper    dbHelper; // Database Object
	private Activity    me;
	private TextView    txtNoRecords; // TextView for represent no record
	private EditText    edtSearchCompanyName; // Edit Text for Search Companies In The List
	private MyBaseAdapter   adapter; // Associated List Adapter
	private RelativeLayout  container; // Main Relative Whole Activity
	private static long back_pressed;

	private ArrayList<VideoActivityData> myList = new ArrayList<VideoActivityData>(); //  List's item Container

	// Applying Fonts //

	private Typeface faceForArabicText; // Fonts For All Language's
	private Typeface faceButtonAndOtherContent; // Fonts For Buttons
	private Typeface faceHeader; // Fonts For Header's Title

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos_main_screen);
		me = this;

		// Create object
		dbHelper = new DBHelper(me); // Database
		dbHelper.open();

		edtSearchCompanyName = (EditText) findViewById(R.id.edt_search_company_name);
		lvCompanies = (ListView) findViewById(R.id.lvCustomList);
		txtNoRecords = (TextView) findViewById(R.id.txt_no_record_video);

		container = (RelativeLayout) findViewById(R.id.relative_video_main_screen); // Container of Whole Video Activity

		// With "finish" set, the activity only opens CompaniesActivity and closes. No list is
		// loaded, no search listener is attached and no labels are set.
		boolean finish = getIntent().getBooleanExtra("finish", false);
		if (finish) {
			Intent intent = new Intent(VideosActivity.this,
					CompaniesActivity.class);
			startActivity(intent);
			this.finish();
		} else {
			// Collect Companies List After Internet Connection Check
			if (ConstantData.checkConnectivity(VideosActivity.this)) {
				new GetCompanyListForVideosAsyTask().execute();
			} else {
				ConstantData.showMessage(VideosActivity.this, "",
						dbHelper.CountryWiseText(
								ConstantData.getLanguageFromSharedPreference(me),
								getResources().getString(R.string.network_unavailable)), null);
			}

			// TextChanged Listener of Edit Text for Search Companies
			edtSearchCompanyName.addTextChangedListener(new TextWatcher() {

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					edtSearchCompanyName.setCursorVisible(true);
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String text = edtSearchCompanyName.getText().toString();
					// The adapter exists only after the list has loaded
					if (adapter != null) {
						adapter.filter(text);
					}
				}

				public void afterTextChanged(Editable s) {
				}
			});
			setTextLabelsFromDatabase();
		}
	}

	private void setTextLabelsFromDatabase() { // Set Labels of Whole Screen
		ConstantData.getLableFromDb(this, dbHelper.CountryWiseText(
				ConstantData.getLanguageFromSharedPreference(me),
				getResources().getString(R.string.no_rec_found_eng)),
				txtNoRecords);

		edtSearchCompanyName.setHint(dbHelper.CountryWiseText(
				ConstantData.getLanguageFromSharedPreference(me),
				dbHelper.CountryWiseText(
						ConstantData.getLanguageFromSharedPreference(me),
						getResources().getString(R.string.search_comp_eng))));

		// This runs after the texts are set and applies the shared fonts to every view in the
		// screen.
		Utils.setCommonFont(this, container); // Common Fonts to all Labels and Edit Text's
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// on Back pressed alert message
		if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
			super.onBackPressed();
		} else { // Toast Representation
			Toast.makeText(getBaseContext(),
					dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),
							getResources().getString(R.string.press_back_exit)),
							Toast.LENGTH_SHORT).show();
		}
		// Every press restarts the window, including the one that shows the toast. The field is
		// static, so its value lasts across instances of this activity in the same process.
		back_pressed = System.currentTimeMillis();
	}

	@Override
	protected void onDestroy() {
		dbHelper.closedb();
		super.onDestroy();
	}

	public class GetCompanyListForVideosAsyTask extends AsyncTask<Void, Void, Void> {
		private String sectionId = ""; // Section Id
		private String response = null; // Result Response From Server
		private SimpleDateFormat dateFormat; // for date formate
		private SimpleDateFormat serverDate; // for Service date format

		// Static Creation Of URL's and Service Call's Name's and Children of XML
		private static final String URL = "https://api.example/mServices/CompanyVideosList.asmx";
		private static final String METHOD = "GetCompanyListForVideos";
		private static final String SOAP_ACTION = "http://tempuri.org/GetCompanyListForVideos";

		private static final String KEY_COMPANYID = "CompanyId";
		private static final String KEY_NAME = "Name";
		private static final String KEY_SUBSCRIBID = "SubscribId";
		private static final String KEY_IMAGE = "Image";
		private static final String KAY_TABLE = "Table";
		private static final String KEY_ENTDATE = "EntDate";

		// Associated Constructor
		public GetCompanyListForVideosAsyTask() {
			dateFormat = new SimpleDateFormat("EEEE dd-MM-yyyy");
			serverDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Utils.showOnlyProgressDialog(VideosActivity.this);
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// Create Request to server and added all parameters to it. Create Envelope for response parsing.
			SoapObject Request = new SoapObject("http://tempuri.org/", METHOD);

			Request.addProperty("UserId", ConstantData
					.getUserIdFromSharedPreference(VideosActivity.this));

			Log.e("request--->", Request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// The service is an ASMX endpoint, and ksoap2's dotNet mode encodes the UserId
			// parameter in the form such services expect.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE transport = new HttpTransportSE(URL);
			try {
				// Any failure in the call or response is only logged, and response is left as it
				// was.
				transport.call(SOAP_ACTION, soapEnvelope);
				response = soapEnvelope.getResponse().toString();
			} catch (Exception e1) {
				Log.e("error", e1.toString());
			}
			return null;
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(Result)
		 */
		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			try {
				// The dialog is closed before parsing, so it goes away even when parsing throws.
				Utils.dismissDialog();

				XMLParser xmlParser = new XMLParser(); // create a new object
				// The server reports an empty result with this fixed text instead of XML. Search
				// is turned off in that case because there is nothing to filter.
				if (response.equalsIgnoreCase("No videos found")) {
					// No records Found //
					edtSearchCompanyName.setEnabled(false);
					txtNoRecords.setVisibility(View.VISIBLE);
				} else {
					// Records Fount's //
					edtSearchCompanyName.setEnabled(true);
					Log.e("Status", response);
					Document doc = xmlParser.getDomElement(response);
					NodeList nodelistOfPost = doc
							.getElementsByTagName(KAY_TABLE); // child name

					// Each "Table" element becomes one row, in document order.
					for (int i = 0; i < nodelistOfPost.getLength(); i++) {
						Element fstElmnt = (Element) nodelistOfPost.item(i);
						VideoActivityData videoActivityData = new VideoActivityData(); // create new object for custom content data

						videoActivityData.setType(0);
						videoActivityData.setSectionId(sectionId);
						videoActivityData.setId(xmlParser.getValue(fstElmnt,KEY_COMPANYID));
						videoActivityData.setSubscriberId(xmlParser.getValue(fstElmnt,KEY_SUBSCRIBID));
						videoActivityData.setCompaniesName(xmlParser.getValue(fstElmnt, KEY_NAME));

						// The server sends only the image file name, so it is appended to the
						// fixed profile folder path.
						videoActivityData.setImgUrl("http://api.example/WebPages/Company/CompanyProfiles/"+ xmlParser.getValue(fstElmnt, KEY_IMAGE));
						myList.add(videoActivityData);
					}
					// set the adapter object to the Custom list
					adapter = new MyBaseAdapter(myList, me);
					lvCompanies.setAdapter(adapter);
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
				ConstantData.showMessage(VideosActivity.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
			}
		}
	}

	// Creating Custom Adapter //

	public class MyBaseAdapter extends BaseAdapter {
		LayoutInflater layoutInflator; // create a layout inflator
		private List<VideoActivityData> companyList;
		private List<VideoActivityData> listDup;
		private String id = ""; // Companies Id
		private AdvertiseLoader loader; // Image loader
		Context mContext;

		// Constructor
		public MyBaseAdapter(List<VideoActivityData> result, Context mContext) {
			loader = new AdvertiseLoader(mContext);
			listDup = new ArrayList<VideoActivityData>();
			companyList = result;
			// listDup is filled once, here, so it holds only the companies loaded when the adapter
			// was built.
			listDup.addAll(companyList);
			this.mContext = mContext;
		}

		// Getting Size of List
		public int getCount() {
			return companyList.size();
		}

		public Object getItem(int position) {
			return companyList.get(position);
		}

		public long getItemId(int position) {
			// The ID is just the position, so it refers to a different company after the list is
			// filtered.
			return position;
		}

		public void filter(String charText) { // Filter Companies Corresponding to Search Text
			charText = charText.toLowerCase(Locale.US);
			// companyList is the same list object as myList, so clearing and refilling it here
			// also changes myList. getView reads myList by position, so it stays in step with the
			// filtered rows. listDup keeps the full copy that every search is matched against.
			companyList.clear();
			// An empty search restores every company from listDup.
			if (charText.length() == 0) {
				companyList.addAll(listDup);
			} else {
				for (VideoActivityData company : listDup) {
					// Both sides are lowercased with Locale.US, so the match ignores case. For
					// example, "ab" matches "Cabin".
					if (company.getCompaniesName().toLowerCase(Locale.US)
							.contains(charText)) {
						companyList.add(company);
					}
				}
			}
			notifyDataSetChanged();
		}

		/*********
		 * Create a holder Class to contain inflated xml file elements
		 *********/
		public class ViewHolder {
			private TextView sectionTitle;
			private TextView txtCompanyName;
			private ImageView imgProfile;
			private RelativeLayout relativeHeader;
			private RelativeLayout relativeCompanies;
			private RelativeLayout relaiveCompanyInfo;
			private ProgressBar pgrBar;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				ViewHolder holder;
				if (convertView == null) {
					// if it's not recycled, initialize some attributes
					convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_video_main, null);
					holder = new ViewHolder();

					holder.txtCompanyName = (TextView) convertView.findViewById(R.id.txt_video_main_company);

					holder.relativeHeader = (RelativeLayout) convertView.findViewById(R.id.relative_custom_image_header_name_main);
					holder.relativeCompanies = (RelativeLayout) convertView.findViewById(R.id.relative_custom_video_main);
					holder.relaiveCompanyInfo = (RelativeLayout) convertView.findViewById(R.id.relative_video_main_screen);
					holder.imgProfile = (ImageView) convertView.findViewById(R.id.img_image_main_video);
					holder.pgrBar = (ProgressBar) convertView.findViewById(R.id.progress_bar_for_custom_video);
					
					// Fonts are applied only when a row is inflated, and recycled rows keep them.
					ViewGroup vg = (ViewGroup) convertView.findViewById(R.id.custom_video_main);
					Utils.setCommonFont(VideosActivity.this, vg);

					convertView.setTag(holder);
				} else {
					// view already defined, retrieve view holder
					holder = (ViewHolder) convertView.getTag();
				}

				// Recycled rows may keep the visibility set for an earlier row, so the header and
				// company parts are set again on every bind.
				holder.relativeHeader.setVisibility(View.GONE);
				holder.relativeCompanies.setVisibility(View.VISIBLE);
				// assign the values accordingly
				holder.txtCompanyName.setText(myList.get(position).getCompaniesName());

				if (myList.get(position).getImgUrl() != null && !myList.get(position).getImgUrl().
						equalsIgnoreCase("")) {
					Log.e("imgUrl==>>", myList.get(position).getImgUrl());
					loader.DisplayImage(myList.get(position).getImgUrl(), holder.imgProfile, holder.pgrBar);
				} else {
					// With no image URL, the spinner is hidden so it does not keep spinning on a
					// row that loads nothing.
					holder.pgrBar.setVisibility(View.GONE);
				}

				// The listener is replaced on every bind so it uses this row's position, not the
				// position of the row the view was first built for.
				holder.relaiveCompanyInfo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentClick = new Intent(VideosActivity.this, VideoClickActivity.class);
						intentClick.putExtra("name", myList.get(position).getCompaniesName());
						intentClick.putExtra("companyId", myList.get(position).getId());
						startActivity(intentClick);
					}
				});
			} catch (Exception ex) {
				Log.e("Warning", "" + ex);
			}
			return convertView;
		}
	}
}
