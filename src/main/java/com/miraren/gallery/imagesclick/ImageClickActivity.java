/*
 * Shows one company's photo albums as a list grouped under pinned date headers, below a bottom tab
 * bar. onCreate reads the company name and id from the launching intent and sets up fonts and
 * localized labels. It then attaches an empty adapter and, if a network is available, starts
 * GetAlbumForImageAsyTask. That task calls a SOAP service with the company id off the main thread.
 * Back on the main thread, it turns each returned Table record into entries in myList, which
 * MyBaseAdapter reads. Tapping a row opens GalleryImage for that album, and most tab buttons
 * replace this screen with another section.
 */
package com.miraren.gallery.imagesclick;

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
import com.miraren.gallery.imagesclick.imagegallery.GalleryImage;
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

public class ImageClickActivity extends Activity implements OnClickListener
{
	/**
	 * Set to this in onCreate and used as the Context for language and database lookups, including
	 * from the inner task.
	 */
	private Activity me;
	private TextView txtCommonHeader, txtNoRecords, txtCommonHeaderImageGallery;
	private Button btnNoticeBoard, btnPromotion, btnNotification, btnMyCompanies, btnMore, btnShare, btnBack;
	
	String electronicCompanies[] = { "LCD & LED TV's Offers", "Mobile Offers", "Notebook Offers", "Refrigerator Offers", "Diwali Offers", "Dasshera Offers"};
	String carCompanies[] = { "Sedan Car Offers", "Hatchback Offers", "XUV Offers", "Accessory Offers", "Diwali Offers", "Dasshera Offers"};
	private DBHelper dbHelper;
	private Typeface faceButtonAndOtherContent, faceHeader, faceForArabicText;
	private RelativeLayout container;
	/**
	 * name is shown in the header and forwarded to GalleryImage, and companyId is sent to the
	 * service. Both keep their defaults ("" and null) unless the intent carries both extras.
	 */
	private String name = "", companyId;
	private MyBaseAdapter adapter;
	private PinnedSectionListView lvCompanies = null;
	/**
	 * A flat list mixing header entries and album entries in display order. In the shown code,
	 * only onPostExecute fills it, on the main thread, and MyBaseAdapter reads it.
	 */
	private ArrayList<ImageClickData> myList = new ArrayList<ImageClickData>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_gallery_screen);
		me = this;
		
		// Opened before any label or message is built, because every localized text below goes
		// through CountryWiseText.
		dbHelper = new DBHelper(me);
		dbHelper.open();
		
		// Both extras must be present; if either is missing, neither is read.
		if(getIntent().hasExtra("name") && getIntent().hasExtra("companyId"))
		{
			name = getIntent().getStringExtra("name");
			companyId = getIntent().getStringExtra("companyId");
		}
		lvCompanies = (PinnedSectionListView) this.findViewById(R.id.lvCustomList);
		
		faceHeader = Typeface.createFromAsset(this.getAssets(), "fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(this.getAssets(), "fonts/button_and_other_content.ttf");
		container = (RelativeLayout) findViewById(R.id.relative_image_gallery_screen);
		
		btnNoticeBoard = (Button) findViewById(R.id.btn_notice_board);
		btnPromotion = (Button) findViewById(R.id.btn_promotion);
		btnNotification = (Button) findViewById(R.id.btn_notification);
		txtNoRecords = (TextView) findViewById(R.id.txt_no_record_gallery);
		btnMyCompanies = (Button) findViewById(R.id.btn_my_companies);
		btnMore = (Button) findViewById(R.id.btn_more);
		btnShare = (Button) findViewById(R.id.btn_sahre);
		txtCommonHeaderImageGallery = (TextView) findViewById(R.id.txt_common_header_image_gallery_screen);
		txtCommonHeaderImageGallery.setText(name);
		btnShare.setVisibility(View.INVISIBLE);
		
		btnBack = (Button) findViewById(R.id.btn_back);
		txtCommonHeader = (TextView) findViewById(R.id.txt_common_header);
		
		txtCommonHeaderImageGallery.setTypeface(faceButtonAndOtherContent);
		txtCommonHeaderImageGallery.setText(name);
		
		btnNoticeBoard.setOnClickListener(this);
		btnPromotion.setOnClickListener(this);
		btnNotification.setOnClickListener(this);
		btnMyCompanies.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		
		// Promotion is drawn in its active state to mark the current tab, and the other four are
		// drawn inactive.
		btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
		btnPromotion.setBackgroundResource(R.drawable.promotions_active);
		btnNotification.setBackgroundResource(R.drawable.notifications);
		btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
		btnMore.setBackgroundResource(R.drawable.more);
		
		// The header back button closes this screen with a left-slide animation instead of the
		// up-slide used by the tabs.
		btnBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		setTextLabelsFromDatabase();
		
		// The adapter is attached while myList is still empty, so rows appear only when
		// onPostExecute calls notifyDataSetChanged.
		adapter = new MyBaseAdapter();
		lvCompanies.setAdapter(adapter);
		// Without a connection, no request is made and the list stays empty; only a localized
		// network message is shown.
		if(ConstantData.checkConnectivity(ImageClickActivity.this))
		{
			new GetAlbumForImageAsyTask().execute();
		}
		else
		{
			ConstantData.showMessage(ImageClickActivity.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.network_unavailable)), null);
		}
	}

	// setting labels from database
		private void setTextLabelsFromDatabase() 
		{		
			// Each label is a string resource translated through CountryWiseText for the language
			// saved in shared preferences. The fonts are applied after the texts are set.
			ConstantData.getLableFromDb(ImageClickActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.no_rec_found_eng)), txtNoRecords);
			ConstantData.getLableFromDb(ImageClickActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.gallery_eng)), txtCommonHeader);		
			Utils.setCommonFont(ImageClickActivity.this, container);
			Utils.setHeaderFont(ImageClickActivity.this, txtCommonHeader);
		}

	@SuppressLint("InlinedApi") @Override
	public void onClick(View v) {
		
		switch (v.getId()) 
		{
		// Each navigation case below starts its target as the root of a fresh task (NEW_TASK with
		// CLEAR_TASK), then finishes this screen and slides up.
		case R.id.btn_notice_board:
			Intent intentNoticeBoard = new Intent(this,NoticeBoardActivity.class);
			intentNoticeBoard.putExtra("check", "chk");
		    intentNoticeBoard.putExtra("finish", true);
			intentNoticeBoard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentNoticeBoard);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
			
		// This section is already showing, so only the tab backgrounds are reset and nothing is
		// started.
		case R.id.btn_promotion:
			btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
			btnPromotion.setBackgroundResource(R.drawable.promotions_active);
			btnNotification.setBackgroundResource(R.drawable.notifications);
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
			btnMore.setBackgroundResource(R.drawable.more);

			break;

		case R.id.btn_notification:
			Intent intentNotification = new Intent(this,MirarenScreenActivity.class);
			intentNotification.putExtra("finish", true);
			intentNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentNotification);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		case R.id.btn_my_companies:
			Intent intentCompanies = new Intent(this,CompaniesActivity.class);
			intentCompanies.putExtra("finish", true);
			intentCompanies.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentCompanies);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		case R.id.btn_more:
			Intent intentMore = new Intent(this,MoreActivity.class);
			intentMore.putExtra("finish", true);
			intentMore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentMore);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Finishes immediately on Back and still passes the event to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Serves myList to the pinned-section list, where each entry becomes either a date header or
	 * an album row.
	 */
	public class MyBaseAdapter extends BaseAdapter implements PinnedSectionListAdapter
	{
		private AdvertiseLoader loader;
		
		public MyBaseAdapter()
		{
			// Receives each row's cover URL along with its ImageView and ProgressBar.
			loader = new AdvertiseLoader(ImageClickActivity.this);
		}
		@Override
		public int getCount() 
		{
			return myList.size();
		}

		@Override
		public ImageClickData getItem(int position) 
		{
			return myList.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			MyViewHolder holder;
			// Rows are inflated only when no recycled view is offered. The holder caches the child
			// views so later binds skip findViewById.
			if(convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.custom_image_gallery, parent, false);
				holder = new MyViewHolder(convertView);
				
				ViewGroup root = (ViewGroup) convertView.findViewById(R.id.relative_custom_image_gallery);
				Utils.setCommonFont(ImageClickActivity.this, root);
				convertView.setTag(holder);
			}
			holder = (MyViewHolder) convertView.getTag();
			
			final ImageClickData currentListData = getItem(position);
			
			// One layout holds both the header and the album parts. Visibility is set on every
			// bind because a recycled view may last have shown the other kind.
			if(currentListData.type == ImageClickData.SECTION)
			{
				holder.relativeHeader.setVisibility(View.VISIBLE);
				holder.relativeCompaniesOffer.setVisibility(View.GONE);
				holder.sectionTitle.setText(currentListData.getTitle());
			}
			else
			{
				holder.relativeHeader.setVisibility(View.GONE);
				holder.relativeCompaniesOffer.setVisibility(View.VISIBLE);
				holder.txtCompanyName.setText(currentListData.getAlbumName());

				// With a null or empty URL, no load is started and the progress bar is hidden.
				if(currentListData.getImgURl() != null && !currentListData.getImgURl().equalsIgnoreCase(""))
				{
					Log.e("imgUrl==>>", currentListData.getImgURl());
					loader.DisplayImage(currentListData.getImgURl(), holder.imgProfile, holder.pgrBar);
				}
				else
				{
					holder.pgrBar.setVisibility(View.GONE);
				}
			}
			
			// The listener is replaced on every bind so a recycled view opens the album of the row
			// it now shows. currentListData is final so the listener can capture it.
			holder.relaiveOfferInfo.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					Intent intentGallery = new Intent(ImageClickActivity.this, GalleryImage.class);
					intentGallery.putExtra("name", name);
					intentGallery.putExtra("AlbumName", currentListData.getAlbumName());
					intentGallery.putExtra("AlbumId", currentListData.getAlbumId());
					startActivity(intentGallery);
				}
			});
			
			return convertView;
		}
		@Override
		public boolean isItemViewTypePinned(int viewType) 
		{
			// Only header entries stick to the top while scrolling.
			return viewType == ImageClickData.SECTION;
		}
		@Override
		public int getViewTypeCount() {
			// getItemViewType returns ImageClickData.type directly, so the two constants must stay
			// within 0..1.
			return 2;
		}
		@Override
		public int getItemViewType(int position) {
			return getItem(position).type;
		}
		
		private class MyViewHolder
		{
			private RelativeLayout relativeHeader, relativeCompaniesOffer, relaiveOfferInfo;
			private TextView sectionTitle, txtCompanyName;
			private ImageView imgProfile;
			private ProgressBar pgrBar;
			
			public MyViewHolder(View item)
			{
				sectionTitle = (TextView) item.findViewById(R.id.txt_custom_image_gallery_header_name);
				txtCompanyName = (TextView) item.findViewById(R.id.txt_company_name_gallery);
				
				relativeHeader = (RelativeLayout) item.findViewById(R.id.relative__image_gallery_header_name);
				relativeCompaniesOffer = (RelativeLayout) item.findViewById(R.id.relative_company_custom_image_gallery);
				relaiveOfferInfo = (RelativeLayout) item.findViewById(R.id.relative_text);
				
				imgProfile = (ImageView) item.findViewById(R.id.img_custom_image_gallery);
				pgrBar = (ProgressBar) item.findViewById(R.id.progress_bar_for_custom_image_gallery);
			}
		}
	}
	
	/**
	 * Fetches the company's albums in the background, then builds header and album entries on the
	 * main thread.
	 */
	public class GetAlbumForImageAsyTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Holds the title of the last header added. Because it starts as "" and a formatted day
		 * title is never empty, the first record always opens a header.
		 */
		private String sectionId = "";
		private static final String URL = "https://service-host.example/mServices/CompanywiseAlbumImages.asmx";
		private static final String SOAP_ACTION = "http://tempuri.org/GetAlbumForImage";
		private static final String METHOD = "GetAlbumForImage";
		
		private static final String KEY_ALBUM_ID = "AlbumId";
		private static final String KEY_COMPANY_ID = "companyId";
		private static final String KEY_ALBUM_NAME = "AlbumName";
		private static final String KEY_COVER_IMAGE_PATH = "CoverImagePath";
		private static final String KEY_COMPANY_NAME = "CompanyName";
		private String response = null;
		
		private static final String KAY_TABLE = "Table";
		private static final String KEY_ENT_DATE = "EntDate";
		/**
		 * EntDate is read with serverDate and rewritten with dateFormat as a day-name-plus-date
		 * title. Records from different times on the same day therefore share a title.
		 */
		private SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE dd/MM/yyyy");
		private SimpleDateFormat serverDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The progress dialog is shown before the request and dismissed first thing in
			// onPostExecute.
			Utils.showOnlyProgressDialog(ImageClickActivity.this);
		}
		@Override
		protected Void doInBackground(Void... params)
		{			
			SoapObject Request = new SoapObject("http://tempuri.org/", METHOD);
			// The property name "CompanyId" is what the service reads. companyId may be null here
			// if the intent lacked its extras.
			Request.addProperty("CompanyId", companyId);
			
			Log.e("request--->",Request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request in the form ASP.NET services expect.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE se = new HttpTransportSE(URL);
			try
            {
                se.call(SOAP_ACTION, soapEnvelope);
                // If the call throws, response stays null; onPostExecute has no other signal of
                // failure.
                response = soapEnvelope.getResponse().toString();
            }
            catch (Exception e1)
            {
                Log.e("error", e1.toString());
            }
			
			return null;
		}
		
		/* Parse the response into dated sections of album items */
		@Override
		protected void onPostExecute(Void aVoid)
		{
			super.onPostExecute(aVoid);
			try
			{
				// Dismissed before any parsing, so the dialog also closes when an exception sends
				// control to the catch block.
				Utils.dismissDialog();
				XMLParser parser = new XMLParser();
				// A null response throws here and goes straight to the catch block. The literal
				// matches the service's reply when a company has no albums.
				if (response.equalsIgnoreCase("No AlbumImages list found"))
				{
					txtNoRecords.setVisibility(View.VISIBLE);
				}
				else
				{
					Log.e("Status", response);
					Document doc = parser.getDomElement(response);
					NodeList nl = doc.getElementsByTagName(KAY_TABLE);
					// looping through all <Table> nodes
					for (int i = 0; i < nl.getLength(); i++)
					{
						Element e = (Element) nl.item(i);
				
						// Records are grouped only against the previous record. For example, with
						// A and B on one day and C on another, the list becomes header, A, B,
						// header, C. If the days run A, C, B, B gets a second header with A's
						// title, so the service must return records ordered by day.
						if(sectionId.equalsIgnoreCase(dateFormat.format(serverDate.parse(parser.getValue(e, KEY_ENT_DATE)))))
						{
							ImageClickData imageclickData = new ImageClickData();
							imageclickData.setType(ImageClickData.ITEM);
							imageclickData.setAlbumId(parser.getValue(e, KEY_ALBUM_ID));
							imageclickData.setCompanyId(parser.getValue(e, KEY_COMPANY_ID));
							imageclickData.setAlbumName(parser.getValue(e, KEY_ALBUM_NAME));
							imageclickData.setCompaniesName(parser.getValue(e, KEY_COMPANY_NAME));
							// The cover URL is the fixed folder prefix plus the record's
							// CoverImagePath.
							imageclickData.setImgURl("http://service-host.example/WebPages/Company/ImagesList/AlbumCoverImages/" + parser.getValue(e, KEY_COVER_IMAGE_PATH));
							
							myList.add(imageclickData);
						}
						else
						{
							// A new day starts: sectionId is updated first so the following
							// records compare against it, then the header entry is added before
							// the record's own item.
							sectionId = dateFormat.format(serverDate.parse(parser.getValue(e, KEY_ENT_DATE)));
							ImageClickData sectionData = new ImageClickData();
							sectionData.setType(ImageClickData.SECTION);
							sectionData.setTitle(sectionId);
							myList.add(sectionData);
							
							ImageClickData imageclickData = new ImageClickData();
							imageclickData.setType(ImageClickData.ITEM);
							imageclickData.setAlbumId(parser.getValue(e, KEY_ALBUM_ID));
							imageclickData.setCompanyId(parser.getValue(e, KEY_COMPANY_ID));
							imageclickData.setAlbumName(parser.getValue(e, KEY_ALBUM_NAME));
							imageclickData.setCompaniesName(parser.getValue(e, KEY_COMPANY_NAME));
							imageclickData.setImgURl("http://service-host.example/WebPages/Company/ImagesList/AlbumCoverImages/" + parser.getValue(e, KEY_COVER_IMAGE_PATH));
							
							myList.add(imageclickData);
						}
					}
					// The adapter is notified once, after all records have been added.
					adapter.notifyDataSetChanged();
				}
			}
				catch (Exception e){
			 
					e.printStackTrace();
					// A failed call or an unreadable reply: the rows read so far are shown, and the
					// user is told.
					adapter.notifyDataSetChanged();
					ConstantData.showMessage(ImageClickActivity.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
				}
		}
	}

}
