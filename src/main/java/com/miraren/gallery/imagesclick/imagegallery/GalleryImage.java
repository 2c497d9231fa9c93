/*
 * Shows one album's images in a grid loaded from a SOAP service, opens a full-screen swipe viewer
 * when a cell is tapped, and shares the image being viewed. onCreate reads the album id from the
 * launching intent and, when a connection exists, starts GetImageAsyTask. Its onPostExecute parses
 * the XML reply into gallery_list and binds CustomAdapter to the grid. A tap calls
 * showViewPagerDialog, which pages over the same gallery_list with CustomPagerAdapter. Sharing
 * uses a local copy under the media folder on external storage if there is one; otherwise
 * SaveImageForShareAsyncTask downloads it, saves it and shares it, guided by fields the click
 * handler sets first.
 */
package com.miraren.gallery.imagesclick.imagegallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miraren.ConstantData;
import com.miraren.DBHelper;
import com.miraren.FixedAspectRatioImageView;
import com.miraren.R;
import com.miraren.Utilities.Utils;
import com.miraren.Utilities.XMLParser;
import com.miraren.companies.CompaniesActivity;
import com.miraren.lazyloading.AdvertiseLoader;
import com.miraren.more.MoreActivity;
import com.miraren.noticeboard.NoticeBoardActivity;
import com.miraren.notifeescreen.MirarenScreenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

/**
 * The activity is also the click listener for the bottom tab buttons. The back button and the
 * hardware back key both finish it with a left slide animation.
 */
public class GalleryImage extends Activity implements OnClickListener {

