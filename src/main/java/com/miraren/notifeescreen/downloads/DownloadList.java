/*
 * Shows one company's downloadable files in a grid and lets the user fetch, open and log them.
 * onCreate reads the company from the launching intent, creates the local documents folder and,
 * when online, runs DownloadCompanyListData. That task fetches the file list over SOAP, parses
 * each Table element into myList and attaches MyBaseAdapter. Each cell shows a type icon and
 * either a download icon or an enabled tap area, depending on whether the file already exists
 * locally. Tasks, click handlers and the popup dialog hand values to each other through shared
 * fields (documentName, DocId, DocType, responseToSend), so each must be set before the code that
 * reads it runs.
 */
package com.miraren.notifeescreen.downloads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.Downloader;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.companies.CompaniesActivity;
import com.miraren.gallery.GalleryActivity;
import com.miraren.lazyloading.AdvertiseLoader;
import com.miraren.more.MoreActivity;
import com.miraren.noticeboard.NoticeBoardActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Also serves as the click listener for the bottom tab bar and the back button, all routed through
 * onClick.
 */
public class DownloadList extends Activity implements OnClickListener {

	/**
	 * Kept so inner tasks and dialogs can reach the activity for shared preferences and localized
	 * text lookups.
	 */
	private Activity me;
	/**
	 * Filled from the "companyID" and "companyName" intent extras in onCreate; companyID is sent
	 * with the file-list request.
	 */
	private String companyID = "", companyName = "";
	/**
	 * Opened in onCreate and closed in onDestroy; used to turn resource strings into text for the
	 * saved language.
	 */
	private DBHelper dbHelper;
	private Button btnNoticeBoard, btnPromotion, btnNotification,
			btnMyCompanies, btnMore, btnBack, btnShare;
	private GridView gridView;
	private MyBaseAdapter adapter;
	private Typeface faceHeader, faceButtonAndOtherContent, faceForArabicText;
	private TextView txt_common_header;
	/**
	 * Filled only by DownloadCompanyListData.onPostExecute and read by MyBaseAdapter, so the grid
	 * shows whatever rows that parse produced.
	 */
	private ArrayList<DownloadsListData> myList = new ArrayList<DownloadsListData>();
	/**
	 * Written by both SOAP tasks' doInBackground; the file-list parse reads it in onPostExecute.
	 * If a call throws, the field keeps its earlier value.
	 */
	private String responseToSend = "";
	private static final String SOAP_ACTION_SEARCH = "http://tempuri.org/GetCompanyWiseFiles";
	private static final String METHOD_SEARCH = "GetCompanyWiseFiles";
	private static final String KEY_TABLE = "Table";
	private static final String KEY_UPLOAD_ID = "UploadId";
	private static final String KEY_DOCUMENT_NAME = "Name";
	private static final String KEY_DOCUMENT_PATH = "Path";
	private static final String KEY_DOCUMENT_SIZE = "Size";
	/**
	 * Upload id of the last tapped row; UploadHistory_InsertAsyTask reads it when its background
	 * work runs, not when the task is created.
	 */
	private String DocId;
	/**
	 * Either "Read" or "Download", set by the click handlers just before a history task is started
	 * or the download dialog is shown.
	 */
	private String DocType;
	private static final String SOAP_ACTION = "http://tempuri.org/UploadHistory_Insert";
	private static final String METHOD = "UploadHistory_Insert";
	/**
	 * Single shared popup instance; its own button handlers dismiss it through this field rather
	 * than through this.
	 */
	private CustomeAlertPopDiloge customDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_grid_view);
		me = this;

		// The helper must be open before any CountryWiseText call below, including the offline
		// message.
		dbHelper = new DBHelper(me);
		dbHelper.open();
		// Font assign
		faceHeader = Typeface.createFromAsset(getAssets(),
				"fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(),
				"fonts/button_and_other_content.ttf");
		faceForArabicText = Typeface.createFromAsset(getAssets(),
				"fonts/GE_Dinar_Two_Medium.otf");

		btnNoticeBoard = (Button) findViewById(R.id.btn_notice_board);
		btnPromotion = (Button) findViewById(R.id.btn_promotion);
		btnNotification = (Button) findViewById(R.id.btn_notification);
		btnMyCompanies = (Button) findViewById(R.id.btn_my_companies);
		btnMore = (Button) findViewById(R.id.btn_more);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		btnShare = (Button) findViewById(R.id.btn_sahre);
		btnShare.setVisibility(View.INVISIBLE);

		btnNoticeBoard.setOnClickListener(this);
		btnPromotion.setOnClickListener(this);
		btnNotification.setOnClickListener(this);
		btnMyCompanies.setOnClickListener(this);
		btnMore.setOnClickListener(this);

		// Document Folder where Files will be downloaded
		documentFolder = new File(Environment
				.getExternalStorageDirectory() + "" + newFolder_Documentreceiver);

		// mkdirs also creates missing parent folders, so later File checks and createNewFile calls
		// have a place to write.
		if (!documentFolder.exists()) {

			documentFolder.mkdirs();
		}

		try {
			// Marks the notifications tab as the active one; every other tab keeps its normal
			// drawable.
			btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
			btnPromotion.setBackgroundResource(R.drawable.promotions);
			btnNotification
					.setBackgroundResource(R.drawable.notifications_active);
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
			btnMore.setBackgroundResource(R.drawable.more);

		} catch (Exception e) {
			e.printStackTrace();
		}

		gridView = (GridView) findViewById(R.id.grid);
		txt_common_header = (TextView) findViewById(R.id.txt_common_header);

		try {
			// Either extra may be absent, leaving the field null; companyID is then sent as is in
			// the SOAP request.
			companyID = getIntent().getStringExtra("companyID");

			companyName = getIntent().getStringExtra("companyName");
			txt_common_header.setText(companyName);

			Utils.setHeaderFont(this, txt_common_header);

			// Without connectivity the list is never requested, the grid stays empty and only a
			// localized message is shown.
			if (Utils.checkConnectivity(this)) {

				new DownloadCompanyListData().execute();

			} else {
				ConstantData.showMessage(this,
						"",
						dbHelper.CountryWiseText(
								ConstantData.getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.network_unavailable)), null);
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		dbHelper.closedb();
		super.onDestroy();
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {

		// Tab buttons other than notifications start their screen with the task cleared and finish
		// this activity, so Back does not return here.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_notice_board:
			Intent intent = new Intent(this, NoticeBoardActivity.class);
			intent.putExtra("check", "chk");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		case R.id.btn_promotion:
			Intent galleryIntent = new Intent(this, GalleryActivity.class);
			galleryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(galleryIntent);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		// Notifications is the current tab, so the tap only reapplies the same backgrounds set in
		// onCreate.
		case R.id.btn_notification:
			btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
			btnPromotion.setBackgroundResource(R.drawable.promotions);
			btnNotification.setBackgroundResource(R.drawable.notifications_active);
			btnMyCompanies
					.setBackgroundResource(R.drawable.my_companies);
			btnMore.setBackgroundResource(R.drawable.more);
			break;

		case R.id.btn_my_companies:
			Intent companiesIntent = new Intent(this, CompaniesActivity.class);
			companiesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(companiesIntent);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		case R.id.btn_more:
			Intent moreIntent = new Intent(this, MoreActivity.class);
			moreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(moreIntent);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		}
	}

	/**
	 * Loads the company's file list: a progress dialog shows while the SOAP call runs off the UI
	 * thread, then the XML response becomes DownloadsListData rows.
	 */
	public class DownloadCompanyListData extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Utils.showOnlyProgressDialog(DownloadList.this);

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Request carries CompanyId and the stored UserId; dotNet = true below makes ksoap2
			// serialize them in the form .NET ASMX services expect.
			SoapObject Request = new SoapObject("http://tempuri.org/",
					METHOD_SEARCH);
			Request.addProperty("CompanyId", companyID);
			Request.addProperty("UserId",
					ConstantData.getUserIdFromSharedPreference(me));
			Log.e("request--->", Request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE transport = new HttpTransportSE(
					"https://files-server.example/mServices/CompanyWiseFiles.asmx");

			try {
				transport.call(SOAP_ACTION_SEARCH, soapEnvelope);

				Object response = soapEnvelope.getResponse();
				// Stored in the shared field so onPostExecute, back on the UI thread, can parse
				// it.
				responseToSend = response.toString();

			} catch (Exception ex) {
				Log.e("error", ex.toString());
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			try {
				Utils.dismissDialog();

				XMLParser parser = new XMLParser();
				// A literal "No files found" reply, in any letter case, skips parsing, so no
				// adapter is attached and the grid stays blank.
				if (!responseToSend.equalsIgnoreCase("No files found")) {

					Log.e("Status", responseToSend);
					Document doc = parser.getDomElement(responseToSend);

					// Each Table element is one file; its UploadId, Name, Path and Size children
					// are copied into a new row in document order.
					NodeList nl = doc.getElementsByTagName(KEY_TABLE);
					for (int i = 0; i < nl.getLength(); i++) {

						Element e = (Element) nl.item(i);

						DownloadsListData downloadData = new DownloadsListData();

						downloadData.setUploadID(parser.getValue(e, KEY_UPLOAD_ID));
						downloadData.setName(parser.getValue(e, KEY_DOCUMENT_NAME));
						downloadData.setPath(parser.getValue(e, KEY_DOCUMENT_PATH));
						downloadData.setSize(parser.getValue(e, KEY_DOCUMENT_SIZE));


						myList.add(downloadData);

					}

					// The adapter is created only after myList is filled, so its first layout
					// already sees every row.
					adapter = new MyBaseAdapter(DownloadList.this);
					gridView.setAdapter(adapter);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Renders myList rows; all click handlers write into the activity's shared fields and start
	 * its tasks or dialog.
	 */
	public class MyBaseAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		AdvertiseLoader loader = new AdvertiseLoader(DownloadList.this);
		File checkFile;
		StringBuffer res;
		String docType = "";

		public MyBaseAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return myList.size();
		}

		@Override
		public DownloadsListData getItem(int position) {
			return myList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.custom_downloads_list, parent, false);
				holder = new MyViewHolder(convertView);
				ViewGroup root = (ViewGroup) convertView
						.findViewById(R.id.relative_custom_downloads_layout);
				Utils.setCommonFont(context, root);
				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}

			final DownloadsListData currentListData = getItem(position);
			try {

				// Overwritten for every cell drawn, so after scrolling it holds the path of the
				// last rendered row until a download tap sets it again.
				documentName = currentListData.getPath().trim();
				// Splits at the last dot only, or at the end when there is no dot. "a.b.docx"
				// gives ["a.b","docx"]; "notes" gives ["notes",""], which matches no type below
				// and leaves the icon unset.
				String nameParts[] = documentName.split("\\.(?=[^.]*$)|$", 2);

				DisplayMetrics metrics = new DisplayMetrics();
				WindowManager windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				windowManager.getDefaultDisplay().getMetrics(metrics);

				int width = metrics.widthPixels;
				int height = metrics.heightPixels;
				// Width is an int, so width / 4 is integer division and Math.round changes
				// nothing. With a 1080 px screen, height is 270 and width 540.
				int height_for_imageview = Math.round(width / 4);
				int width_for_imageview = Math.round(width / 2);

				// If dpToPx returns 24 for 8 dp, the 1080 px example becomes 516 px wide and 294
				// px tall.
				int margin = ConstantData.dpToPx(context, 8);
				width_for_imageview = width_for_imageview - margin;
				height_for_imageview = height_for_imageview + margin;

				LayoutParams photoImageParams = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				photoImageParams.height = height_for_imageview;

				photoImageParams.width = width_for_imageview;

				holder.imgDocType.setLayoutParams(photoImageParams);

				Log.e("Array", "" + nameParts.length);
				if (nameParts[1].equalsIgnoreCase("txt")) {
					holder.imgDocType.setImageResource(R.drawable.txt);
				} else if (nameParts[1].equalsIgnoreCase("xls")
						|| nameParts[1].equalsIgnoreCase("xlsx")) {
					holder.imgDocType.setImageResource(R.drawable.xls);
				} else if (nameParts[1].equalsIgnoreCase("doc")
						|| nameParts[1].equalsIgnoreCase("docx")) {
					holder.imgDocType.setImageResource(R.drawable.doc);
				}
				holder.txtDocName.setText(currentListData.getName()
						.trim());
				try {

					holder.imgDownload.setVisibility(View.VISIBLE);
					// Same location Download_DocumentTask writes to, so a finished download makes
					// this exists check pass on the next redraw.
					checkFile = new File(Environment
							.getExternalStorageDirectory()
							+ newFolder_Documentreceiver
							+ "/"
							+ currentListData.getPath().trim());
					// A downloaded file hides the download icon and enables the tap area. A
					// missing file shows the icon and disables the area, so only the icon reacts.
					if (checkFile.exists()) {
						holder.imgDownload.setVisibility(View.GONE);

						holder.frameImage.setEnabled(true);

					} else {
						holder.imgDownload.setVisibility(View.VISIBLE);

						holder.frameImage.setEnabled(false);
					}

					// Opens an already downloaded file: txt goes to showPdf, spreadsheet and word
					// types to showWordDocument, each after logging a "Read" history entry.
					holder.frameImage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							File toOpen;
							toOpen = new File(Environment
									.getExternalStorageDirectory()
									+ newFolder_Documentreceiver
									+ "/"
									+ currentListData.getPath()
											.trim());

							// Set before the history task starts because the task reads DocId from
							// the field, not from the row.
							DocId = currentListData.getUploadID();
							String nameParts[] = currentListData.getPath().split("\\.(?=[^.]*$)|$", 2);
							if (nameParts[1].equalsIgnoreCase("txt")) {
								if (toOpen.exists()) {
									DocType = "Read";

									// The history task runs in the background, so the viewer opens
									// without waiting for the log call.
									new UploadHistory_InsertAsyTask().execute();
									showPdf(toOpen);

								}
							} else if (nameParts[1].equalsIgnoreCase("xls")
									|| nameParts[1].equalsIgnoreCase("xlsx")) {
								if (toOpen.exists()) {
									DocType = "Read";

									new UploadHistory_InsertAsyTask().execute();
									showWordDocument(toOpen);

								}
							} else if (nameParts[1].equalsIgnoreCase("doc")
									|| nameParts[1].equalsIgnoreCase("docx")) {
								if (toOpen.exists()) {
									DocType = "Read";

									new UploadHistory_InsertAsyTask().execute();
									showWordDocument(toOpen);

								}
							}
						}

					});

				} catch (Exception e1) {
					Log.e("Error in chk file", e1.toString());
					e1.printStackTrace();
				}

				// Download icon tap: opens the file if it already exists; otherwise sets DocType
				// to "Download" and asks for confirmation before fetching.
				holder.imgDownload.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						DocId  = currentListData.getUploadID();
						// The confirmation dialog's Yes button builds its URL from this field, so
						// it must be set here before the dialog opens.
						documentName = currentListData.getPath().trim();
						File toOpen;
						toOpen = new File(Environment
								.getExternalStorageDirectory()
								+ newFolder_Documentreceiver
								+ "/"
								+ currentListData.getPath().trim());
						String nameParts[] = currentListData.getPath().split("\\.(?=[^.]*$)|$", 2);
						if (nameParts[1].equalsIgnoreCase("txt")) {
							if (toOpen.exists()) {

								DocType = "Read";

								new UploadHistory_InsertAsyTask().execute();
								showPdf(toOpen);

							} else {
								DocType = "Download";

								// A fresh dialog replaces the shared field each time, and its
								// button handlers dismiss whatever instance that field holds.
								customDialog = new CustomeAlertPopDiloge(
										DownloadList.this);
								customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								customDialog.show();

							}
						} else if (nameParts[1].equalsIgnoreCase("xls")
								|| nameParts[1].equalsIgnoreCase("xlsx")) {
							if (toOpen.exists()) {
								DocType = "Read";
								new UploadHistory_InsertAsyTask().execute();
								showWordDocument(toOpen);

							} else {
								DocType = "Download";
								customDialog = new CustomeAlertPopDiloge(
										DownloadList.this);
								customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								customDialog.show();

							}
						} else if (nameParts[1].equalsIgnoreCase("doc")
								|| nameParts[1].equalsIgnoreCase("docx")) {
							if (toOpen.exists()) {

								DocType = "Read";

								new UploadHistory_InsertAsyTask().execute();
								showWordDocument(toOpen);

							} else {
								DocType = "Download";
								customDialog = new CustomeAlertPopDiloge(
										DownloadList.this);
								customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								customDialog.show();

							}
						}

					}

				});
			} catch (Exception e) {
				e.toString();
				Log.e("Error in GET/SET", e.toString());
			}

			return convertView;
		}

		/**
		 * Caches the cell's child views so getView avoids repeated findViewById calls on recycled
		 * cells.
		 */
		private class MyViewHolder {
			TextView txtDocName;
			ImageView imgDownload, imgDocType;
			FrameLayout frameImage;

			public MyViewHolder(View item) {
				txtDocName = (TextView) item.findViewById(R.id.txtDocType);

				imgDownload = (ImageView) item
						.findViewById(R.id.img_downloads_data);
				frameImage = (FrameLayout) item
						.findViewById(R.id.relative_imageview);
				imgDocType = (ImageView) item.findViewById(R.id.imgDocType);
			}

		}

	}

	// Variable for storing information of the directory in which the documents
	// will resides
	private File documentFolder;

	// Folder where downloaded documents are stored
	private String newFolder_Documentreceiver = "/Miraren/Documents";

	// Variable for storing the document name
	private String documentName = "";

	// Variables for storing the full path
	private String fullPath = "";

	/**
	 * Downloads the URL passed to execute into documentFolder under documentName, refusing any
	 * name whose resolved path falls outside that folder.
	 */
	public class Download_DocumentTask extends AsyncTask<String, Void, Void> {

		String error = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Utils.showOnlyProgressDialog(DownloadList.this);
		}

		@Override
		protected Void doInBackground(String... urls) {

			// documentName is read at run time, so it must already hold the row's path when the
			// task starts.
			File file = new File(documentFolder, documentName);
			boolean insideFolder = false;
			try {
				// On IOException from the canonical path check, insideFolder stays false and the
				// check at the next return skips the download.
				insideFolder = isInsideFolder(documentFolder, file);
				if (!insideFolder) {
					error = "Document path outside " + documentFolder;
					return null;
				}
				// If createNewFile fails, error is set but insideFolder is true, so the download
				// below still runs and onPostExecute reports the error.
				file.createNewFile();
			} catch (IOException e) {
				error = e.toString();
				e.printStackTrace();
			} catch (Exception e) {
				error = e.toString();
				e.printStackTrace();
			}

			if (!insideFolder) {
				return null;
			}

			Downloader.DownloadFile(urls[0], file);
			return null;
		}

		/**
		 * Canonical paths resolve "..", "." and symbolic links first. With a base of
		 * /sdcard/Miraren/Documents, the name "../x.txt" resolves to /sdcard/Miraren/x.txt and
		 * fails the prefix test.
		 */
		private boolean isInsideFolder(File folder, File file)
				throws IOException {
			String base = folder.getCanonicalPath();
			String target = file.getCanonicalPath();
			// Adding the separator keeps a sibling such as /sdcard/Miraren/DocumentsOld from
			// passing as inside /sdcard/Miraren/Documents.
			return target.startsWith(base + File.separator);
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			Utils.dismissDialog();
			// Any recorded error shows the localized technical-error message; otherwise the grid
			// is redrawn so getView sees the new file and hides its download icon.
			if (error != null) {
				ConstantData.showMessage(DownloadList.this, "", dbHelper
						.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.technical_error_msg)), null);
			} else {
				Log.e("Success", "Document download done");
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Opens a local office file with ACTION_VIEW, choosing the MIME type from the lowercased file
	 * name suffix.
	 */
	public void showWordDocument(File file) {

		if (file.exists()) {
			Uri path = Uri.fromFile(file);
			Intent objIntent = new Intent(Intent.ACTION_VIEW);
			String name = file.getName().toLowerCase();
			objIntent
					.setDataAndType(
							path,
							name.endsWith(".xls") ? "application/vnd.ms-excel" : name.endsWith(".doc") ? "application/msword"
									: name.endsWith(".xlsx") ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
									: "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
			objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(objIntent);

		} else {

			Toast.makeText(this, "File NotFound", Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Called for txt rows; it opens the file with ACTION_VIEW as "text/plain".
	 */
	public void showPdf(File file) {
		if (file.exists()) {
			File pdfFile = new File(file.toString());
			PackageManager packageManager = getApplicationContext()
					.getPackageManager();
			Intent testIntent = new Intent(Intent.ACTION_VIEW);
			testIntent.setType("application/pdf");
			packageManager.queryIntentActivities(
					testIntent, PackageManager.MATCH_DEFAULT_ONLY);

			Intent viewIntent = new Intent();
			viewIntent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(pdfFile);
			viewIntent.setDataAndType(uri, "text/plain");
			startActivity(viewIntent);

		} else {
			Toast.makeText(this, "File Not Found", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Records a "Read" or "Download" event for the tapped file; DocId and DocType are read when
	 * doInBackground runs.
	 */
	public class UploadHistory_InsertAsyTask extends
	AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			SoapObject Request = new SoapObject("http://tempuri.org/", METHOD);
			Request.addProperty("UploadId", DocId);
			Request.addProperty("DocType", DocType);
			// UserId comes from shared preferences, like the file-list request, so both calls
			// identify the same user.
			Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(DownloadList.this));

			Log.e("request--->", Request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE transport = new HttpTransportSE("https://files-server.example/mServices/UploadHistory.asmx");

			try {
				transport.call(SOAP_ACTION, soapEnvelope);

				Object response = soapEnvelope.getResponse();
				// Writes the same shared field the file-list task parses.
				responseToSend = response.toString();

			} catch (Exception ex) {
				Log.e("error", ex.toString());
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			try {
				XMLParser parser = new XMLParser();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Confirmation popup for downloading a missing file; Yes starts the history log and the
	 * download, No and the cross just close it.
	 */
	public class CustomeAlertPopDiloge extends Dialog implements
	OnClickListener {

		TextView txtInformationCustomPopup;
		ImageView imageCrossCustomPopup;
		Button btnYesCustomePopupDialog, btnNoCustomePopupDialog;

		public CustomeAlertPopDiloge(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			try {
				super.onCreate(savedInstanceState);

				setContentView(R.layout.custom_popup_layout);
				txtInformationCustomPopup = (TextView) findViewById(R.id.txt_information_custom_popup);
				// Message, button labels and fonts follow the saved language through dbHelper,
				// which must still be open when the dialog is created.
				txtInformationCustomPopup
				.setText(dbHelper
						.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(me),
										getResources().getString(
												R.string.download_eng)));
				imageCrossCustomPopup = (ImageView) findViewById(R.id.image_cross_custom_popup);
				imageCrossCustomPopup.setOnClickListener(this);

				btnYesCustomePopupDialog = (Button) findViewById(R.id.btn_yes_custom_popup_layout);
				btnNoCustomePopupDialog = (Button) findViewById(R.id.btn_no_custom_popup_layout);
				ConstantData
				.getLableFromDb(
						DownloadList.this,
						dbHelper.CountryWiseText(
								ConstantData
								.getLanguageFromSharedPreference(me),
								getResources().getString(R.string.yes)),
								btnYesCustomePopupDialog);
				ConstantData
				.getLableFromDb(
						DownloadList.this,
						dbHelper.CountryWiseText(
								ConstantData
								.getLanguageFromSharedPreference(me),
								getResources().getString(R.string.no)),
								btnNoCustomePopupDialog);

				btnYesCustomePopupDialog
				.setTypeface(faceButtonAndOtherContent);
				btnNoCustomePopupDialog.setTypeface(faceButtonAndOtherContent);
				txtInformationCustomPopup
				.setTypeface(faceButtonAndOtherContent);

				btnYesCustomePopupDialog
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Built from documentName at the moment Yes is tapped, after the download
						// icon handler has set it for the chosen row.
						fullPath = "http://files-server.example/WebPages/Company/FilesList/Files/"
								+ documentName;
						Log.e("Full Path", fullPath);

						// DocType is still "Download" from the icon handler, so this history entry
						// records a download.
						new UploadHistory_InsertAsyTask().execute();

						// Runs after the history task is started; each task runs independently,
						// and the grid refresh comes from Download_DocumentTask.onPostExecute.
						new Download_DocumentTask().execute(fullPath);

						customDialog.dismiss();

					}
				});

				btnNoCustomePopupDialog
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});

				// A transparent window background lets the custom layout's own shape show; a touch
				// outside or Back also closes the dialog.
				customDialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				customDialog.setCanceledOnTouchOutside(true);
				customDialog.dismiss();
				customDialog.setCancelable(true);

				// Makes the dialog span the screen width and size its height to the content.
				getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
			} catch (Exception e) {
				Log.e("Warning", "" + e);
			}
		}

		@Override
		public void onClick(View v) {
			try {
				if (v == btnNoCustomePopupDialog) {

					customDialog.dismiss();

				}

				if (v == btnYesCustomePopupDialog) {
					customDialog.dismiss();

				}

				if (v == imageCrossCustomPopup) {
					customDialog.dismiss();

				}
			} catch (Exception e) {
				Log.e("Warning", "" + e);
			}

		}

	}

}
