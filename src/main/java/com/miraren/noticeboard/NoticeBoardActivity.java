/*
 * Shows the user a list of companies grouped under pinned category headers and lets them answer
 * Yes or No for each company. onCreate checks connectivity and starts GetCompanyListAsyTask, which
 * fetches the list from a SOAP service and turns the reply into header and company rows in myList,
 * the list that MyBaseAdapter displays. A Yes or No tap stores the row position, answer, company
 * id and category id in activity fields, then starts SetCompanyScribeAsyTask, which sends them to
 * a second SOAP service. When that call succeeds, the task removes the row, and its header if that
 * header would be left empty. The bottom tab buttons open other screens and finish this one, and
 * back must be pressed twice within two seconds to leave.
 */
package com.miraren.noticeboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hb.views.PinnedSectionListView;
import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.companies.CompaniesActivity;
import com.miraren.companies.CompanyDetailsActivity;
import com.miraren.gallery.GalleryActivity;
import com.miraren.lazyloading.AdvertiseLoader;
import com.miraren.more.MoreActivity;
import com.miraren.notifeescreen.MirarenScreenActivity;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Acts as the click listener for the five bottom tab buttons. List-row clicks use their own
 * anonymous listeners set in MyBaseAdapter.getView.
 */
public class NoticeBoardActivity extends Activity implements View.OnClickListener {
	
