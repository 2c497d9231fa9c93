/*
 * Shows the user's companies in a list, each row with a switch for push notifications, and sends
 * each switch change to a SOAP web service. When a connection is available, onCreate starts
 * GetCompanyListTask. Its onPostExecute parses the XML reply into PushMirarenData rows and
 * installs a PushMirarenAdapter. Flipping a switch stores the company id and new status in the
 * activity fields companyId and pushStatus, then starts SetPushStatusTask, which reads those
 * fields back and reverts the row if the call fails. Both tasks write their reply into the shared
 * response field, and the tab buttons replace this screen with other activities.
 */
package com.miraren.more.setting.pushnotifee;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.miraren.lazyloading.AdvertiseLoader;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PushMirarenActivity extends Activity implements View.OnClickListener{
	
	Context me;
	/**
	 * Tag name of each company record in the XML reply. Every Table element becomes one
	 * PushMirarenData row.
	 */
	static final String KEY_Table = "Table";
	private Button btnNoticeBoard,btnPromotion,btnNotification,btnMyCompanies,btnMore;
	private ListView listPushNotifees;
    /**
     * Last reply of whichever task ran most recently: either the SOAP result or, when the call
     * threw, the exception text. doInBackground sets it, and onPostExecute reads it afterwards on
     * the UI thread.
     */
    private Object response; 
    /**
     * Filled by GetCompanyListTask and handed to the adapter as its live list, so the adapter's
     * filter clears and refills this very object; the full set is kept separately in the adapter's
     * listDup.
     */
    private ArrayList<PushMirarenData> listPushMirarenData = new ArrayList<PushMirarenData>();
    private PushMirarenAdapter pushMirarenAdapter;
    private ProgressDialog progressDialog;
	/**
	 * Each SOAP action string is passed to HttpTransportSE.call, while the matching method name
	 * becomes the request SoapObject's name.
	 */
	private String PushCompanyListAction = "http://tempuri.org/GetPushMirarenCompanyList";
	private String CompanyListMethod = "GetPushMirarenCompanyList";
	private String PushMirarenAction = "http://tempuri.org/SetPushMirarenCompanywise";
	private String PushMirarenMethod = "SetPushMirarenCompanywise";
	/**
	 * Set by a row's switch listener just before SetPushStatusTask starts. That task reads them in
	 * the background, and again on failure to revert the row.
	 */
	String companyId,pushStatus;
	private final static String TAG = "Error";
	DBHelper dbHelper;
	PushMirarenData item_details;
	TextView txt_invisible_push_miraren_list;
	private TextView txtHeaderInformation;
	private RelativeLayout relativeSearch;
	private EditText edtSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_miraren);
		me=this;
		// The helper stays open for the activity's life, because every localized message and label
		// is looked up through CountryWiseText.
		dbHelper=new DBHelper(PushMirarenActivity.this);
		dbHelper.open();
		btnNoticeBoard=(Button)findViewById(R.id.btn_notice_board);
		btnPromotion=(Button)findViewById(R.id.btn_promotion);
		btnNotification=(Button)findViewById(R.id.btn_notification);
		btnMyCompanies=(Button)findViewById(R.id.btn_my_companies);
		listPushNotifees=(ListView)findViewById(R.id.list_view_push_miraren_list);
		btnMore=(Button)findViewById(R.id.btn_more);
		txt_invisible_push_miraren_list=(TextView)findViewById(R.id.txt_invisible_push_miraren_list);
		relativeSearch=(RelativeLayout)findViewById(R.id.relative_search_push_miraren_list);
		edtSearch=(EditText)findViewById(R.id.edt_serch_push_miraren_list);
		txtHeaderInformation=(TextView)findViewById(R.id.txt_header_information);
		btnNoticeBoard.setOnClickListener(this);
		btnPromotion.setOnClickListener(this);
		btnNotification.setOnClickListener(this);
		btnMyCompanies.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		
		// Touching the list hides the keyboard and drops focus from the search box. Returning
		// false leaves the touch unconsumed, so scrolling and row handling still work.
		listPushNotifees.setOnTouchListener(new View.OnTouchListener() {
			  @Override
			  public boolean onTouch(View v, MotionEvent event) {
				  Utils.hideSoftKeyboard(PushMirarenActivity.this);
				  edtSearch.clearFocus();
				  edtSearch.setCursorVisible(false);
				  return false;
			  }
	  		});
			
	  		// The search bar is shown only when the stored language is English; for any other
	  		// language it is removed from the layout.
	  		if(ConstantData.getLanguageFromSharedPreference(this).equalsIgnoreCase("English"))
	  		{
	  			relativeSearch.setVisibility(View.VISIBLE);
	  		}
	  		else
	  		{
	  			relativeSearch.setVisibility(View.GONE);
	  		}
		
	  		edtSearch.addTextChangedListener(new TextWatcher() {
			
	  			@Override
	  			public void onTextChanged(CharSequence s, int start, int before, int count) {
	  				String text = edtSearch.getText().toString();
	  				// the adapter only exists once the company list has loaded
	  				if (pushMirarenAdapter != null) {
	  					pushMirarenAdapter.filter(text);
	  				}
	  			}
			
	  			@Override
	  			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	  				// Makes the cursor visible again on the first keystroke, since touching the
	  				// list hid it.
	  				edtSearch.setCursorVisible(true);
				
	  			}
			
		  		@Override
			  	public void afterTextChanged(Editable s) {
			  	}
		  	});
		
		// Only the More tab gets its active drawable, marking this screen as part of the More
		// section.
		btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
		btnPromotion.setBackgroundResource(R.drawable.promotions);
		btnNotification.setBackgroundResource(R.drawable.notifications);
		btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
		btnMore.setBackgroundResource(R.drawable.more_active);
	setTextLabelsFromDatabase();
		
		// Without a connection only a message is shown: the list stays empty and
		// pushMirarenAdapter stays null, so typing in the search box does nothing.
		if(Utils.checkConnectivity(me)){
			new GetCompanyListTask().execute();
		} 
		else
		{
			ConstantData.showMessage(PushMirarenActivity.this, "",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.network_unavailable)), null);
		}
	}
	

	/**
	 * Each label is the English resource string translated by CountryWiseText for the stored
	 * language, then applied to its view.
	 */
	private void setTextLabelsFromDatabase() {
		
		ConstantData.getLableFromDb(PushMirarenActivity.this,dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),(getResources().getString(R.string.no_rec_found_eng))), txt_invisible_push_miraren_list);

		ConstantData.getLableFromDb(PushMirarenActivity.this,dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),(getResources().getString(R.string.push_miraren_header))), txtHeaderInformation);

		edtSearch.setHint(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(PushMirarenActivity.this),dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),(getResources().getString(R.string.search_comp_eng)))));

		Utils.setHeaderFont(PushMirarenActivity.this, txtHeaderInformation);
	}

	@SuppressWarnings("static-access")
	@Override
	 protected void onResume() {
	  super.onResume();
	 }	

	@Override
	public void onClick(View v) {
		// Each tab except More opens its activity in a cleared new task and finishes this one; the
		// slide-up animation is set right after finish so it applies to that switch. More only
		// repaints the tab backgrounds because this screen already belongs to it.
		switch(v.getId()){
		
		case R.id.btn_notice_board:
			Intent intentNoticeBoard=new Intent(this,NoticeBoardActivity.class);
			// Only the notice board intent also carries the "check" extra.
			intentNoticeBoard.putExtra("check","chk");
			intentNoticeBoard.putExtra("finish", true);
			intentNoticeBoard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			 startActivity(intentNoticeBoard);
			 finish();
			 overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			break;
			
		case R.id.btn_promotion:
			
			Intent intentPromotion=new Intent(this,GalleryActivity.class);
			intentPromotion.putExtra("finish", true);
			intentPromotion.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			 startActivity(intentPromotion); 
			 finish();
			 overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			break;
			
		case R.id.btn_notification:
			Intent intentNotification=new Intent(this,MirarenScreenActivity.class);					
			intentNotification.putExtra("finish", true);
			intentNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentNotification);
			finish();
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			break;
			
		case R.id.btn_my_companies:
			Intent intentCompanies=new Intent(this,CompaniesActivity.class);	
			intentCompanies.putExtra("finish", true);
			intentCompanies.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentCompanies);
			finish();
			overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
			break;
			
		case R.id.btn_more:
			
			btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
			btnPromotion.setBackgroundResource(R.drawable.promotions);
			btnNotification.setBackgroundResource(R.drawable.notifications);
			btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
			btnMore.setBackgroundResource(R.drawable.more_active);
			break;	
		}
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	   // Back sets the slide-left animation, then the default handling closes the activity.
	   if ((keyCode == KeyEvent.KEYCODE_BACK)){
	    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	   }
	  return super.onKeyDown(keyCode, event);
	 }
	
    /**
     * Loads the company list for the stored user id. doInBackground returns null on success or the
     * exception text on failure, and keeps that text in Error, which onPostExecute checks instead
     * of its argument.
     */
    public class GetCompanyListTask extends AsyncTask<Void,Void,String>{
		
		String Error=null;
		
		@Override
		protected void onPreExecute() {
			try {
				super.onPreExecute();				
				// The progress dialog opened here is closed by Utils.dismissDialog at the start of
				// onPostExecute.
				Utils.showOnlyProgressDialog(me);
			} catch (Exception e) {
				Log.e("Warning", e+ "in pre execute");
				e.printStackTrace();
				ConstantData.showMessage(PushMirarenActivity.this, "",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.technical_error_msg)), null);
			}
		}

		@Override
		protected String doInBackground(Void... params) {

			getSharedPreferences("MirarenPreference", MODE_PRIVATE);
			SoapObject Request = new SoapObject("http://tempuri.org/",CompanyListMethod);
			Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(me));

			Log.e("request--->", Request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Registering MarshalBase64 lets byte arrays be sent as base64, and dotNet makes the
			// envelope use the encoding that .NET ASMX services expect.
			new MarshalBase64().register(soapEnvelope);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE httpTransport = new HttpTransportSE("https://appserver.example/mServices/PushMirarenCompanyList.asmx");
			try {
				httpTransport.call(PushCompanyListAction, soapEnvelope);
				// getResponse gives the result body, and its string form is the XML text that
				// onPostExecute parses.
				response = soapEnvelope.getResponse();
				String result = response.toString();
				Log.e("result", result);
			} catch (Exception exception) {
				// On failure response holds the exception text, so the string checks in
				// onPostExecute compare against that text.
				response = exception.toString();
				Error=response.toString();
				Log.e("error", exception.toString());
			}
			return Error;
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);
				Utils.dismissDialog();
				// A reply of "No data found", in any letter case, hides the list and shows the
				// no-records label. The parser is not run in that case.
				if(response.toString().equalsIgnoreCase("No data found"))
				{
					listPushNotifees.setVisibility(View.GONE);
					txt_invisible_push_miraren_list.setVisibility(View.VISIBLE);
				}
				else
				{
					if(Error==null)
					{
						
						// For example, a reply holding three Table elements yields three rows,
						// each filled from its CompanyId, CompanyName, CompanyImage and PushStatus
						// children.
						XMLParser parser = new XMLParser();
						Document doc = parser.getDomElement(response.toString());
						NodeList nl = doc.getElementsByTagName(KEY_Table);
						for (int i = 0; i < nl.getLength(); i++) {
							Element e = (Element) nl.item(i);
							PushMirarenData pd = new PushMirarenData();
							pd.setCompany_id(parser.getValue(e, "CompanyId"));
							pd.setName(parser.getValue(e, "CompanyName"));
							pd.setImage(parser.getValue(e, "CompanyImage"));
							pd.setPushStatus(parser.getValue(e, "PushStatus"));
							listPushMirarenData.add(pd);
						}
						
						listPushNotifees.setVisibility(View.VISIBLE);
						txt_invisible_push_miraren_list.setVisibility(View.GONE);
						// The adapter exists only from this point on, which is why the search
						// watcher checks it for null.
						pushMirarenAdapter = new PushMirarenAdapter(listPushMirarenData,PushMirarenActivity.this);
						listPushNotifees.setAdapter(pushMirarenAdapter);
					 }
					else
					{
						ConstantData.showMessage(PushMirarenActivity.this, "",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.technical_error_msg)), null);
					}
				}
			} catch (Exception e) {
				Log.e("Warning", e+ "in post execute");
				ConstantData.showMessage(PushMirarenActivity.this, "",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.technical_error_msg)), null);
			}
		}
	  }
    
	
	/**
	 * Serves the company rows. pushMirarenData is the list shown, the same object the activity
	 * filled; listDup is a snapshot of every row, taken in the constructor and used to rebuild the
	 * list when filtering.
	 */
	public class PushMirarenAdapter extends BaseAdapter{
		private List<PushMirarenData> pushMirarenData;
		private List<PushMirarenData> listDup;
		LayoutInflater layoutInflator;
		Context mContext;
	  	private AdvertiseLoader loader;
		private String id="";
	
		public PushMirarenAdapter(List<PushMirarenData> items, Context mContext) 
		{
			this.loader = new AdvertiseLoader(mContext);
		 	listDup = new ArrayList<PushMirarenData>();
		 	pushMirarenData = items;
			listDup.addAll(pushMirarenData); 
			this.mContext=mContext;
		}
	
		@Override
		public int getCount()
		{
			return pushMirarenData.size();
		}
	
		@Override
		public Object getItem(int position)
		{
			return pushMirarenData.get(position);
		}
	
		@Override
		public long getItemId(int position)
		{
			return position;
		}
	
		/**
		 * Rebuilds the shown list from listDup, keeping names that contain the text, with both
		 * sides lowercased under Locale.US. Empty text restores every row. For example, "ab" keeps
		 * "Cabot" and "ABC Ltd". notifyDataSetChanged then redraws the list.
		 */
		public void filter(String charText)
		{    
            charText = charText.toLowerCase(Locale.US);
            pushMirarenData.clear();
            
            if (charText.length() == 0)
			{
			pushMirarenData.addAll(listDup);
			}
			else
			{
				for (PushMirarenData pn : listDup)
				{
					if (pn.getName().toLowerCase(Locale.US).contains(charText)) 
						{
						pushMirarenData.add(pn);
						} 
                  }
			}
			notifyDataSetChanged();
		}
	
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try{
				ViewHolder holder = null;
				// A new row is inflated only when there is no recycled view. Its child views are
				// cached in a ViewHolder tag so recycled rows skip findViewById.
				if (convertView == null)
				{
					convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_push_miraren, null);
					holder = new ViewHolder();
					holder.textComapnyName = (TextView) convertView.findViewById(R.id.txt_company_name_custom_push_miraren);
					holder.imgCompanies = (ImageView) convertView.findViewById(R.id.img_company_custom_push_miraren);
					holder.togllePushOnOff = (ToggleButton) convertView.findViewById(R.id.toggle_push_on_off);
					holder.progBar=(ProgressBar)convertView.findViewById(R.id.progress_bar_for_custom_paybill);
					ViewGroup root = (ViewGroup)convertView.findViewById(R.id.relative_main); 
					// The common font is applied once per inflated row, not on every rebind.
					Utils.setCommonFont(PushMirarenActivity.this, root);
					
					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}
				
				holder.textComapnyName.setText(pushMirarenData.get(position).getName());
				Log.e("All Data Print======>",""+ pushMirarenData.get(position).getName());
	            
	            // drop the listener of a recycled row so setting the state does not send a request
	            holder.togllePushOnOff.setOnCheckedChangeListener(null);
	            // Only the status "1" shows the switch on; "0" or any other value shows it off.
	            if(pushMirarenData.get(position).getPushStatus().equalsIgnoreCase("1"))
	            {
	            	holder.togllePushOnOff.setChecked(true);
	            }
	            else
	            {
	            	holder.togllePushOnOff.setChecked(false);
	            }
	            
	            holder.togllePushOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						
						// position is captured when the row is bound and indexes the current,
						// possibly filtered, list when the switch is flipped.
						companyId=pushMirarenData.get(position).getCompany_id();
						// The row's model takes the new status before the request, so a redraw
						// keeps the new state; SetPushStatusTask turns it back if the call fails.
						pushMirarenData.get(position).setPushStatus(isChecked? "1":"0");
						pushStatus=pushMirarenData.get(position).getPushStatus();
						
						if(Utils.checkConnectivity(me))
						{
							new SetPushStatusTask().execute();
						 } 
						else
						{
							ConstantData.showMessage(PushMirarenActivity.this, "",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.network_unavailable)), null);
						}
					  }
				});
	            
				// The image is requested only for a non-empty file name, appended to the company
				// profile folder. Otherwise the row's spinner is hidden.
				if (pushMirarenData.get(position).getImage() != null && (!pushMirarenData.get(position).getImage().equalsIgnoreCase(""))) 
				{
					String imgUrl = "http://appserver.example/WebPages/Company/CompanyProfiles/" + pushMirarenData.get(position).getImage();
					Log.e("imgUrl==>>", "http://appserver.example/WebPages/Company/CompanyProfiles/" + pushMirarenData.get(position).getImage());
					loader.DisplayImage(imgUrl, holder.imgCompanies,holder.progBar);
				}
				else
				{
					holder.progBar.setVisibility(View.GONE);
				}
			
			}catch(Exception e){
				// Any error while binding is only logged, and the row is returned as far as it was
				// filled.
				Log.e("Warning", ""+e);
			}
				return convertView;
			}
	    
		public class ViewHolder {
	    	TextView textComapnyName;
	    	ImageView imgCompanies;
	    	ToggleButton togllePushOnOff;
			ProgressBar progBar;
	  }
	} 
	
	
	
	
  /**
   * Sends the user id with the companyId and pushStatus set by the last switch change. A failure
   * reverts that company's row and shows an error message.
   */
  public class SetPushStatusTask extends AsyncTask<Void,Void,String>{
		
		String Error=null;
		@Override
		protected void onPreExecute() {
			try {
				super.onPreExecute();				
				Utils.showOnlyProgressDialog(me);
			} catch (Exception e) {
				Log.e("Warning", e+ "in pre execute");
				e.printStackTrace();
				ConstantData.showMessage(PushMirarenActivity.this, "",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.network_unavailable)), null);
			}
		}
		
		@Override
		protected String doInBackground(Void... params) {

			getSharedPreferences("MirarenPreference", MODE_PRIVATE);
			SoapObject Request = new SoapObject("http://tempuri.org/",PushMirarenMethod);
			Request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(me));
			// These fields are read on the background thread and hold the values from the most
			// recent switch change.
			Request.addProperty("CompanyId", companyId);
			Request.addProperty("PushStatus", pushStatus);
		    Log.e("request--->", Request.toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			new MarshalBase64().register(soapEnvelope);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE httpTransport = new HttpTransportSE("https://appserver.example/mServices/CompanyWiseSetPushStatus.asmx");
			try {
				httpTransport.call(PushMirarenAction, soapEnvelope);
				response = soapEnvelope.getResponse();
				String result = response.toString();
				Log.e("result", result);
			} catch (Exception exception) {
				response = exception.toString();
				Error=response.toString();
				Log.e("error", exception.toString());
			}
			return Error;
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {
				super.onPostExecute(result);
				Utils.dismissDialog();
				
				// On success nothing is left to do, because the row already shows the new state.
				if(Error==null)
				{

				}else
				{
					// nothing was saved: the company's switch goes back as it was
					for (PushMirarenData pd : listPushMirarenData)
					{
						// For example, if sending "1" failed, the matching company is set back to
						// "0". The redraw then shows the switch off without firing a new request,
						// since getView detaches the listener before setting the state.
						if (pd.getCompany_id().equals(companyId))
							pd.setPushStatus(pushStatus.equals("1") ? "0" : "1");
					}
					pushMirarenAdapter.notifyDataSetChanged();
					ConstantData.showMessage(PushMirarenActivity.this, "",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.technical_error_msg)), null);
				}
			} catch (Exception e) {
				Log.e("Warning", e+ "in post execute");
				ConstantData.showMessage(PushMirarenActivity.this, "",dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.technical_error_msg)), null);
			}
		}
	}

}