	private Button btnNoticeBoard, btnPromotion, btnNotification, btnMyCompanies,btnMore,btnBack,btnShare;
	private TextView txtHeaderGalleryMain,txtSubGalleryMain,txtCommonHeader;
	private Activity me;
	private DBHelper dbHelper;
	private RelativeLayout container;
	/**
	 * Shared by the grid adapter, the pager adapter and the share handlers, so a grid position and
	 * a pager page index the same entry. Filled in GetImageAsyTask.onPostExecute.
	 */
	private ArrayList<GalleryImagesData> gallery_list;
	private GridView gv;
	private CustomAdapter adapter;
	/**
	 * Square cell size computed in onCreate and copied into every grid cell's FrameLayout by
	 * CustomAdapter.getView.
	 */
	FrameLayout.LayoutParams params;
	private Uri uriShare;
	/**
	 * newFolder_receiverMiraren is the subfolder of external storage where shared images are
	 * stored. imgNameForShare is set by a share click before SaveImageForShareAsyncTask runs, and
	 * names the file that task writes.
	 */
	private String name = "", AlbumName = "",newFolder_receiverMiraren = "/Miraren/Media", imgNameForShare = "", uri = "";
	private File fileTOCheck;
	/**
	 * Read from the launching intent and sent as the AlbumId property of the SOAP request.
	 */
	String AlbumId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_gallery);
		me = this;
		// Opened here and used for every localized text lookup in this activity, including those
		// in the dialog and the tasks.
		dbHelper = new DBHelper(me);
		dbHelper.open();
		name = getIntent().getStringExtra("name");
		AlbumName = getIntent().getStringExtra("AlbumName");
		AlbumId = getIntent().getStringExtra("AlbumId");
		btnNoticeBoard = (Button) findViewById(R.id.btn_notice_board);
		btnPromotion = (Button) findViewById(R.id.btn_promotion);
		btnNotification = (Button) findViewById(R.id.btn_notification);
		btnShare = (Button) findViewById(R.id.btn_sahre);
		// The header share button is hidden on the grid screen; sharing is offered only inside the
		// pager dialog.
		btnShare.setVisibility(View.INVISIBLE);
		btnMyCompanies = (Button) findViewById(R.id.btn_my_companies);
		btnMore = (Button) findViewById(R.id.btn_more);
		txtHeaderGalleryMain = (TextView) findViewById(R.id.txt_header_gallery_main);
		txtSubGalleryMain = (TextView) findViewById(R.id.txt_sub_gallery_main);
		container = (RelativeLayout) findViewById(R.id.relative_image_gallery);
		gallery_list = new ArrayList<GalleryImagesData>();
		gv = (GridView)findViewById(R.id.gv_image);
		params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// Find screen size
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels-100;
		// Calculate item width and height as a third of the screen; grid cells are square
		int height = Math.round(screenHeight / 3);
		int width = Math.round(screenWidth / 3);
		// Both sides use the width, so cells are square. For a 1080 pixel wide screen, 1080 / 3 =
		// 360, giving 360 x 360 cells. The integer division runs before Math.round, so any
		// remainder is already dropped.
		params.height = width;
		params.width = width;
		Log.e("width", ""+width);
		Log.e("height", ""+height);
		// Without a connection only a message is shown and the grid stays empty; the listeners and
		// labels below are still set up.
		if(ConstantData.checkConnectivity(GalleryImage.this)){
		new GetImageAsyTask().execute();
		} else {
			ConstantData.showMessage(GalleryImage.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.network_unavailable)), null);
		}
		btnNoticeBoard.setOnClickListener(this);
		btnPromotion.setOnClickListener(this);
		btnNotification.setOnClickListener(this);
		btnMyCompanies.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		btnBack = (Button)findViewById(R.id.btn_back);
		txtCommonHeader = (TextView)findViewById(R.id.txt_common_header);
		txtSubGalleryMain.setText(name);
		txtHeaderGalleryMain.setText(AlbumName);
		btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
		// Marks the promotion tab as the active one; every other tab gets its normal image.
		btnPromotion.setBackgroundResource(R.drawable.promotions_active);
		btnNotification.setBackgroundResource(R.drawable.notifications);		
		btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
		btnMore.setBackgroundResource(R.drawable.more);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		// Runs last because it needs txtCommonHeader and container, which are looked up above.
		setTextLabelsFromDatabase();
	}

	/**
	 * Set Labels of UI from data base according to language 
	 * and also set fonts of UI.
	 */
	private void setTextLabelsFromDatabase() {
		ConstantData.getLableFromDb(GalleryImage.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),
				getResources().getString(R.string.gallery_eng)), txtCommonHeader);
		Utils.setCommonFont(this, container);
		Utils.setHeaderFont(this, txtCommonHeader);
	}

	 	@SuppressLint("InlinedApi")
	    public void onClick(View v) {
		 	// Every tab except promotion starts its activity with NEW_TASK, CLEAR_TOP and
		 	// CLEAR_TASK, so the target becomes the root of a fresh task, then finishes this one.
		 	// Promotion only redraws the tab images, since this screen already shows it as active.
		 	// CLEAR_TASK is what the InlinedApi suppression covers.
		 	switch(v.getId()){
			case R.id.btn_notice_board: //notice board selected
	        	Intent _intentNoticeBoard = new Intent(GalleryImage.this, NoticeBoardActivity.class);   
	    		_intentNoticeBoard.putExtra("check", "chk");
	    		_intentNoticeBoard.putExtra("finish2", true);
	    		_intentNoticeBoard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    		startActivity(_intentNoticeBoard);
	    		finish();
	    		overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
				break;
			case R.id.btn_promotion: //promotion selected	
	    		btnNoticeBoard.setBackgroundResource(R.drawable.notice_board);
				btnPromotion.setBackgroundResource(R.drawable.promotions_active);
				btnNotification.setBackgroundResource(R.drawable.notifications);		
				btnMyCompanies.setBackgroundResource(R.drawable.my_companies);
				btnMore.setBackgroundResource(R.drawable.more);
				break;
			case R.id.btn_notification: //notification selected
	    		Intent _intentNotification = new Intent(GalleryImage.this, MirarenScreenActivity.class);
	    		_intentNotification.putExtra("finish2", true);
	    		_intentNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(_intentNotification);
				finish();
				overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
				break;
			case R.id.btn_my_companies: //My Companies Selected
				Intent _intentMyCompanies= new Intent(GalleryImage.this, CompaniesActivity.class);
				_intentMyCompanies.putExtra("finish2", true);
				_intentMyCompanies.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(_intentMyCompanies);
				finish();
				overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
				break;
			case R.id.btn_more: //more selected
				Intent _intentMore= new Intent(GalleryImage.this, MoreActivity.class);
				_intentMore.putExtra("finish2", true);
				_intentMore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(_intentMore);
				finish();
				overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
				break;
			}
	    }
	 	
		/**
		 * Show view Pager Dialog
		 * @param pos index of the image shown first
		 */
	 	private void showViewPagerDialog(final int pos) {
	    	// A full-screen black dialog hosts the pager, with its own header, share and back
	    	// buttons from custom_view_pager.
	    	final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	        dialog.setContentView(R.layout.custom_view_pager);
	        final ViewPager pager = (ViewPager)dialog.findViewById(R.id.pager);
			final ImageView imgShare = (ImageView) dialog.findViewById(R.id.imgShare);
	        TextView txtCommonHeaderDialog = (TextView)dialog.findViewById(R.id.txt_common_header);
	        Button btnShare = (Button)dialog.findViewById(R.id.btn_sahre);
	        Button btnBack = (Button)dialog.findViewById(R.id.btn_back);
	        ConstantData.getLableFromDb(GalleryImage.this, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),
	        		getResources().getString(R.string.gallery_eng)), txtCommonHeaderDialog);
	        Utils.setHeaderFont(this, txtCommonHeaderDialog);
	        // The pager uses the same gallery_list as the grid, so the grid position pos opens the
	        // image that was tapped.
	        pager.setAdapter(new CustomPagerAdapter(GalleryImage.this, gallery_list));
	        pager.setCurrentItem(pos);
	        btnShare.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The current page, not pos, chooses the image, so sharing follows the user's
					// swipes.
					imgNameForShare = gallery_list.get(pager.getCurrentItem()).getPath();
		    		// The local copy is found by appending the server path to the media folder. A
		    		// path of a/b.jpg maps to external storage + /Miraren/Media/a/b.jpg.
		    		fileTOCheck = new File(Environment.getExternalStorageDirectory()+newFolder_receiverMiraren+"/"+imgNameForShare);
		    		// Rejects any path that resolves outside the media folder, for example through
		    		// ../ segments, before the file is read or shared.
		    		if(!isInsideMediaFolder(fileTOCheck)){
		    			Log.e("Image Path", "Invalid image path");
		    			return;
		    		}
		    		// An existing copy is shared at once. Otherwise the image is downloaded first,
		    		// and SaveImageForShareAsyncTask opens the share chooser after saving it.
		    		if(fileTOCheck.exists()){
		    			uriShare = Uri.fromFile(fileTOCheck);
		        		Intent share = new Intent();
		                share.setAction(Intent.ACTION_SEND);
		                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		                share.setType("image/*");
		                share.putExtra(Intent.EXTRA_STREAM, uriShare);
		                startActivity(Intent.createChooser(share, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.share_image))));
		    		} else {
		    			if(ConstantData.checkConnectivity(GalleryImage.this)){
		    				// The task saves under imgNameForShare, set above, so that field must
		    				// still hold this image's path when the task reaches onPostExecute.
		    				new SaveImageForShareAsyncTask().execute("http://gallery-host.example/WebPages/Company/Images/"+gallery_list.get(pager.getCurrentItem()).getPath());
		    			} else {
		    				ConstantData.showMessage(GalleryImage.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.network_unavailable)), null);
		    			}
		    		}
			        Log.e("Image Path", "http://gallery-host.example/WebPages/Company/Images/"+gallery_list.get(pos).getPath());
				}
			});
	        btnBack.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	        pager.setOnPageChangeListener(new OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					Log.e("Count", ""+position);
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
					// imgShare gets its listener only when onPageScrolled runs, and each scroll
					// callback replaces it with an identical one. Its handler repeats the header
					// share logic: check the path, share the local copy, or download it.
					imgShare.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							imgNameForShare = gallery_list.get(pager.getCurrentItem()).getPath();
							fileTOCheck = new File(Environment.getExternalStorageDirectory()+newFolder_receiverMiraren+"/"+imgNameForShare);
							if(!isInsideMediaFolder(fileTOCheck)){
								Log.e("Image Path", "Invalid image path");
								return;
							}
							if(fileTOCheck.exists()){
								uriShare = Uri.fromFile(fileTOCheck);
								Intent share = new Intent();
				                share.setAction(Intent.ACTION_SEND);
				                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				                share.setType("image/*");
				                share.putExtra(Intent.EXTRA_STREAM, uriShare);
				                startActivity(Intent.createChooser(share, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.share_image))));
							} else {
								if(ConstantData.checkConnectivity(GalleryImage.this)){
									new SaveImageForShareAsyncTask().execute("http://gallery-host.example/WebPages/Company/Images/"+gallery_list.get(pager.getCurrentItem()).getPath());
			    				} else {
			    					ConstantData.showMessage(GalleryImage.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.network_unavailable)), null);
			    				}
							}
						}
					});
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
	        dialog.show();
	        // These dim settings apply to the activity's own window behind the dialog, at 20
	        // percent, after the dialog is shown.
	        getWindow().getAttributes().dimAmount=0.2f;
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    }
	 	
	    /**
	     * Resolves the base folder and the file to canonical form, which collapses .. and symbolic
	     * links. Only a path that starts with the base plus a separator is accepted. With base
	     * /x/Miraren/Media, the base itself and a sibling such as /x/Miraren/Media2 both fail.
	     * Returns false if resolving either path throws.
	     */
	    private boolean isInsideMediaFolder(File file) {
	    	try {
	    		File base = new File(Environment.getExternalStorageDirectory()+newFolder_receiverMiraren).getCanonicalFile();
	    		return file.getCanonicalPath().startsWith(base.getPath() + File.separator);
	    	} catch (IOException e) {
	    		return false;
	    	}
	    }

	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key finishes with the same slide as the back button; the event is still
			// passed on to super.onKeyDown.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			return super.onKeyDown(keyCode, event);
		}
	    
	    /**
	     * Downloads one image URL in the background and saves it as a JPEG named by
	     * imgNameForShare under the media folder. It then opens the share chooser, or shows the
	     * technical error message if nothing could be decoded.
	     */
	    public class SaveImageForShareAsyncTask extends AsyncTask<String, Void, Bitmap>{

			   @Override
			    protected void onPreExecute() {
				   // The progress dialog is shown inside try so that a failure to show it is only
				   // logged and the download still runs.
				   try{
			            super.onPreExecute();
			            Utils.showOnlyProgressDialog(GalleryImage.this);
				   } catch(Exception e){
					   Log.e("Warning", ""+e);
				   }
			            
			    }
			  @Override
			    protected Bitmap doInBackground(String... params) {
			    	String imageUrl = params[0];
			          // Download Image from URL
			          InputStream input = null;
					try {
						Log.e("URL PARAM", params[0]);
						URL url = new URL(imageUrl);
						HttpURLConnection connection = (HttpURLConnection) url
								.openConnection();
						connection.setDoInput(true);
						connection.connect();
						input = connection.getInputStream();
						// Decode Bitmap
						return BitmapFactory.decodeStream(input);
					} catch (IOException e) {
						e.printStackTrace();
						Log.e("Error", e.toString());
					}
					// Reached only after an IOException; onPostExecute reports the null as a
					// technical error.
					return null;
			     }

			     @Override
			    protected void onPostExecute(Bitmap result) {
			    	try{
				        super.onPostExecute(result);
				        // Dismissed before any branch, so the spinner goes away on success and on
				        // failure.
				        Utils.dismissDialog();
	    			if (result != null) {
	    				File directshare=new File(Environment.getExternalStorageDirectory()+newFolder_receiverMiraren);
				    	Log.e("direct", ""+directshare);
				    	Log.e("result", result.toString());
					    // Creates the media folder and any missing parent folders on first use.
					    if(!directshare.exists()){
					        File wallpaperDirectory = new File(""+directshare);
					        wallpaperDirectory.mkdirs();
					    }
					    File file = new File(new File(""+directshare), imgNameForShare);
					    // The same containment check as in the click handlers, applied to the file
					    // actually about to be written.
					    if (!isInsideMediaFolder(file)) {
					    	Log.e("result", "Invalid image path");
					    	return;
					    }
					    uri = file.toString();
					    uriShare = Uri.fromFile(file);
					    // Any earlier copy is removed so that the freshly downloaded image
					    // replaces it.
					    if (file.exists())
					        file.delete();
					    try {
					        FileOutputStream out = new FileOutputStream(file);
					        // Quality 100 is the highest JPEG setting. The saved file is always
					        // JPEG, whatever format the server sent.
					        result.compress(Bitmap.CompressFormat.JPEG, 100, out);
					        out.flush();
					        out.close();
					        Log.e("FILE", ""+file.toString());
					    } catch (Exception e) {
					        Toast.makeText(getApplicationContext(), e.toString(),Toast.LENGTH_LONG).show();
					        e.printStackTrace();
					        // A file not fully written is neither shared nor kept for a later share.
					        file.delete();
					        return;
					    }
					    Log.e("uri", ""+uri);
				    		Log.e("direct", ""+directshare);
				    		Log.e("result", result.toString());
				    		// Shares through a file Uri with read permission granted. The saved
				    		// file stays in the folder, so the next share of this image takes the
				    		// direct path in the click handler.
				    		Intent share = new Intent();
		                    share.setAction(Intent.ACTION_SEND);
		                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		                    share.setType("image/*");
		                    share.putExtra(Intent.EXTRA_STREAM, uriShare);
		                    startActivity(Intent.createChooser(share, dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me),getResources().getString(R.string.share_image))));
		                } else {
		                	Log.e("result", "Error");
		                	ConstantData.showMessage(GalleryImage.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
		                }
			    	} catch(Exception e){
			    		Log.e("result", "Error");
			    	}
			    	
			     }

			 }
	    
	    /**
	     * Calls the GetImages SOAP method with AlbumId in the background. Then, on the UI thread,
	     * it parses the XML reply into gallery_list and binds the grid.
	     */
	    public class GetImageAsyTask extends AsyncTask<Void, Void, Void>{

	    	private static final String URL = "https://gallery-host.example/mServices/AlbumInsideImagesList.asmx";
	    	private static final String METHOD = "GetImages";
	    	private static final String SOAP_ACTION = "http://tempuri.org/GetImages";
	    	/**
	    	 * Stays null if the call throws. onPostExecute then fails when it reads response and
	    	 * ends up in its catch, which shows the technical error message.
	    	 */
	    	private String response = null;

	    	private static final String KEY_ALBUM_ID = "AlbumId";
			private static final String KEY_ALBUM_NAME = "AlbumName";
			private static final String KEY_UPLOAD_ID = "UploadId";
			private static final String KEY_PATH = "Path";
			private static final String KAY_TABLE = "Table";
			
	     @Override
		    protected void onPreExecute() {
	         super.onPreExecute();
	         Utils.showOnlyProgressDialog(GalleryImage.this);
		    }
	     @SuppressWarnings("null")
		@Override
		    protected Void doInBackground(Void... params) {
	    	 
	    	 SoapObject Request = new SoapObject("http://tempuri.org/",
						METHOD);
	    				Request.addProperty("AlbumId", AlbumId);
	    				Log.e("request--->",Request.toString());

	    				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
	    						SoapEnvelope.VER11);
	    				// dotNet mode makes ksoap2 encode the request in the form ASP.NET web
	    				// services expect.
	    				soapEnvelope.dotNet = true;

	    			
	    				soapEnvelope.setOutputSoapObject(Request);

	    				HttpTransportSE se = new HttpTransportSE(
	    						URL);

	    				try {
	    					se.call(SOAP_ACTION, soapEnvelope);
	    					// The response object's text is the XML table data that onPostExecute
	    					// parses.
	    					response = soapEnvelope.getResponse().toString();

	    				} catch (Exception e1) {
	    					

	    					Log.e("error", e1.toString());
	    				}
	         return null;
		    }
	     @Override
		    protected void onPostExecute(Void result) {
	         super.onPostExecute(result);
	         try {
				 Utils.dismissDialog();
			 XMLParser parser = new XMLParser();
			
			 // This exact reply, compared ignoring case, means the album has no images; the grid
			 // stays empty and no message is shown.
			 if(!response.equalsIgnoreCase("No Images list found")){
				 Log.e("Status", response); 
				 Document doc = parser.getDomElement(response);
				 // Each Table element is one image row. Its AlbumId, AlbumName, UploadId and Path
				 // children fill one GalleryImagesData.
				 NodeList nl = doc.getElementsByTagName(KAY_TABLE);
				 for(int i = 0; i<nl.getLength(); i++){
					   Element e = (Element) nl.item(i);
					   GalleryImagesData gid = new GalleryImagesData();
					   gid.setAlbumId(parser.getValue(e, KEY_ALBUM_ID));
					   gid.setAlbumName(parser.getValue(e, KEY_ALBUM_NAME));
					   gid.setUploadId(parser.getValue(e, KEY_UPLOAD_ID));
					   gid.setPath(parser.getValue(e, KEY_PATH));
					   gallery_list.add(gid);
					 }
				 // The adapter is created only after the loop, so the grid first appears with the
				 // whole list.
				 adapter = new CustomAdapter(GalleryImage.this, gallery_list);
					gv.setAdapter(adapter);
			 }
         
         } catch (Exception ex) {
    		 ex.printStackTrace();
    		 ConstantData.showMessage(GalleryImage.this, "", dbHelper.CountryWiseText(ConstantData.getLanguageFromSharedPreference(me), getResources().getString(R.string.technical_error_msg)), null);
  		}
		    }
	     
	     
	     
	}
	
	/**
	 * Pages over the image list. Each page inflates a zoomable image with a progress bar and loads
	 * the image through AdvertiseLoader. Pages are added to and removed from the pager's container
	 * directly.
	 */
	class CustomPagerAdapter extends PagerAdapter {
  
		AdvertiseLoader loader;
		Context mContext;
	    LayoutInflater mLayoutInflater;
	    ArrayList<GalleryImagesData> imageData;
	   
	    public class Holder
	    {
	    	TouchImageView imageView;
	    	ProgressBar pBar;
	    }
	

	    public CustomPagerAdapter(Context context,ArrayList<GalleryImagesData> imageData)
	    {
	        mContext = context;
	        this.imageData =imageData;
	        loader= new AdvertiseLoader(GalleryImage.this);
	      
	        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @Override
	    public int getCount()
	    {
	        return imageData.size();
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object)
	    {
	        // instantiateItem returns the page view itself as its key, so identity comparison is
	        // enough.
	        return view == object;
	    }

	    @Override
	    public Object instantiateItem(ViewGroup container, int position)
	    {
	    	Holder holder = new Holder();
	        View itemView = mLayoutInflater.inflate(R.layout.viewpager_item_three, container, false); 
	        holder.imageView=(TouchImageView) itemView.findViewById(R.id.flag);
	        holder.pBar=(ProgressBar)itemView.findViewById(R.id.pbar_viewpager);
	        // A path that is blank after trimming shows the launcher icon instead of starting a
	        // download.
	        if(imageData.get(position).getPath().trim().equalsIgnoreCase("")) {
	        holder.imageView.setImageResource(R.drawable.ic_launcher);
	        } else {
	        	loader.DisplayImage("http://gallery-host.example/WebPages/Company/Images/"+imageData.get(position).getPath(), holder.imageView,holder.pBar );
	        }
	        container.addView(itemView);

	        return itemView;
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object)
	    {
	        // The cast requires the root of viewpager_item_three to be a RelativeLayout.
	        container.removeView((RelativeLayout) object);
	    }

	}
	/**
	 * Adapter that fills the image grid
	 *
	 */
		
	    public class CustomAdapter extends BaseAdapter {

	    	/**
	    	 * Fills the grid with square cells that load images by path; tapping a cell opens the
	    	 * pager at that index.
	    	 */
	    	Context context;
			ArrayList<GalleryImagesData> list;
			private LayoutInflater inflater = null;
			AdvertiseLoader loader;
			

			public class Holder
		    {
				FixedAspectRatioImageView img;
		    	ProgressBar pbar_for_gallery;
		    	FrameLayout frameLayout;
		    	
		    }

			public CustomAdapter(Context c, ArrayList<GalleryImagesData> galleryImages) {
				context = c;
				list = galleryImages;
				inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				loader = new AdvertiseLoader(c);
			}

		
			public int getCount() {
				return list.size();
			}

		    /**
		     * Returns the position itself, not the GalleryImagesData entry.
		     */
		    public Object getItem(int position) {
		        return position;
		    }

		    public long getItemId(int position) {
		        return position;
		    }

		    public View getView(final int position, View convertView, ViewGroup parent) {
		    	// A new row is inflated on every call and convertView is ignored, so no cell
		    	// carries over an earlier image or listener.
		    	Holder holder= new Holder();
		    	View rowView;
		        rowView = inflater.inflate(R.layout.custom_grid, null);
		        holder.img=(FixedAspectRatioImageView) rowView.findViewById(R.id.imageView1);
		        holder.pbar_for_gallery=(ProgressBar)rowView.findViewById(R.id.pbar_for_gallery);
		        holder.frameLayout = (FrameLayout)rowView.findViewById(R.id.frameLayout);
		        // Wraps the shared square params in LinearLayout params, so every cell gets the
		        // width x width size from onCreate.
		        holder.frameLayout.setLayoutParams(new LinearLayout.LayoutParams(params));
		        
		        // A blank path shows the launcher icon; otherwise the loader fetches the image
		        // from the server and drives the cell's progress bar.
		        if(list.get(position).getPath().trim().equalsIgnoreCase("")) {
		        	holder.img.setImageResource(R.drawable.ic_launcher);
		        } else {
		        	loader.DisplayImage("http://gallery-host.example/WebPages/Company/Images/"+list.get(position).getPath(), holder.img, holder.pbar_for_gallery);
		        }
		        
		        rowView.setOnClickListener(new OnClickListener() {
		        	
					public void onClick(View v) {
					    
						// position is final and captured here, so each cell opens the pager at its
						// own index.
						showViewPagerDialog(position);
					}
				});
		        
		        return rowView;
		    }
	}
}