	private RelativeLayout container;
	private PinnedSectionListView lvCompanies = null;
	private Button btnNoticeBoard, btnPromotion, btnNotification, btnMyCompanies, btnMore;
	private TextView txtHeaderInformation, txtNoRecord;
	private Activity me;
	private DBHelper dbHelper;
	private MyBaseAdapter adapter;
	/**
	 * Holds section headers (type 1) and company rows (type 0) interleaved in display order. The
	 * adapter reads this list directly, so every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<NoticeBoardDataNew> myList = new ArrayList<NoticeBoardDataNew>();
	/**
	 * These fields, together with index below, carry the last tapped row's answer to
	 * SetCompanyScribeAsyTask. They are written by the row's Yes/No listener just before the task
	 * starts and read in doInBackground and onPostExecute.
	 */
	private String type = "Yes", companyId = "", categoryId = "";
	private int index = 0;
	private Typeface faceHeader,faceButtonAndOtherContent,faceForArabicText;
	private static final int TIME_DELAY = 2000;
	/**
	 * Static, so the time of the last back press is shared by every instance of this activity in
	 * the process.
	 */
	private static long back_pressed;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_board);
		me = this;
		dbHelper = new DBHelper(me);
		// The database must be open before setTextLabelsFromDatabase and the error and toast
		// texts, which all look up localized text through dbHelper.
		dbHelper.open();
		
		container = (RelativeLayout) findViewById(R.id.relative_main_notice_board);
		lvCompanies = (PinnedSectionListView) findViewById(R.id.lvCustomList);
		txtHeaderInformation = (TextView) findViewById(R.id.txt_header_information);
		txtNoRecord = (TextView) findViewById(R.id.txt_no_record);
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
		
		adapter = new MyBaseAdapter();
		// The adapter is attached while myList is still empty; GetCompanyListAsyTask fills the
		// list later and notifies it.
		lvCompanies.setAdapter(adapter);
		
		try {
			btnNoticeBoard.setBackgroundResource(R.drawable.notice_board_act);
			btnPromotion.setBackgroundResource(R.drawable.promotions);
			btnNotification.setBackgroundResource(R.drawable.notifications);
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
			btnMore.setBackgroundResource(R.drawable.more);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		faceHeader=Typeface.createFromAsset(getAssets(),"fonts/header.ttf");
		faceButtonAndOtherContent=Typeface.createFromAsset(getAssets(),"fonts/button_and_other_content.ttf");
		faceForArabicText=Typeface.createFromAsset(getAssets(),"fonts/GE_Dinar_Two_Medium.otf");
		
		txtHeaderInformation.setTypeface(faceHeader);
		txtNoRecord.setTypeface(faceButtonAndOtherContent);
		
		setTextLabelsFromDatabase();
		//Checking for internet connection
		boolean isNet = ConstantData.checkConnectivity(this);
		// Without a connection only a message is shown, and the list stays empty.
		if(isNet){
			//Sending asynchronous request to get company names
			GetCompanyListAsyTask getCompanyListAsyTask = new GetCompanyListAsyTask();
			getCompanyListAsyTask.execute();
		} else {
			//Displaying internet connection message
			ConstantData.showMessage(NoticeBoardActivity.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.network_unavailable)), null);		
		}
		
	}
	
	//This method for getting label's runtime value
	private void setTextLabelsFromDatabase() {
		// CountryWiseText picks the text for the language saved in shared preferences, and
		// getLableFromDb then applies it to the given view.
		ConstantData.getLableFromDb(NoticeBoardActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.notice_board_eng)), txtHeaderInformation);
		ConstantData.getLableFromDb(NoticeBoardActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.no_rec_found_eng)), txtNoRecord);
		Utils.setCommonFont(NoticeBoardActivity.this, container);
		Utils.setHeaderFont(NoticeBoardActivity.this, txtHeaderInformation);
	}

	
	/**
	 * Fetches the companies for the current user and builds myList. It shows a progress dialog in
	 * onPreExecute and dismisses it in onPostExecute.
	 */
	public class GetCompanyListAsyTask extends AsyncTask<Void, Void, Void>{

		private final static String URL = "https://notices.example/mServices/GetNoticeNewCompany.asmx";
		private String response = null;
		private final static String SOAP_ACTION = "http://tempuri.org/GetNoticeNewCompanyWithStatus";
		private final static String METHOD = "GetNoticeNewCompanyWithStatus";
		private final static String KEY_COMPANYID = "CompanyId";
		private final static String KEY_COMPANYNAME = "CompanyName";
		private final static String KEY_COMPANYIMAGE = "CompanyImage";
		private final static String KEY_CATEGORYID = "CategoryId";
		private final static String KAY_TABLE = "Table";
		private final static String KEY_CATEGORYNAME = "CategoryName";
		private String sectionId = "";
		
		protected void onPreExecute() {
			super.onPreExecute();
			Utils.showOnlyProgressDialog(NoticeBoardActivity.this);
		};

		protected Void doInBackground(Void... arg0) {

			SoapObject Request = new SoapObject("http://tempuri.org/", METHOD);
			
			// The saved user id is the only parameter sent to the service.
			Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(NoticeBoardActivity.this));
		
			Log.e("request--->", Request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			// The envelope is set to the ksoap2 .NET-compatible mode and carries the request as
			// its body.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE se = new HttpTransportSE(URL);
			try {
				se.call(SOAP_ACTION, soapEnvelope);

				// If the call throws, response stays null.
				this.response = soapEnvelope.getResponse().toString();
			} catch (Exception e) {
				Log.e("error", e.toString());
			}

			return null;
		}
		
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				Utils.dismissDialog();			
			
				XMLParser xmlParser = new XMLParser();
				
				// A null response makes this call throw a NullPointerException. The catch below
				// then shows the technical-error message instead of the list.
				if (this.response
						.equalsIgnoreCase("No Company list found")) {
					txtNoRecord.setVisibility(View.VISIBLE);
				} else {
					String xml = this.response;
					Log.e("Status", xml);

					
					Element e = xmlParser.getDomElement(xml).getDocumentElement();

					// Each Table element is one company row, holding its category id and name,
					// company id, name and image file.
					NodeList nl = e.getElementsByTagName(KAY_TABLE);
					// rows come grouped by category; a section header is added whenever the category changes
					for (int i = 0; i < nl.getLength(); i++) {
						Element e1 = (Element) nl.item(i);

						
						// Only consecutive rows are compared, so a category id that reappears
						// after a different one gets a second header. For example, categories A,
						// A, B produce header A, company, company, header B, company.
						if(sectionId.equalsIgnoreCase(xmlParser.getValue(e1, KEY_CATEGORYID))){
							
							NoticeBoardDataNew noticeBoardDataNew = new NoticeBoardDataNew();
							noticeBoardDataNew.setType(0);
							noticeBoardDataNew.setSectionId(sectionId);
							noticeBoardDataNew.setId(xmlParser.getValue(e1, KEY_COMPANYID));
							noticeBoardDataNew.setCompaniesName(xmlParser.getValue(e1, KEY_COMPANYNAME));
							// The image field is a file name appended to a fixed profile-image
							// path.
							noticeBoardDataNew.setImgUrl("http://notices.example/WebPages/Company/CompanyProfiles/"+ xmlParser.getValue(e1, KEY_COMPANYIMAGE));
							myList.add(noticeBoardDataNew);
							
						} else {
							
							// A new category starts here. Its header row gets only a title, with
							// no id or section id, and the current row is then added under it.
							sectionId = xmlParser.getValue(e1, KEY_CATEGORYID);
							NoticeBoardDataNew section = new NoticeBoardDataNew();
							section.setType(1);
							section.setTitle(xmlParser.getValue(e1, KEY_CATEGORYNAME));
							myList.add(section);
							
							NoticeBoardDataNew noticeBoardDataNew = new NoticeBoardDataNew();
							noticeBoardDataNew.setType(0);
							noticeBoardDataNew.setSectionId(sectionId);
							noticeBoardDataNew.setId(xmlParser.getValue(e1, KEY_COMPANYID));
							noticeBoardDataNew.setCompaniesName(xmlParser.getValue(e1, KEY_COMPANYNAME));
							noticeBoardDataNew.setImgUrl("http://notices.example/WebPages/Company/CompanyProfiles/"+ xmlParser.getValue(e1, KEY_COMPANYIMAGE));
							myList.add(noticeBoardDataNew);
							
						}
					}


					
					adapter.notifyDataSetChanged();
					
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				ConstantData.showMessage(NoticeBoardActivity.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
			}
		}
	}
	
	/**
	 * Sends the Yes/No answer for one company and, on a reply other than the no-list text, removes
	 * that row from myList. It relies on index, type, companyId and categoryId having been set by
	 * the tapped row before execute.
	 */
	public class SetCompanyScribeAsyTask extends AsyncTask<Void, Void, Void>{

		private final static String URL = "https://notices.example/mServices/UserSetNoticeNewCompany.asmx";
		private String response = null;
		private final static String SOAP_ACTION = "http://tempuri.org/SetNoticeNewCompany";
		private final static String METHOD = "SetNoticeNewCompany";
		private final static String KEY_COMPANYIMAGE = "CompanyImage";
		private final static String KAY_TABLE = "Table";
		private String sectionId = "";
		
		protected void onPreExecute() {
			super.onPreExecute();
			Utils.showOnlyProgressDialog(NoticeBoardActivity.this);
		};

		protected Void doInBackground(Void... arg0) {

			SoapObject Request = new SoapObject("http://tempuri.org/", METHOD);
			
			// The answer string is exactly "Yes" or "No", as set by the row buttons.
			Request.addProperty("Type", type);
			Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(NoticeBoardActivity.this));
			Request.addProperty("CompanyId", companyId);
			Request.addProperty("CategoryId", categoryId);
			
			Log.e("request--->", Request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE se = new HttpTransportSE(URL);
			try {
				se.call(SOAP_ACTION, soapEnvelope);

				this.response = soapEnvelope.getResponse().toString();
			} catch (Exception e) {
				Log.e("error", e.toString());
			}

			return null;
		}
		
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				Utils.dismissDialog();			
			
				XMLParser xmlParser = new XMLParser();
				
				// The no-list reply leaves myList untouched. Any other reply is treated as success
				// and removes the row.
				if (this.response
						.equalsIgnoreCase("No Company list found")) {
					
				} else {
					Log.e("Status", this.response);

					// remove the answered company, together with its section header when no other company is left under it
					if(myList.size()-1<=index){
						
						// Removing index-1 twice takes out the header, then the company that slid
						// into its place.
						if(myList.get(index-1).getType()==1){
							myList.remove(index-1);
							myList.remove(index-1);
						}
						else{
							myList.remove(index);
						}
						
					} else {
						// In the middle of the list, the header goes only when the row is the sole
						// company of its section, with a header both before and after it. Example:
						// tapping company 1 at index 1 in [header A, company 1, header B, company
						// 2] leaves [header B, company 2].
						if(myList.get(index+1).getType()==1 && myList.get(index-1).getType()==1){
							myList.remove(index-1);
							myList.remove(index-1);
						}
						else{
							myList.remove(index);
						}
					}
					adapter.notifyDataSetChanged();
					
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				ConstantData.showMessage(NoticeBoardActivity.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
			}
		}
	}

	public class MyBaseAdapter extends BaseAdapter implements
			PinnedSectionListView.PinnedSectionListAdapter {


	/**
	 * One image loader per adapter. It loads company images asynchronously into the row's
	 * ImageView and hides the row's ProgressBar.
	 */
	AdvertiseLoader imageLoader=new AdvertiseLoader(NoticeBoardActivity.this);
			
		public int getViewTypeCount() {
			return 2;
		}
	
		public int getItemViewType(int position) {
			// The row's type doubles as the view type, so it must be 0 or 1 to fit
			// getViewTypeCount.
			return getItem(position).getType();
		}
	
		// view type 1 is a section header, 0 a company row
		public boolean isItemViewTypePinned(int viewType) {
			// Header rows (type 1) stay pinned at the top while their section scrolls.
			return viewType == 1;
		}
	
		public int getCount() {
			return myList.size();
		}
	
		public NoticeBoardDataNew getItem(int position) {
			return myList.get(position);
		}
	
		public long getItemId(int position) {
			// Every row reports id 0, so clicks and removals work by position, not by id.
			return 0;
		}
	
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyViewHolder holder = null;
			// Views are recycled. The holder and the fixed brief label are set up only when a new
			// row is inflated, and content that depends on the row is rebound on every call.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.custom_notice_board, parent, false);
				holder = new MyViewHolder(convertView);
				
                convertView.setTag(holder);
              ViewGroup vgroup = (ViewGroup)convertView.findViewById(R.id.relative_main);
               Utils.setCommonFont(NoticeBoardActivity.this, vgroup);	
               // The brief text is the same for every row, so it is set once per inflated view.
               ConstantData.getLableFromDb(NoticeBoardActivity.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.accept_notife_req)) , holder.txtBriefNoticeBoard);
				
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}
			
			final NoticeBoardDataNew currentListData = getItem(position);
			
			// Both layouts live in the same row view, and one is shown while the other is hidden.
			// Headers hide the company part and its Yes/No buttons.
			if (currentListData.type==1) {
				holder.relativeHeader.setVisibility(View.VISIBLE);
				holder.relaiveCompanyInfo.setVisibility(View.GONE);
				holder.sectionTitle.setText(currentListData.getTitle());
				ConstantData.getLableFromDb(NoticeBoardActivity.this, currentListData.getTitle(), holder.sectionTitle);
			} else {
				holder.relativeHeader.setVisibility(View.GONE);
				holder.relaiveCompanyInfo.setVisibility(View.VISIBLE);
				holder.txtCompanyName.setText(currentListData.getCompaniesName());
				
				// A row with no image URL just hides the spinner. The ImageView keeps whatever a
				// recycled view last showed.
				if(currentListData.getImgUrl()!=null && !currentListData.getImgUrl().equalsIgnoreCase("")){
					Log.e("imgUrl==>>", currentListData.getImgUrl());
					imageLoader.DisplayImage(currentListData.getImgUrl(), holder.profileImg, holder.progressBar);
				}
				else{
					holder.progressBar.setVisibility(View.GONE);
				}
			
			}
	
			// Listeners are replaced on every bind because they capture this call's position and
			// row data. Reusing the old ones would act on a different row.
			holder.btn_yes.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// index is read later by SetCompanyScribeAsyTask to find the row to remove, so
					// it must be set before the task starts.
					index = position;
					type = "Yes";
					
					companyId = currentListData.getId();
					categoryId = currentListData.getSectionId();
					
					SetCompanyScribeAsyTask setCompanyScribeAsyTask = new SetCompanyScribeAsyTask();
					setCompanyScribeAsyTask.execute();
				}
			});
			holder.btn_no.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					index = position;
					type = "No";
					companyId = currentListData.getId();
					categoryId = currentListData.getSectionId();
					
					SetCompanyScribeAsyTask setCompanyScribeAsyTask = new SetCompanyScribeAsyTask();
					setCompanyScribeAsyTask.execute();
				}
			});
			
			holder.relaiveCompanyInfo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(NoticeBoardActivity.this, CompanyDetailsActivity.class);
					// The company id is read from myList at click time through the captured
					// position, not from currentListData.
					intent.putExtra("companyID", myList.get(position).getId());
					startActivity(intent);
				}
			});
			
			holder.frameImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(NoticeBoardActivity.this,CompanyDetailsActivity.class);
					intent.putExtra("companyID", myList.get(position).getId());
					startActivity(intent);
				}
			});
			
			return convertView;
		}
		

		private class MyViewHolder {
			private ProgressBar progressBar;
			private TextView sectionTitle,txtCompanyName,txtBriefNoticeBoard;

			private Button btn_yes,btn_no;
			private RelativeLayout relativeHeader,relativeCompanies,relaiveCompanyInfo;
			private FrameLayout frameImage;
			private ImageView profileImg;
			
			public MyViewHolder(View item) {
				sectionTitle = (TextView) item.findViewById(R.id.txt_company_name_header);
				txtCompanyName = (TextView) item.findViewById(R.id.txt_company_name_notice_board);
				relativeHeader = (RelativeLayout) item.findViewById(R.id.relative_custom_header_companies_main);
				relativeCompanies = (RelativeLayout) item.findViewById(R.id.relative_text);
				frameImage = (FrameLayout) item.findViewById(R.id.frame_image_custom_notification);
				relaiveCompanyInfo = (RelativeLayout) item.findViewById(R.id.relative_company);
				profileImg  = (ImageView) item.findViewById(R.id.img_company_name_notice_board);
				btn_no = (Button) item.findViewById(R.id.btn_no);
				btn_yes = (Button) item.findViewById(R.id.btn_yes);
				txtBriefNoticeBoard = (TextView) item.findViewById(R.id.txt_brief_notice_board);
				progressBar =(ProgressBar) item.findViewById(R.id.progress_bar_for_custom_paybill);
				
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The notice-board tab only resets the tab backgrounds, because this screen is already
		// showing. Each of the other tabs opens its activity, finishes this one and plays the
		// push-up animation.
		switch (v.getId()) {
			case R.id.btn_notice_board:
				btnNoticeBoard.setBackgroundResource(R.drawable.notice_board_act);
				btnPromotion.setBackgroundResource(R.drawable.promotions);
				btnNotification.setBackgroundResource(R.drawable.notifications);
				btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
				btnMore.setBackgroundResource(R.drawable.more);
				
				break;

			case R.id.btn_promotion:
				
				Intent intent =new Intent(NoticeBoardActivity.this, GalleryActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				
				break;
				
			case R.id.btn_notification:
				Intent intentNotification =new Intent(NoticeBoardActivity.this, MirarenScreenActivity.class);
				startActivity(intentNotification);
				finish();
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;
				
			case R.id.btn_my_companies:
				Intent intentMyCompanies =new Intent(NoticeBoardActivity.this, CompaniesActivity.class);
				// CompaniesActivity receives a "check" extra along with the request.
				intentMyCompanies.putExtra("check", "chk");
				startActivity(intentMyCompanies);
				finish();
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;
				
			case R.id.btn_more:
				Intent intentMore =new Intent(NoticeBoardActivity.this, MoreActivity.class);
				startActivity(intentMore);
				finish();
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;

			default:
				break;
		}
	}
	@Override
	public void onBackPressed(){
		// Exits only if the previous press was under 2000 ms ago. Example: a press at 10000 ms
		// shows the toast and records 10000. A second press at 11500 ms passes because 12000 >
		// 11500.
		if ((back_pressed + TIME_DELAY) > System.currentTimeMillis()){
			super.onBackPressed();
			
		} else {
			Toast.makeText(getBaseContext(),dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.press_back_exit)),Toast.LENGTH_SHORT).show();
		}

		// The time is recorded on every press, so a third slow press starts the two-second window
		// again.
		back_pressed = System.currentTimeMillis();
	}
}
