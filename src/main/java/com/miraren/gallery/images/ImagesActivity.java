/*
 * Shows a searchable list of companies whose image galleries can be opened. When the "finish"
 * extra is set, onCreate jumps straight to CompaniesActivity. Otherwise it sets up the views, the
 * localized labels and the fonts, then starts an AsyncTask that calls a SOAP service with the
 * stored user id. The task turns each "Table" element of the XML reply into a row in myList and
 * binds it through MyBaseAdapter. The adapter filters that same list in place as the search text
 * changes. Tapping a row opens ImageClickActivity, and leaving needs two back presses within two
 * seconds.
 */
package com.miraren.gallery.images;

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
import com.miraren.gallery.imagesclick.ImageClickActivity;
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

public class ImagesActivity extends Activity {
	private ListView lvCompanies = null;
	
	private Activity me;
	private ArrayList<ImageActivityData> myList = new ArrayList<ImageActivityData>();
	private MyBaseAdapter adapter;
	private DBHelper dbHelper;
	
	private Typeface faceHeader;
	private Typeface faceButtonAndOtherContent;
	private Typeface faceForArabicText;
	
	private TextView txtNoRecords;
	private EditText edtSearchCompanyName;
	private RelativeLayout container;
	
	/**
	 * Static, so it is shared by every instance of this screen. It starts at 0, so the first back
	 * press never passes the time check in onBackPressed.
	 */
	private static long back_pressed;
    private static final int TIME_DELAY = 2000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_main_screen);
		
		me=this;
		
		// The helper is opened before the finish branch, so onDestroy's closedb is matched even
		// when the screen leaves at once.
		dbHelper = new DBHelper(me);
		dbHelper.open();
		
		boolean finish = getIntent().getBooleanExtra("finish", false);
		
		// On this branch no views are looked up and no network task is started; the screen only
		// hands over to CompaniesActivity.
		if(finish){
			startActivity(new Intent(this,CompaniesActivity.class));
			finish();
		}else{
		edtSearchCompanyName = (EditText) findViewById(R.id.edt_search_company_name);
		txtNoRecords=(TextView)findViewById(R.id.txt_no_record_image);
		
		lvCompanies=(ListView)findViewById(R.id.lvCustomList);
		
		faceHeader = Typeface.createFromAsset(getAssets(), "fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(), "fonts/button_and_other_content.ttf");
		faceForArabicText=Typeface.createFromAsset(getAssets(), "fonts/GE_Dinar_Two_Medium.otf");
		
		container=(RelativeLayout)findViewById(R.id.relative_image_main_screen);
		setTextLabelsFromDatabase();
		// Every edit re-runs the adapter's filter on the whole text in the field, not only on the
		// changed characters.
		edtSearchCompanyName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String searchValueOfCompany = edtSearchCompanyName.getText().toString();
				// the adapter only exists once the company list has been loaded
				if (adapter != null) {
					adapter.filter(searchValueOfCompany);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				edtSearchCompanyName.setCursorVisible(true);
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		}); 
		
		// Without a connection the task never runs and adapter stays null, so typing in the search
		// field has no effect.
		if(ConstantData.checkConnectivity(this)){
			 new GetCompanyListForImagesAsyTask().execute();
		}else{
			ConstantData.showMessage(this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.network_unavailable)), null);
		}
		}
	}
	
	/**
	 * Text is looked up by the language stored in shared preferences. The hint's key goes through
	 * CountryWiseText twice, the inner result being the key for the outer lookup.
	 */
	private void setTextLabelsFromDatabase() {

		ConstantData.getLableFromDb(this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.no_rec_found_eng)), txtNoRecords);
		edtSearchCompanyName.setHint(dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), 
				dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.search_comp_eng))));

		// Runs after the labels are set and applies the common font to the whole screen layout.
		Utils.setCommonFont(this, container);
	}
	
	/**
	 * onPreExecute shows a progress dialog on the UI thread. doInBackground only stores the raw
	 * reply in response. onPostExecute builds the rows and the adapter back on the UI thread,
	 * where touching views is allowed.
	 */
	public class GetCompanyListForImagesAsyTask extends AsyncTask<Void, Void, Void>{
		private String sectionId="";
		private String response = null;
		private static final String KAY_TABLE = "Table";
		private static final String KEY_COMPANYID = "CompanyId";
		private static final String KEY_SUBSCRIBID = "SubscribId";
		private static final String KEY_NAME = "Name";
		private static final String KEY_IMAGE = "Image";
		private static final String KEY_ENTDATE = "EntDate";
		private SimpleDateFormat dateFormat=new SimpleDateFormat("EEEE dd-MM-yyyy");
		private SimpleDateFormat serverDate=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		private static final String URL = "https://service-host.example/mServices/CompanyDetails.asmx";
		private static final String SOAP_ACTION = "http://tempuri.org/GetCompanyListForImages";
		private static final String METHOD = "GetCompanyListForImages";
        @Override
		protected void onPreExecute() {
		super.onPreExecute();
		// Shown here and dismissed as the first step of onPostExecute, so it goes away even when
		// parsing later throws.
		Utils.showOnlyProgressDialog(ImagesActivity.this);
	        }
	        
	        @Override
	        protected Void doInBackground(Void... params) {

	                // The namespace must match the prefix of SOAP_ACTION. dotNet below makes
	                // ksoap2 shape the request the way an ASP.NET .asmx service expects.
	                SoapObject request = new SoapObject("http://tempuri.org/", METHOD);
	                request.addProperty("UserId", ConstantData.getUserIdFromSharedPreference(ImagesActivity.this));
                
	                Log.e("request--->", request.toString());
	                
	                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	                soapEnvelope.dotNet = true;
	                soapEnvelope.setOutputSoapObject(request);

	                HttpTransportSE transport = new HttpTransportSE(URL);
	                try {
	                	transport.call(SOAP_ACTION, soapEnvelope);
	                    // If the call or the response fails, response stays null. onPostExecute's
	                    // catch block then tells the user, and no list is shown.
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
		        
		        // The server answers with this literal text instead of XML when there is nothing
		        // to list. The search field is disabled then, since there would be nothing to
		        // filter.
		        if(response.equalsIgnoreCase("No Images list found")){
		        	txtNoRecords.setVisibility(View.VISIBLE);
		        	edtSearchCompanyName.setEnabled(false);
		        }else{
		        edtSearchCompanyName.setEnabled(true);
		        Log.e("Status", response);
			 	XMLParser parser = new XMLParser();
			 	Document doc = parser.getDomElement(response); // getting DOM element
			 	NodeList nl = doc.getElementsByTagName(KAY_TABLE);
			 
			 	// Each Table element becomes one row, with its fields read by child tag name. A
			 	// zero-length NodeList gives an empty but still bound list.
			 	for (int i = 0; i < nl.getLength(); i++) {
			 		Element e = (Element) nl.item(i);
			 		ImageActivityData imageActivityData=new ImageActivityData();
			 		imageActivityData.setType(0);
			 		imageActivityData.setSectionId(sectionId);
			 		imageActivityData.setId(parser.getValue(e, KEY_COMPANYID));
			 		imageActivityData.setSubscribId(parser.getValue(e, KEY_SUBSCRIBID));
			 		imageActivityData.setCompaniesName(parser.getValue(e, KEY_NAME));
			 		// The server sends only a file name, so the base path is prefixed. Even an
			 		// empty Image value therefore gives a non-empty URL.
			 		imageActivityData.setImgUrl("http://service-host.example/WebPages/Company/CompanyProfiles/" + parser.getValue(e, KEY_IMAGE));
			 				 		
			 		// myList is only appended to. The task is started once per onCreate, so rows
			 		// are not repeated.
			 		myList.add(imageActivityData);
			 	}
			 	Log.e("MyList Size",""+myList.size());
				// The adapter is built only after the list is complete, because its constructor
				// snapshots the rows into listDup.
				adapter=new MyBaseAdapter(myList, me);
				lvCompanies.setAdapter(adapter);
			}
	        } catch (Exception e) {
	          		e.printStackTrace();
	          		ConstantData.showMessage(ImagesActivity.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
	        	}
	        
	    }
	}
	
	public class MyBaseAdapter extends BaseAdapter {
		/**
		 * The rows currently shown, shrunk and refilled by filter.
		 */
		private List<ImageActivityData> companyList;
		/**
		 * The full, unfiltered set of rows that filter rebuilds from.
		 */
		private List<ImageActivityData> listDup;
		private AdvertiseLoader loader;
	
		Context mContext;
	    LayoutInflater layoutInflator;
	    private String id = "";
 
		public MyBaseAdapter(List<ImageActivityData> result, Context c) {
			loader = new AdvertiseLoader(c);
			listDup = new ArrayList<ImageActivityData>();
			// companyList is the same list object as myList, not a copy. filter() therefore
			// rewrites myList too. That keeps the click handler's myList.get(position) pointing at
			// the row being shown after filtering.
			companyList = result;
			listDup.addAll(companyList);
			mContext=c;
		}

		@Override
		public int getCount() {
			return companyList.size();
		}

		@Override
		public Object getItem(int position) {
			return companyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * The search is case-insensitive, and Locale.US keeps the lowercasing independent of the
		 * device language. For example, with "Alpha Trading" and "Beta", typing "AL" becomes "al"
		 * and keeps only "Alpha Trading". Clearing the field copies both rows back from listDup.
		 */
		public void filter(String charText) {
            charText = charText.toLowerCase(Locale.US);
            companyList.clear();
            if (charText.length() == 0) {
            	companyList.addAll(listDup);
            }
            else {
                for (ImageActivityData company : listDup) {
                    if (company.getCompaniesName().toLowerCase(Locale.US).contains(charText)){
                    	companyList.add(company);
                    }
                }
            }
            notifyDataSetChanged();
        }


		/**
		 * Caches the child views of one row so that recycled rows skip the findViewById calls.
		 */
		public class ViewHolder {
			RelativeLayout relativeHeader,relativeCompanyInfo,relativeCompanies;
			TextView sectionTitle,txtCompanyName;
			private ImageView imgProfile;
			private ProgressBar pgrBar;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				ViewHolder viewHolder = null;
				// A fresh row is inflated and given the common font only when there is no recycled
				// view to reuse; recycled views keep their font.
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_image_main, null);
					viewHolder = new ViewHolder();
					viewHolder.txtCompanyName=(TextView)convertView.findViewById(R.id.txt_image_main_company);
					viewHolder.relativeHeader=(RelativeLayout)convertView.findViewById(R.id.relative_custom_image_header_name_main);
					viewHolder.relativeCompanies=(RelativeLayout)convertView.findViewById(R.id.relative_custom_image_main);
					
					viewHolder.relativeCompanyInfo=(RelativeLayout)convertView.findViewById(R.id.relative_image_main_screen);
					viewHolder.pgrBar = (ProgressBar) convertView.findViewById(R.id.progress_bar_for_custom);
					viewHolder.imgProfile = (ImageView) convertView.findViewById(R.id.img_image_main);
					ViewGroup root=(ViewGroup)convertView.findViewById(R.id.custom_image_main);
					Utils.setCommonFont(ImagesActivity.this, root);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
					
					// Visibility is set on every bind, not at inflation, so a recycled view always
					// ends in the same state.
					viewHolder.relativeHeader.setVisibility(View.GONE);
					viewHolder.relativeCompanies.setVisibility(View.VISIBLE);
					viewHolder.txtCompanyName.setText(companyList.get(position).getCompaniesName());
					
					// The progress bar is hidden when there is no URL; otherwise the loader gets
					// the bar along with the image view.
					if(companyList.get(position).getImgUrl()!=null && !companyList.get(position).getImgUrl().equalsIgnoreCase("")){
						Log.e("imgUrl==>>", companyList.get(position).getImgUrl());
						
						loader.DisplayImage(companyList.get(position).getImgUrl(), viewHolder.imgProfile, viewHolder.pgrBar);
					}else{
						viewHolder.pgrBar.setVisibility(View.GONE);
					}
					// A new listener is set on each bind so that it captures this bind's position.
					// It reads myList, which is the same object as companyList, so the position
					// matches the filtered row.
					viewHolder.relativeCompanyInfo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intentClick = new Intent(ImagesActivity.this, ImageClickActivity.class);
							intentClick.putExtra("name", myList.get(position).getCompaniesName());
							intentClick.putExtra("companyId",myList.get(position).getId());
							startActivity(intentClick);
						}
					});
					
			}catch(Exception e){
				Log.e("Warning", ""+e);
			}
					return convertView;
			}
		}
		
		@Override
		public void onBackPressed() {
			
			 // Example: with back_pressed at 0, a press at 10000 ms shows the toast, since 2000 >
			 // 10000 is false, and records 10000. A press at 11500 exits because 12000 > 11500. A
			 // press at 12500 would instead show the toast again and restart the window.
			 if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
				 super.onBackPressed();
			} else {
		     Toast.makeText(getBaseContext(),
		     dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.press_back_exit)), Toast.LENGTH_SHORT).show();
			}
		  back_pressed = System.currentTimeMillis();
    }

		@Override
		protected void onDestroy() {
			// Closes the helper opened in onCreate before the activity is torn down.
			dbHelper.closedb();
			super.onDestroy();
		}
}
