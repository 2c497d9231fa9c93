/*
 * Lists the companies that have downloadable files for the current user. When the launching intent
 * carries "finish" set to true, onCreate just opens CompaniesActivity and finishes. Otherwise it
 * makes sure the documents folder exists on external storage and, if the device is online, runs
 * GetDownloadsTask. That task calls a SOAP service with the user id off the main thread and keeps
 * the reply in the shared response field. onPostExecute then parses it into DownloadsData items
 * bound through DownloadAdapter, or shows the no-records label or an error message. Tapping a row
 * opens DownloadList for that company, and the DBHelper opened in onCreate serves translated
 * messages until onDestroy closes it.
 */
package com.miraren.notifeescreen.downloads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.miraren.lazyloading.AdvertiseLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DownloadsActivity extends Activity {
	/*
	 * @see Declaration
	 */
	static final String KEY_Table = "Table";
	private Typeface faceHeader, faceButtonAndOtherContent,
			faceForArabicText;
	/**
	 * Filled only by GetDownloadsTask.onPostExecute, and handed to the adapter by reference, so
	 * the adapter reads this same list.
	 */
	private List<DownloadsData> downloadList;// Downloads List
	private DownloadAdapter adapter;
	private ListView lv;
	private TextView txtNoRecords;
	/* Web Services Variables */
	private Object response;
	/**
	 * The SOAP action header and the request element name passed to the service at the tempuri.org
	 * namespace.
	 */
	private String DownloadsSOAPAction = "http://tempuri.org/GetCompanyListForFiles", Method = "GetCompanyListForFiles";
	/*
	 * @see Using for return back pressed
	 */
	private static final int TIME_DELAY = 2000;
	/**
	 * Static, so the time of the last back press lives on across instances of this activity in the
	 * same process.
	 */
	private static long back_pressed;
	/**
	 * Context kept so the background task and message helpers can reach this activity.
	 */
	Context me;
	private DBHelper dbHelper;

	private RelativeLayout relativeMain;
	String newFolder_receiver = "/Miraren/Media";// Location where download
													// images gets saved.
	String newFolder_Documentreceiver = "/Miraren/Documents";// Location where
																// documents
																// gets
																// saved.

	private File documentFolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloads_layout);
		me = this;

		dbHelper = new DBHelper(me);
		dbHelper.open();

		relativeMain = (RelativeLayout) findViewById(R.id.relative_downloads_screen);

		downloadList = new ArrayList<DownloadsData>();
		// Apply Font to Header and other content
		faceHeader = Typeface.createFromAsset(getAssets(), "fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(),
				"fonts/button_and_other_content.ttf");
		faceForArabicText = Typeface.createFromAsset(getAssets(),
				"fonts/GE_Dinar_Two_Medium.otf");
		txtNoRecords = (TextView) findViewById(R.id.txt_no_record_downloads);
		lv = (ListView) findViewById(R.id.list_downloads_screen);

		// When "finish" is true, the screen is never populated and the download task never runs.
		boolean finish = getIntent().getBooleanExtra("finish", false);
		if (finish) {
			Intent intent = new Intent(this, CompaniesActivity.class);
			startActivity(intent);
			finish();
		} else {
			setTextLabelsFromDatabase();
			// Create the folder to store documents
			documentFolder = new File(Environment.getExternalStorageDirectory()
					+ newFolder_Documentreceiver);
			if (!documentFolder.exists()) {
				documentFolder.mkdirs();
			}
			// Check for network connectivity
			if (Utils.checkConnectivity(me)) {
				// Without connectivity, only a translated message is shown; the list gets no
				// adapter and the no-records label keeps its layout state.
				new GetDownloadsTask().execute();
			} else {
				ConstantData.showMessage(
						DownloadsActivity.this,
						"",
						dbHelper.CountryWiseText(
								ConstantData.getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.network_unavailable)), null);
			}
		}
	}

	private void setTextLabelsFromDatabase() {
		// The no-records label gets the translated "no records found" text through
		// ConstantData.getLableFromDb.
		ConstantData.getLableFromDb(
				this,
				dbHelper.CountryWiseText(
						ConstantData.getLanguageFromSharedPreference(me),
						getResources().getString(R.string.no_rec_found_eng)),
				txtNoRecords);
		Utils.setCommonFont(DownloadsActivity.this, relativeMain);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Closes the database opened in onCreate, which every translated message on this screen
		// relies on.
		dbHelper.closedb();
		super.onDestroy();
	}

	/*
	 * @see Called when user clicks on Back Button
	 */
	@Override
	public void onBackPressed() {
		// Exit needs two presses within TIME_DELAY. A press at 10000 ms shows the toast and
		// records 10000; a press at 11500 passes 12000 > 11500 and exits, while a press at 12500
		// shows the toast again and restarts the window.
		if (back_pressed + TIME_DELAY > System.currentTimeMillis())
			super.onBackPressed();
		else
			Toast.makeText(
					getBaseContext(),
					dbHelper.CountryWiseText(
							ConstantData.getLanguageFromSharedPreference(me),
							getResources().getString(R.string.press_back_exit)),
					Toast.LENGTH_SHORT).show();
		back_pressed = System.currentTimeMillis();
	}

	/*
	 * @see Custom Adapter to show Downloads List
	 */
	public class DownloadAdapter extends BaseAdapter {
		List<DownloadsData> listDup = new ArrayList<DownloadsData>();
		private LayoutInflater mInflater;
		private List<DownloadsData> itemDetailsArrayList;
		String[] countryName;
		int[] countryFlag;
		Context mContext;
		LayoutInflater layoutInflator;
		ProgressBar progBar;
		String imagePath = "";
		AdvertiseLoader loader;
		AdvertiseLoader imageLoader;

		public DownloadAdapter(Context context,
				int layoutResourceId,
				List<DownloadsData> downloadList) {
			// The adapter keeps the caller's list itself, so count, items and click data all come
			// from downloadList.
			itemDetailsArrayList = downloadList;
			mInflater = LayoutInflater.from(context);
			listDup.addAll(downloadList);
			loader = new AdvertiseLoader(context);
			imageLoader = new AdvertiseLoader(context);
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return itemDetailsArrayList.size();
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return (itemDetailsArrayList.get(position));
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		public class ViewHolder {
			TextView textComapnyName;
			ImageView imgCompanies;
			ProgressBar progBar;
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				ViewHolder holder;
				// Rows are recycled: a new row is inflated and given a ViewHolder only when no old
				// view is passed in, otherwise the holder stored in the tag is reused.
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.custom_downloads_layout, parent, false);

					holder = new ViewHolder();

					holder.textComapnyName = (TextView) convertView
							.findViewById(R.id.txt_downloads_name);
					holder.imgCompanies = (ImageView) convertView
							.findViewById(R.id.img_company_logo);
					ViewGroup root = (ViewGroup) convertView
							.findViewById(R.id.relative_custom_downloads_layout);

					// The common font is applied only on inflation, since a recycled row keeps the
					// fonts it already has.
					Utils.setCommonFont(DownloadsActivity.this, root);
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.textComapnyName.setText(itemDetailsArrayList
						.get(position).getName());
				String image = itemDetailsArrayList.get(position)
						.getCompanyImage();

				// The progress bar is looked up on every bind rather than stored when the holder
				// is created.
				holder.progBar = (ProgressBar) convertView
						.findViewById(R.id.progress_bar_for_custom_company_logo);
				holder.textComapnyName.setTypeface(faceButtonAndOtherContent);
				// The logo URL is the company-profiles base path plus the image name from the
				// service; the loader shows it in the row's ImageView along with the row's
				// progress bar.
				imageLoader.DisplayImage(
						"http://service.example/WebPages/Company/CompanyProfiles/"
								+ image, holder.imgCompanies, holder.progBar);
				// A new listener is set on each bind, capturing that bind's position, so a
				// recycled row always opens the company it now shows.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent in = new Intent(DownloadsActivity.this,
								DownloadList.class);
						in.putExtra("companyID",
								itemDetailsArrayList.get(position)
										.getCompanyID());
						in.putExtra("companyName",
								itemDetailsArrayList.get(position).getName());
						startActivity(in);
					}
				});

			} catch (Exception e) {
				// Any binding failure is logged and the row is still returned.
				Log.e("Warning", "" + e);
			}
			return convertView;
		}
	}

	/**
	 * @see Async Task to get a list of downloads from the web service
	 */
	public class GetDownloadsTask extends AsyncTask<Void, Void, String> {
		/**
		 * Stays null on success; holds the exception text when the SOAP call fails, and
		 * onPostExecute uses that to choose between parsing and the error message.
		 */
		String Error = null;

		@Override
		protected void onPreExecute() {
			try {
				super.onPreExecute();
				// Show progress dialog
				Utils.showOnlyProgressDialog(me);
			} catch (Exception e) {
				Log.e("Warning", e + "in pre execute");
				e.printStackTrace();
				ConstantData
						.showMessage(
								DownloadsActivity.this,
								"",
								dbHelper.CountryWiseText(
										ConstantData.getLanguageFromSharedPreference(me),
										getResources()
												.getString(
														R.string.technical_error_msg)),
								null);
			}
		}

		@Override
		protected String doInBackground(Void... params) {

			getSharedPreferences("MirarenPreference", Context.MODE_PRIVATE);
			// Create Request
			SoapObject Request = new SoapObject(
					"http://tempuri.org/", Method);
			// The request carries one property, the user id read from shared preferences.
			Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(me));
			Log.e("request--->", Request.toString());
			// Create envelope
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Registers Base64 marshalling on the envelope, so byte-array values can be
			// serialized.
			new MarshalBase64().register(soapEnvelope);
			// .NET-style encoding, as an ASMX service expects.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			// Create HTTP call object
			HttpTransportSE httpTransport = new HttpTransportSE(
					"https://service.example/mServices/CompanyFilesList.asmx");
			try {
				httpTransport.call(DownloadsSOAPAction, soapEnvelope);
				// Get the response
				response = soapEnvelope.getResponse();
				Log.e("result", response.toString());
			} catch (Exception e) {
				// Assign it to fault
				response = e.toString();
				Error = response.toString();
				Log.e("error", e.toString());
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);
				// Dismiss progress dialog
				Utils.dismissDialog();
				// The service signals "no files" with this literal text instead of XML, so it is
				// checked before any parsing and shows the no-records label.
				if(response.toString().equalsIgnoreCase("Company files not found")){
					lv.setVisibility(View.GONE);
					txtNoRecords.setVisibility(View.VISIBLE);
				}else{
				if (Error == null) {
					XMLParser parser = new XMLParser();
					String xml = response.toString();
					Document doc = parser.getDomElement(xml);
					// Each <Table> element in the reply becomes one DownloadsData with its
					// SubscribId, CompanyId, Name and Image values.
					NodeList nl = doc.getElementsByTagName(KEY_Table);
					// looping through all <Table> nodes
					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);
						DownloadsData dd = new DownloadsData();
						dd.setSubscribId(parser
								.getValue(e, "SubscribId"));
						dd.setCompanyID(parser
								.getValue(e, "CompanyId"));
						dd.setName(parser
								.getValue(e, "Name"));
						dd.setCompanyImage(parser
								.getValue(e, "Image"));
						// Items are appended to the list, which is never cleared; it is filled
						// once per task run.
						downloadList.add(dd);
					}
					lv.setVisibility(View.VISIBLE);
					txtNoRecords.setVisibility(View.GONE);
					// A new adapter is built over the filled list each time results arrive, and
					// the list view is shown in place of the no-records label.
					adapter = new DownloadAdapter(getApplicationContext(),
							R.layout.custom_downloads_layout, downloadList);
					lv.setAdapter(adapter);
				} else {
					ConstantData
							.showMessage(
									DownloadsActivity.this,
									"",
									dbHelper.CountryWiseText(
											ConstantData.getLanguageFromSharedPreference(me),
											getResources()
													.getString(
															R.string.technical_error_msg)),
									null);
				}
				}
			} catch (Exception e) {
				// Parsing or binding failures, such as malformed XML, end in the same
				// technical-error message as a failed call.
				Log.e("Warning", e + "in post execute");
				ConstantData
						.showMessage(
								DownloadsActivity.this,
								"",
								dbHelper.CountryWiseText(
										ConstantData.getLanguageFromSharedPreference(me),
										getResources()
												.getString(
														R.string.technical_error_msg)),
								null);
			}
		}
	}
}
