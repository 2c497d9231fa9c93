/*
 * Shows the videos of one album in a grid. onCreate reads the album id and names from the
 * launching intent and sets up fonts and the bottom navigation bar; when a connection is available
 * it then starts GetAlbumVideosAsyTask. That task sends the album id to a SOAP service on a
 * background thread. Back on the UI thread it parses each Table element of the XML reply into a
 * GalleryVideosData, appends it to galleryVideoList and binds a VideoAdapter over that list to the
 * grid. Tapping a tile checks the video URL with an HTTP HEAD request before the player screen
 * opens.
 */
package com.miraren.gallery.videosclick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.companies.CompaniesActivity;
import com.miraren.gallery.videosclick.videogallery.GalleryVideosData;
import com.miraren.lazyloading.AdvertiseLoader;
import com.miraren.more.MoreActivity;
import com.miraren.noticeboard.NoticeBoardActivity;
import com.miraren.notifeescreen.MirarenScreenActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VideoList extends Activity implements View.OnClickListener {
	private GridView gv;
	private RelativeLayout container;
	private VideoAdapter adapter;
	private TextView txtSubHeader;
	private TextView txtCommonHeader;
	private Button btnNoticeBoard;
	private Button btnPromotion;
	private Button btnNotification;
	private Button btnMyCompanies;
	private Button btnMore;
	private Button btnBack;
	private Button btnShare;

	private TextView txtSubHeaderMain;

	private ImageView imgPlay;

	private TextView txtName;

	private TextView txtOfferName;

	private Typeface faceHeader;

	private Typeface faceButtonAndOtherContent;

	private Typeface faceForArabicText;

	/**
	 * The activity itself, kept as a Context for language lookups made from inner classes and
	 * callbacks.
	 */
	private Activity me;
	/**
	 * Filled only by onPostExecute. The adapter receives this same list reference, so the grid and
	 * this field share one list.
	 */
	private ArrayList<GalleryVideosData> galleryVideoList = new ArrayList<GalleryVideosData>();

	private ProgressDialog progressDialog;

	private String video = "";
	private String offer = "";
	private String name = "";
	private String id = "";

	/**
	 * Shown in the main header. AlbumId below is the only parameter sent to the service.
	 */
	private String AlbumName;

	private String AlbumId;

	private TextView txtNoRecords;

	/**
	 * Opened in onCreate and used for every translated label and message on this screen.
	 */
	private DBHelper dbHelper;

	Uri video1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_list_gallery);

		// permitAll lets network calls run on the UI thread without StrictMode rejecting them; the
		// HEAD check in each row's click handler runs on a thread of its own.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		me = VideoList.this;
		dbHelper = new DBHelper(me);
		// open() must run before any CountryWiseText call, including those in
		// setTextLabelsFromDatabase and the messages below.
		dbHelper.open();
		gv = (GridView) findViewById(R.id.grid);
		txtSubHeaderMain = (TextView) findViewById(R.id.txt_header_gallery_main);
		txtSubHeader = (TextView) findViewById(R.id.txt_sub_gallery_main);
		txtCommonHeader = (TextView) findViewById(R.id.txt_common_header);

		// These look up the same ids as txtSubHeaderMain and txtSubHeader, so each pair refers to
		// one widget, and the typefaces set through txtName and txtOfferName land on those
		// headers.
		txtName = (TextView) findViewById(R.id.txt_header_gallery_main);
		txtOfferName = (TextView) findViewById(R.id.txt_sub_gallery_main); // offername

		btnShare = (Button) findViewById(R.id.btn_sahre);

		btnNoticeBoard = (Button) findViewById(R.id.btn_notice_board);
		btnPromotion = (Button) findViewById(R.id.btn_promotion);
		btnNotification = (Button) findViewById(R.id.btn_notification);
		btnMyCompanies = (Button) findViewById(R.id.btn_my_companies);
		txtNoRecords = (TextView) findViewById(R.id.txt_no_record_gallery_video);
		btnMore = (Button) findViewById(R.id.btn_more);
		btnBack = (Button) findViewById(R.id.btn_back);

		// INVISIBLE rather than GONE, so the share button still takes its place in the layout.
		btnShare.setVisibility(View.INVISIBLE);

		container = (RelativeLayout) findViewById(R.id.relative_image_gallery);

		// typeface

		faceHeader = Typeface.createFromAsset(getAssets(),
				"fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(),
				"fonts/button_and_other_content.ttf");
		faceForArabicText = Typeface.createFromAsset(getAssets(),
				"fonts/GE_Dinar_Two_Medium.otf");

		btnNoticeBoard.setOnClickListener(this);
		btnPromotion.setOnClickListener(this);
		btnNotification.setOnClickListener(this);
		btnMyCompanies.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		// getStringExtra returns null for a missing extra; setText(null) then shows an empty
		// header.
		name = getIntent().getStringExtra("name");
		AlbumName = getIntent().getStringExtra("AlbumName");
		AlbumId = getIntent().getStringExtra("AlbumId");

		// The album name goes to the main header and the name extra to the sub-header.
		txtSubHeaderMain.setText(AlbumName);
		txtSubHeader.setText(name);
		txtCommonHeader.setTypeface(faceHeader);
		txtName.setTypeface(faceButtonAndOtherContent);
		txtOfferName.setTypeface(faceButtonAndOtherContent);
		txtNoRecords.setTypeface(faceButtonAndOtherContent);

		// backgrounds for bottom buttons
		/* for notice board */
		btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
		/* for promotions */
		btnPromotion.setBackgroundResource(R.drawable.promotions_active);
		/* for notification */
		btnNotification.setBackgroundResource(R.drawable.notifications);
		/* for my companies */
		btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
		/* for more */
		btnMore.setBackgroundResource(R.drawable.more);

		// setHeaderFont runs after setCommonFont inside this call, so the header ends with the
		// header font even if the common pass reached it.
		setTextLabelsFromDatabase();

		// Without a connection the task never starts: the grid stays empty and only the translated
		// network message is shown.
		if (ConstantData.checkConnectivity(VideoList.this)) {
			new GetAlbumVideosAsyTask().execute();
		} else {

			ConstantData.showMessage(VideoList.this,"",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.network_unavailable)), null);
		}
	}

	/**
	 * Method to set text labels for word translations
	 */
	private void setTextLabelsFromDatabase() {
		// The English text of gallery_eng is the lookup key, and its translation for the stored
		// language becomes the common header text.
		ConstantData.getLableFromDb(
				VideoList.this,
				dbHelper.CountryWiseText(
						ConstantData.getLanguageFromSharedPreference(me),
						getResources().getString(R.string.gallery_eng)),
				txtCommonHeader);
		Utils.setCommonFont(VideoList.this, container);
		Utils.setHeaderFont(VideoList.this, txtCommonHeader);
	}

	// called on pressing of back button
	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * view click listeners
	 */
	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		// Back only finishes this screen, and promotions stays on it. The other buttons start a
		// screen with NEW_TASK and CLEAR_TASK, which clears the existing task so the new screen
		// becomes its root, then finish this one and play the push-up animation.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		/* for notice board */
		case R.id.btn_notice_board:
			Intent intntNoticeBoardActivity = new Intent(VideoList.this,
					NoticeBoardActivity.class);
			// Only the notice board intent carries the "check" extra in addition to "finish".
			intntNoticeBoardActivity.putExtra("check", "chk");
			intntNoticeBoardActivity.putExtra("finish", true);
			intntNoticeBoardActivity
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intntNoticeBoardActivity);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		/* for promotions */
		case R.id.btn_promotion:
			// The promotions button re-applies the same drawables set in onCreate and does not
			// navigate.
			btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
			/* for promotions */
			btnPromotion.setBackgroundResource(R.drawable.promotions_active);
			/* for notification */
			btnNotification.setBackgroundResource(R.drawable.notifications);
			/* for my companies */
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
			/* for more */
			btnMore.setBackgroundResource(R.drawable.more);
			break;
		/* for notification */
		case R.id.btn_notification:
			Intent intntMirarenScreenActivity = new Intent(VideoList.this,
					MirarenScreenActivity.class);
			intntMirarenScreenActivity.putExtra("finish", true);
			intntMirarenScreenActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intntMirarenScreenActivity);
			
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		/* for my Companies */
		case R.id.btn_my_companies:
			Intent intntCompanies = new Intent(VideoList.this,
					CompaniesActivity.class);
			intntCompanies.putExtra("finish", true);
			intntCompanies.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intntCompanies);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		/* for more */
		case R.id.btn_more:
			Intent intntMoreActivity = new Intent(VideoList.this,
					MoreActivity.class);
			intntMoreActivity.putExtra("finish", true);
			intntMoreActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intntMoreActivity);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		default:
			break;
		}
	}

	/**
	 * Adapter Class
	 * 
	 */
	public class VideoAdapter extends BaseAdapter {
		/**
		 * Shadows the activity field of the same name, but holds the list passed to the
		 * constructor, which is that same list.
		 */
		Context context = null;
		ArrayList<GalleryVideosData> galleryVideoList = null;
		private LayoutInflater inflater = null;
		AdvertiseLoader loader = null;

		/**
		 * Constructor
		 */
		public VideoAdapter(Context c,
				ArrayList<GalleryVideosData> galleryVideoList) {

			this.context = c;
			this.galleryVideoList = galleryVideoList;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// One loader per adapter. It fetches remote cover images into a tile and drives the
			// tile's progress bar.
			loader = new AdvertiseLoader(c);

		}

		public int getCount() {
			return galleryVideoList.size();
		}

		public Object getItem(int position) {
			return galleryVideoList.get(position);
		}

		public long getItemId(int position) {
			// The list position doubles as the item id.
			return position;
		}

		/**
		 * Groups one tile's views. A new one is made on every getView call, so it is not stored as
		 * a view tag.
		 */
		public class Holder {
			ImageView img;
			ProgressBar pbar_for_video;
		}

		/**
		 * Inflates a fresh tile for each call and picks its image: a blank video URL gives the
		 * not-available image, a non-blank cover path is loaded remotely, and anything else shows
		 * the bundled video bitmap.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Holder holder = new Holder();
			View rowView = inflater.inflate(R.layout.custom_video_grid, null);

			holder.img = (ImageView) rowView.findViewById(R.id.imageView1);
			holder.pbar_for_video = (ProgressBar) rowView
					.findViewById(R.id.pbar_for_video);

			// trim() makes a whitespace-only URL count as blank.
			if (galleryVideoList.get(position).getVideoUrl().trim()
					.equalsIgnoreCase("")) {

				holder.img.setImageResource(R.drawable.image_not_available);

			} else {
				// The null test comes first so that equalsIgnoreCase is never called on null.
				if (galleryVideoList.get(position).getCoverImagePath() != null
						&& !galleryVideoList.get(position).getCoverImagePath()
								.equalsIgnoreCase("")) {
					loader.DisplayImage(galleryVideoList.get(position)
							.getCoverImagePath(), holder.img,
							holder.pbar_for_video);
				} else {
					Bitmap thumb = BitmapFactory.decodeResource(getResources(),
							R.drawable.video_new);
					holder.img.setImageBitmap(thumb);
				}

			}
			// position is final and captured, so each tile's handler reads its own list entry when
			// tapped.
			rowView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The HEAD request runs on its own thread, so a slow network does not freeze
					// the screen; its outcome is shown back on the UI thread.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								// check that the video exists before playing it
								URL u = new URL(galleryVideoList
										.get(position).getVideoUrl());
								HttpURLConnection huc = (HttpURLConnection) u
										.openConnection();
								huc.setRequestMethod("HEAD");
								// getResponseCode sends the HEAD request and blocks until a status
								// line arrives, which is why this runs off the UI thread.
								final int responseCode = huc.getResponseCode();
								Log.e("Response Code", responseCode + "");
								// Dialogs and activity launches must happen on the UI thread, so
								// only the status code crosses back.
								VideoList.this.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// Only an exact 200 opens the player. Any other status,
										// such as 404, shows the translated video-not-found
										// message.
										if (responseCode != HttpURLConnection.HTTP_OK) {
											ConstantData.showMessage(VideoList.this,"",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.video_not_found)), null);
										} else {
											Intent i = new Intent(VideoList.this,
													com.miraren.gallery.videosclick.videogallery.GalleryVideo.class);
											// The player receives the checked URL under the
											// "video" extra.
											i.putExtra(
													"video",
													galleryVideoList
															.get(position)
															.getVideoUrl());
											startActivity(i);
										}
									}
								});

							} catch (Exception e) {
								// A malformed URL or a failed connection is only printed, and the
								// user sees no message.
								e.printStackTrace();
							}
						}
					}).start();

				}
			});

			return rowView;
		}

	}

	/**
	 * Loads all the videos of the album
	 * 
	 */
	public class GetAlbumVideosAsyTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Endpoint, SOAP action and method name must match the service. The action is the
		 * namespace below followed by the method name.
		 */
		private static final String URL = "https://media-host.example/mServices/GalleryVideos.asmx";
		private static final String SOAP_ACTION = "http://tempuri.org/GetAlbumVideos";
		private static final String METHOD = "GetAlbumVideos";
		/**
		 * Stays null when the call throws, and onPostExecute depends on that.
		 */
		private String response = null;

		private static final String KEY_UPLOAD_ID = "UploadId";
		private static final String KEY_ALBUM_ID = "AlbumId";
		private static final String KEY_ALBUM_NAME = "AlbumName";
		private static final String KEY_PATH = "Path";
		private static final String KEY_COVERIMAGE_PATH = "CoverImagePath";
		/**
		 * Each element with this tag is one video row in the reply.
		 */
		private static final String KAY_TABLE = "Table";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the shared progress dialog; onPostExecute dismisses it before anything else.
			Utils.showOnlyProgressDialog(VideoList.this);		}

		/**
		 * On thread
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// The request element is METHOD in the namespace, carrying AlbumId as its single
			// property.
			SoapObject Request = new SoapObject(
					"http://tempuri.org/", METHOD);
			Request.addProperty("AlbumId", AlbumId);
			Log.e("request--->", Request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The ksoap2 dotNet flag formats the envelope the way ASP.NET web services expect.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE se = new HttpTransportSE(URL);
			try {
				se.call(SOAP_ACTION, soapEnvelope);
				// getResponse yields the result property, whose toString is either the XML table
				// text or a plain status message.
				response = soapEnvelope.getResponse().toString();

			} catch (Exception e) {
				// Failure is only logged. response remains null and is handled after the task
				// finishes.
				Log.e("error", e.toString());
			}
			return null;
		}

		/**
		 * Post Execution on UI Thread
		 */
		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			try {
				// Dismissing first closes the dialog on every path, including when parsing later
				// throws.
				Utils.dismissDialog();
				NodeList nl = null;
				XMLParser parser = new XMLParser();
				// This literal reply marks an album with no videos. A null response throws here
				// and ends in the technical error message below.
				if (response.equalsIgnoreCase("No Videos list found")) {
					
					txtNoRecords.setVisibility(View.VISIBLE);
				} else {

					Log.e("Status", response);
					Document doc = parser.getDomElement(response);
					nl = doc.getElementsByTagName(KAY_TABLE);
					// A reply with three Table elements yields three items, appended in document
					// order.
					for (int i = 0; i < nl.getLength(); i++) {

						Element element = (Element) nl.item(i);

						GalleryVideosData data = new GalleryVideosData();

						data.setAlbumId(parser.getValue(element,
								KEY_ALBUM_ID));
						data.setUploadId(parser.getValue(element,
								KEY_UPLOAD_ID));

						data.setAlbumName(parser.getValue(element,
								KEY_ALBUM_NAME));
						// Path is appended to a fixed base URL for video files, and CoverImagePath
						// below to a separate base for cover images.
						data.setVideoUrl("http://media-host.example/WebPages/Company/VideosList/Videos/"
								+ parser.getValue(element, KEY_PATH));
						data.setCoverImagePath(("http://media-host.example/WebPages/Company/VideosList/VideoCoverImages/"
								+ parser.getValue(element,
										KEY_COVERIMAGE_PATH)));
						// The list is appended to, never cleared; the task starts once per
						// onCreate.
						galleryVideoList.add(data);

					}
					// The adapter is built after the loop, so the grid shows every parsed row at
					// once.
					adapter = new VideoAdapter(VideoList.this, galleryVideoList);
					gv.setAdapter(adapter);
					
				}
			} catch (Exception e) {
				
				e.printStackTrace();
				// Any exception from parsing or binding shows the translated technical error
				// message.
				ConstantData.showMessage(VideoList.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Passes every key to the default handling, so Back still goes through onBackPressed.
		return super.onKeyDown(keyCode, event);
	}

}
