/*
 * Shows one company's video albums in a list grouped under date headers that stay pinned while
 * scrolling. onCreate reads the company name and id from the launching Intent, wires the bottom
 * tab buttons, attaches an adapter over the shared myList and, when a connection exists, starts
 * GetVideoImagesAsyTask. That task sends a SOAP request with the company id off the UI thread,
 * then on the UI thread parses the XML reply into header and album rows appended to myList and
 * tells the adapter to redraw. MyBaseAdapter draws both row kinds from myList and opens VideoList
 * for a tapped album, while the DBHelper opened in onCreate supplies localized texts until
 * onDestroy closes it.
 */
package com.miraren.gallery.videosclick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.views.PinnedSectionListView;
import com.hb.views.PinnedSectionListView.PinnedSectionListAdapter;
import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.companies.CompaniesActivity;
import com.miraren.lazyloading.AdvertiseLoader;
import com.miraren.more.MoreActivity;
import com.miraren.noticeboard.NoticeBoardActivity;
import com.miraren.notifeescreen.MirarenScreenActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VideoClickActivity extends Activity implements OnClickListener {
	private TextView txtCommonHeader;
	private Button btnNoticeBoard, btnPromotion, btnNotification,
			btnMyCompanies, btnMore, btnBack, btnShare;
	private RelativeLayout container;
	private Typeface faceForArabicText, faceHeader, faceButtonAndOtherContent;
	/**
	 * Both default to empty strings, so when the Intent lacks an extra the header shows nothing
	 * and the request sends an empty CompanyId.
	 */
	private String name = "", companyId = "";
	private DBHelper dbHelper;
	private Activity me;
	private PinnedSectionListView lvCompanies = null;
	private MyBaseAdapter adapter;
	/**
	 * Ordered rows shared by the task, which appends them, and the adapter, which reads them; type
	 * 1 is a date header and type 0 an album, and both sides touch it only on the UI thread.
	 */
	private ArrayList<VideoClickData> myList = new ArrayList<VideoClickData>();
	private TextView txtNoRecords, txtCommonHeaderVideoGallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_gallery_screen);
		me = VideoClickActivity.this;
		dbHelper = new DBHelper(me);
		// Opened before any CountryWiseText lookup below and kept open until onDestroy.
		dbHelper.open();
		// Both extras must be present; if only one is sent, neither is read and both fields stay
		// empty.
		if (getIntent().hasExtra("name")
				&& getIntent().hasExtra("companyId")) {
			name = getIntent().getStringExtra("name");
			companyId = getIntent().getStringExtra("companyId");
		}
		lvCompanies = (PinnedSectionListView) findViewById(R.id.lvCustomList);
		faceHeader = Typeface.createFromAsset(getAssets(),
				"fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(),
				"fonts/button_and_other_content.ttf");
		faceForArabicText = Typeface.createFromAsset(getAssets(),
				"fonts/GE_Dinar_Two_Medium.otf");
		container = (RelativeLayout) findViewById(R.id.relative_video_gallery_screen);
		btnNoticeBoard = (Button) findViewById(R.id.btn_notice_board);
		btnPromotion = (Button) findViewById(R.id.btn_promotion);
		btnNotification = (Button) findViewById(R.id.btn_notification);
		btnMyCompanies = (Button) findViewById(R.id.btn_my_companies);
		btnMore = (Button) findViewById(R.id.btn_more);
		txtCommonHeaderVideoGallery = (TextView) findViewById(R.id.txt_common_header_video_gallery_screen);
		txtNoRecords = (TextView) findViewById(R.id.txt_no_record_gallery_video);
		txtNoRecords.setTypeface(faceButtonAndOtherContent);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnShare = (Button) findViewById(R.id.btn_sahre);
		txtCommonHeader = (TextView) findViewById(R.id.txt_common_header);
		txtCommonHeaderVideoGallery.setText(name);
		txtCommonHeaderVideoGallery.setText(name);
		btnShare.setVisibility(View.INVISIBLE);
		btnNoticeBoard.setOnClickListener(this);
		btnPromotion.setOnClickListener(this);
		btnNotification.setOnClickListener(this);
		btnMyCompanies.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		// Only the promotion button gets its active drawable, matching the btn_promotion case in
		// onClick, which redraws the same set.
		btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
		btnPromotion.setBackgroundResource(R.drawable.promotions_active);
		btnNotification.setBackgroundResource(R.drawable.notifications);
		btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
		btnMore.setBackgroundResource(R.drawable.more);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this screen and returns to whatever launched it, with a slide-out
				// animation.
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		// The adapter is attached while myList is still empty, so the list starts blank and
		// onPostExecute only has to notify it.
		adapter = new MyBaseAdapter();
		lvCompanies.setAdapter(adapter);
		// Offline, no request is made: the localized network message is shown, the list stays
		// empty and the no-records text is left as the layout sets it.
		if (ConstantData.checkConnectivity(this)) {
			new GetVideoImagesAsyTask().execute();
		} else {
			ConstantData.showMessage(
					this,
					"",
					dbHelper.CountryWiseText(ConstantData
							.getLanguageFromSharedPreference(me),
							getResources()
									.getString(R.string.network_unavailable)),
					null);
		}
		// Runs right after execute, which returns at once, so labels are set while the request is
		// still in flight.
		setTextLabelsFromDatabase();
	}

	/**
	 * Each label is the English string resource passed through CountryWiseText with the saved
	 * language, then handed to getLableFromDb for its view; setHeaderFont runs last, so it is the
	 * last font set on the header.
	 */
	private void setTextLabelsFromDatabase() {
		ConstantData
				.getLableFromDb(
						VideoClickActivity.this,
						dbHelper.CountryWiseText(
								ConstantData
										.getLanguageFromSharedPreference(me),
								getResources().getString(
										R.string.no_rec_found_eng)),
						txtNoRecords);
		ConstantData.getLableFromDb(
				VideoClickActivity.this,
				dbHelper.CountryWiseText(
						ConstantData.getLanguageFromSharedPreference(me),
						getResources().getString(R.string.gallery_eng)),
				txtCommonHeader);
		Utils.setCommonFont(VideoClickActivity.this, container);
		Utils.setHeaderFont(VideoClickActivity.this, txtCommonHeader);
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		// The notice board, notification, companies and more buttons each start their screen with
		// NEW_TASK and CLEAR_TASK, which replaces the existing task, then finish this one;
		// promotion only redraws the tab backgrounds.
		switch (v.getId()) {
		case R.id.btn_notice_board:
			Intent i = new Intent(VideoClickActivity.this,
					NoticeBoardActivity.class);
			// Only the notice board target gets the extra "check" as well as "finish2".
			i.putExtra("check", "chk");
			i.putExtra("finish2", true);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.btn_promotion:
			btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
			btnPromotion.setBackgroundResource(R.drawable.promotions_active);
			btnNotification.setBackgroundResource(R.drawable.notifications);
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
			btnMore.setBackgroundResource(R.drawable.more);
			break;
		case R.id.btn_notification:
			Intent notification = new Intent(VideoClickActivity.this,
					MirarenScreenActivity.class);
			notification.putExtra("finish2", true);
			notification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(notification);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.btn_my_companies:
			Intent companies = new Intent(VideoClickActivity.this,
					CompaniesActivity.class);
			companies.putExtra("finish2", true);
			companies.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(companies);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		case R.id.btn_more:
			Intent more = new Intent(VideoClickActivity.this,
					MoreActivity.class);
			more.putExtra("finish2", true);
			more.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(more);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		default:
			break;
		}
	}

	/**
	 * The KEY constants are the element names read from each Table row of the XML reply.
	 */
	public class GetVideoImagesAsyTask extends AsyncTask<Void, Void, Void> {
		private static final String KAY_TABLE = "Table";
		private static final String KEY_ALBUM_ID = "AlbumId";
		private static final String KEY_COMPANY_ID = "companyId";
		private static final String KEY_ALBUM_NAME = "AlbumName";
		private static final String KEY_COVER_IMAGE_PATH = "CoverImagePath";
		private static final String KEY_ENT_DATE = "EntDate";
		private static final String KEY_COMPANY_NAME = "CompanyName";



		private static final String METHOD = "GetVideoImages";
		private static final String SOAP_ACTION = "http://tempuri.org/GetVideoImages";
		private static final String URL = "https://service-host.example/mServices/GalleryVideoImages.asmx";
		/**
		 * Formatted date of the last header added; it starts empty, and a formatted date never is,
		 * so the first row always gets a header.
		 */
		private String sectionId = "";
		private String response = null;
		/**
		 * Server timestamps such as yyyy-MM-ddTHH:mm:ss are parsed with serverDate and reformatted
		 * here as weekday name plus dd/MM/yyyy, which drops the time so rows from the same day
		 * produce the same header text.
		 */
		private SimpleDateFormat dateFormat = new SimpleDateFormat(
				"EEEE dd/MM/yyyy");
		private SimpleDateFormat  serverDate = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog shown here is dismissed first thing in onPostExecute, before any parsing
			// can throw.
			Utils.showOnlyProgressDialog(VideoClickActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The request carries a single CompanyId property; dotNet is set so ksoap2 serializes
			// it in the form a .NET web service expects.
			SoapObject Request = new SoapObject("http://tempuri.org/", METHOD);
			Request.addProperty("CompanyId", companyId);

			Log.e("request--->", Request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE se = new HttpTransportSE(URL);
			try {
				se.call(SOAP_ACTION, soapEnvelope);
				// If the call throws, response stays null, so in onPostExecute the first
				// comparison throws and control lands in its catch block.
				response = soapEnvelope.getResponse().toString();

			} catch (Exception e) {
				Log.e("error", e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				Utils.dismissDialog();
				XMLParser xmlParser = new XMLParser();
				// This exact reply means the company has no albums: only the no-records text is
				// shown and myList is untouched.
				if (response
						.equalsIgnoreCase("No Video images list found")) {
					txtNoRecords.setVisibility(View.VISIBLE);
				} else {
					Log.e("Status", response);
					Document doc = xmlParser.getDomElement(response);
					NodeList nl = doc.getElementsByTagName(KAY_TABLE);
					// Rows are grouped in the order the server sends them, with a header added
					// whenever a row's day differs from the previous row's; days A, A, B, A give
					// header A, two items, header B, one item, then a second header A and one
					// item.
					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);
						// A timestamp that fails to parse throws into the catch block, leaving the
						// rows added before it in myList.
						if (sectionId.equalsIgnoreCase(dateFormat.format(serverDate
								.parse(xmlParser.getValue(e, KEY_ENT_DATE))))) {
							VideoClickData videoClickData = new VideoClickData();
							videoClickData.setType(0);
							videoClickData
									.setAlbumId(xmlParser.getValue(e, KEY_ALBUM_ID));
							videoClickData.setCompanyId(xmlParser.getValue(e,
									KEY_COMPANY_ID));
							videoClickData.setAlbumName(xmlParser.getValue(e,
									KEY_ALBUM_NAME));
							videoClickData.setCompaniesName(xmlParser.getValue(e,
									KEY_COMPANY_NAME));
							// The cover path from the reply is appended as is to a fixed folder on
							// the host, without any encoding.
							String url = "http://service-host.example/"
									+ "WebPages/Company/VideosList/VideoCoverImages/"
									+ xmlParser.getValue(e, KEY_COVER_IMAGE_PATH);
							videoClickData.setImgUrl(url);
							myList.add(videoClickData);
						} else {
							// New date: add a section header before the item
							sectionId = dateFormat.format(serverDate.parse(xmlParser
									.getValue(e, KEY_ENT_DATE)));
							VideoClickData sectionData = new VideoClickData();
							sectionData.setType(1);
							sectionData.setTitle(sectionId);
							myList.add(sectionData);

							VideoClickData videoClickData = new VideoClickData();
							videoClickData.setType(0);
							videoClickData
									.setAlbumId(xmlParser.getValue(e, KEY_ALBUM_ID));
							videoClickData.setCompanyId(xmlParser.getValue(e,
									KEY_COMPANY_ID));
							videoClickData.setAlbumName(xmlParser.getValue(e,
									KEY_ALBUM_NAME));
							videoClickData.setCompaniesName(xmlParser.getValue(e,
									KEY_COMPANY_NAME));
							String url = "http://service-host.example/"
									+ "WebPages/Company/VideosList/VideoCoverImages/"
									+ xmlParser.getValue(e, KEY_COVER_IMAGE_PATH);
							videoClickData.setImgUrl(url);
							myList.add(videoClickData);
						}

					}
					// Notified once after the loop, so the list redraws a single time for the
					// whole reply.
					adapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A failed call or an unreadable reply: the rows read so far are shown, and the user
				// is told.
				adapter.notifyDataSetChanged();
				ConstantData.showMessage(VideoClickActivity.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
			}

		}

	}

	public class MyBaseAdapter extends BaseAdapter implements
			PinnedSectionListAdapter {
		/**
		 * One loader per adapter, shared by every row it displays.
		 */
		private AdvertiseLoader loader = new AdvertiseLoader(
				VideoClickActivity.this);

		@Override
		public int getCount() {
			return myList.size();
		}

		@Override
		public VideoClickData getItem(int position) {
			return myList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the holder kept in the view tag, and fonts are applied
			// only when a row is first inflated.
			MyViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.custom_video_gallery, parent, false);
				holder = new MyViewHolder(convertView);
				ViewGroup container = (ViewGroup) convertView
						.findViewById(R.id.relative_custom_video_gallery);
				Utils.setCommonFont(VideoClickActivity.this, container);
				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}
			final VideoClickData currentListData = getItem(position);
			// Both row kinds use one layout; since a recycled view may have shown the other kind,
			// each branch sets the visibility of both parts.
			if (currentListData.type == 1) {
				holder.relativeHeader.setVisibility(View.VISIBLE);
				holder.relativeCompaniesOffer.setVisibility(View.GONE);
				holder.sectionTitle.setText(currentListData.getTitle());
			} else {
				holder.relativeHeader.setVisibility(View.GONE);
				holder.relativeCompaniesOffer.setVisibility(View.VISIBLE);
				holder.txtCompanyName.setText(currentListData.getAlbumName());

				// Only a non-empty URL goes to the loader, which is handed the progress bar;
				// otherwise the bar is hidden here.
				if (currentListData.getImgUrl() != null
						&& !currentListData.getImgUrl().equalsIgnoreCase("")) {
					Log.e("imgUrl==>>", currentListData.getImgUrl());
					loader.DisplayImage(currentListData.getImgUrl(),
							holder.imgProfile, holder.pgrBar);
				} else {
					holder.pgrBar.setVisibility(View.GONE);
				}
			}
			// A new listener is set on every bind, so it captures this position's data rather than
			// whatever the recycled view showed before.
			holder.relaiveOfferInfo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intentVideoList = new Intent(getApplicationContext(),
							VideoList.class);
					// VideoList receives the company name taken from this screen's Intent, plus
					// the album name and id of the tapped row.
					intentVideoList.putExtra("name", name);
					intentVideoList.putExtra("AlbumName", currentListData.getAlbumName());
					intentVideoList.putExtra("AlbumId", currentListData.getAlbumId());
					 startActivity(intentVideoList);
				}
			});

			return convertView;
		}

		private class MyViewHolder {
			private TextView sectionTitle, txtCompanyName;
			private RelativeLayout relativeHeader, relativeCompaniesOffer,
					relaiveOfferInfo;
			private ImageView imgProfile;
			private ProgressBar pgrBar;

			/**
			 * Looks up every child view once per inflated row, so getView avoids repeated
			 * findViewById calls on recycled rows.
			 */
			public MyViewHolder(View item) {
				sectionTitle = (TextView) item
						.findViewById(R.id.txt_custom_image_gallery_header_name);
				txtCompanyName = (TextView) item
						.findViewById(R.id.txt_company_name_gallery_video);
				relativeHeader = (RelativeLayout) item
						.findViewById(R.id.relative__image_gallery_header_name);
				relativeCompaniesOffer = (RelativeLayout) item
						.findViewById(R.id.relative_company_custom_video_gallery);
				relaiveOfferInfo = (RelativeLayout) item
						.findViewById(R.id.relative_text_video);
				imgProfile = (ImageView) item
						.findViewById(R.id.img_custom_video_gallery);
				pgrBar = (ProgressBar) item
						.findViewById(R.id.progress_bar_for_custom_video_gallery);
			}

		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			// Date headers, type 1, are the rows that PinnedSectionListView keeps pinned at the
			// top while scrolling.
			return viewType == 1;
		}

		@Override
		public int getViewTypeCount() {
			// Two types, matching the values 0 and 1 that getItemViewType returns from each row.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).type;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Closes the DBHelper opened in onCreate before the activity is torn down.
		dbHelper.closedb();
		super.onDestroy();
	}
}
