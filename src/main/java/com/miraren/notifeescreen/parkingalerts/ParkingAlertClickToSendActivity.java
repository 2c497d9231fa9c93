/*
 * Shows a searched plate number and, once the user confirms in a custom Yes/No popup, posts that
 * plate with a stored key and a receiver from the launching intent to a server as a form. onCreate
 * fills the fields that the background task later reads. The send button opens the popup, and its
 * Yes button checks connectivity and starts the task. The task shows a blocking progress dialog
 * and sends the request on a worker thread. It then reads the whole reply into the json field and
 * posts dialogs back to the UI thread: a notice when the reply is "1", or a message for each
 * network error type.
 */
package com.miraren.notifeescreen.parkingalerts;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miraren.ConstantData;
import com.miraren.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * As an ActivityGroup it can swap in child activities through replaceContentView; it is also the
 * click listener for its own send button.
 */
public class ParkingAlertClickToSendActivity extends ActivityGroup implements View.OnClickListener

{
	private Button btnSendMiraren = null;
	/**
	 * Chooses the request branch in doInBackground; no shown code reassigns it, so the form is
	 * sent by POST.
	 */
	private String method = "POST";
	/**
	 * Written on the worker thread and read in onPostExecute; it stays "" when the request throws
	 * before a reply is read.
	 */
	private String json = "";
	private InputStream is;
	private JSONObject jsonObject;
	private ProgressDialog progressDialog = null;
	private TextView txtSearchMirarenParkingAlert = null;
	private TextView txtCarNumber = null;
	private Typeface faceHeader;
	private Typeface faceButtonAndOtherContent;
	private TextView txtCarNumberValue = null;
	private CustomeAlertPopDiloge customDialog;
	private String SERVER_SEND_MIRAREN = "https://parking-service.example/webservice/push_parkingalert.php";
	
	/**
	 * Filled from the "rec" intent extra in onCreate and sent as the "rec" form field.
	 */
	private String receiver = "";
	private String strMobileNo = "";
	/**
	 * Filled from shared preferences in onCreate and sent as the "pk" form field.
	 */
	private String primaryKey = "";	
	private String searchVal="";
	@Override
	protected void onCreate(Bundle savedInstanceState)

	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.miraren_parking_alerts);
	
		// Must run before any send, since it sets primaryKey, which doInBackground posts.
		getMobileFromSharedPreference();
		receiver = getIntent().getStringExtra("rec");
		faceHeader = Typeface.createFromAsset(getAssets(),"fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(),"fonts/button_and_other_content.ttf");

		btnSendMiraren = (Button) findViewById(R.id.btnSendMiraren);
		btnSendMiraren.setOnClickListener(this);
		
		txtSearchMirarenParkingAlert =  (TextView) findViewById(R.id.txt_search_miraren_parking_alert);
		txtCarNumber =  (TextView) findViewById(R.id.txt_car_number);
		
		txtCarNumberValue =  (TextView) findViewById(R.id.txt_car_number_value);
		// The same value is shown here and later sent as "plate_no", so what the user confirms is
		// what goes to the server.
		searchVal = getIntent().getStringExtra("search_val");
		txtCarNumberValue.setText(searchVal);
		
		
		txtSearchMirarenParkingAlert.setTypeface(faceButtonAndOtherContent);
		txtCarNumber.setTypeface(faceButtonAndOtherContent);
		txtCarNumberValue.setTypeface(faceButtonAndOtherContent);
		btnSendMiraren.setTypeface(faceButtonAndOtherContent);
		
	}
	
  // passing data to server side and getting the response from serverside
	public class SendPushMirarenTask extends AsyncTask<Void, Void, Void>

	{

		@Override
		protected void onPreExecute()

		{

			super.onPreExecute();

			try {

				super.onPreExecute();

				// Not cancelable, so the user waits for the request; onPostExecute dismisses it on
				// both success and failure.
				progressDialog = new ProgressDialog(
						ParkingAlertClickToSendActivity.this);

				progressDialog.setCancelable(false);

				progressDialog.setMessage("Loading...");

				progressDialog.show();
			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		@Override
		protected Void doInBackground(Void... params)

		{

			try {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				// For plate "AB12", pk "7" and rec "9" the POST body becomes
				// plate_no=AB12&pk=7&rec=9.
				nameValuePairs.add(new BasicNameValuePair("plate_no",searchVal));
				nameValuePairs.add(new BasicNameValuePair("pk", primaryKey));
				nameValuePairs.add(new BasicNameValuePair("rec", receiver));

				Log.e("URL==>", SERVER_SEND_MIRAREN);

				Log.e("METHOD==>", method);

				Log.e("NameValue==> ", "" + nameValuePairs);

				if (method.equals("POST"))

				{

					DefaultHttpClient httpClient = new DefaultHttpClient();

					HttpPost httpPost = new HttpPost(SERVER_SEND_MIRAREN);

					// UrlEncodedFormEntity URL-encodes the pairs into a form body.
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					HttpResponse httpResponse = httpClient.execute(httpPost);

					org.apache.http.HttpEntity httpEntity = httpResponse
							.getEntity();

					is = httpEntity.getContent();

				}

				else if (method == "GET")

				{

					DefaultHttpClient httpClient = new DefaultHttpClient();

					// Builds the same pairs as a query string, e.g. plate_no=AB12&pk=7&rec=9,
					// which is appended after "?".
					String paramString = URLEncodedUtils.format(nameValuePairs,"utf-8");

					SERVER_SEND_MIRAREN += "?" + paramString;

					HttpGet httpGet = new HttpGet(SERVER_SEND_MIRAREN);

					HttpResponse httpResponse = httpClient.execute(httpGet);

					org.apache.http.HttpEntity httpEntity = httpResponse
							.getEntity();

					is = httpEntity.getContent();

				}

				// readLine drops line breaks, so a reply of "1" followed by a newline is collected
				// as "1".
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);

				StringBuilder sb = new StringBuilder();

				String line = null;

				while ((line = reader.readLine()) != null)

				{

					sb.append(line);
				}

				is.close();

				json = sb.toString();

				Log.e("response msg===> ", json.toString());

				// Runs on this worker thread; handlePostDetails posts its dialog to the UI thread
				// itself.
				handlePostDetails(json);

			}

			catch (HttpHostConnectException e)

			{

				// HttpHostConnectException is a SocketException subtype, so it must be caught
				// first or the later catch would make this one unreachable. Every branch calls
				// showMessage, which hops to the UI thread.
				e.printStackTrace();

				Log.e("Exception in doInBackground - ParkingAlert===> ",e.toString());

				showMessage("Error", "Can Not Connect To Server.", null);
			}

			catch (SocketException e)

			{

				e.printStackTrace();

				Log.e("Exception in doInBackground - ParkingAlert===> ",
						e.toString());

				showMessage("Error", "Internet Connection Unavailable.", null);
			} catch (UnknownHostException e)

			{

				e.printStackTrace();

				Log.e("Exception in doInBackground - ParkingAlert===> ",e.toString());

				showMessage("Error", "Internet Connection Unavailable.", null);

			}

			catch (SocketTimeoutException e)

			{

				e.printStackTrace();

				Log.e("Exception in doInBackground - ParkingAlert===> ",e.toString());

				showMessage("Error", "Internet Connection Unavailable.", null);

			}

			catch (ConnectTimeoutException e)

			{

				e.printStackTrace();

				Log.e("Exception in doInBackground - ParkingAlert===> ",e.toString());

				// ConnectTimeoutException and SocketTimeoutException are separate types, so a
				// connect timeout gets its own message.
				showMessage("Error", "Internet Connection Time Out.", null);

			}

			catch (Exception e)

			{

				e.printStackTrace();

				Log.e("Exception in doInBackground - ParkingAlert===> ",e.toString());

				showMessage("Error", "Please Try Again.", null);

			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result)

		{

			try {

				// Dismissed before parsing so the dialog closes even when parsing throws.
				progressDialog.dismiss();

				// Only logs a "success" field when the reply is a JSON object; a reply of "1" or
				// "" makes this throw into the catch, which is silent apart from the stack trace.
				jsonObject = new JSONObject(json);

				String success = jsonObject.getString("success");

				Log.e("Success", success);

			} catch (Exception e)

			{

				e.printStackTrace();

			}

		}

	}

	// showing the response from server dialog
	private void handlePostDetails(final String json)

	{

		runOnUiThread(new Runnable() {
			public void run() {
				try {

					Log.e("JSON", json);

					// Trimming makes " 1 " count as success too; any other reply shows no dialog
					// here.
					if (json.trim().equalsIgnoreCase("1")

					) {
						// Built on the hosting group activity rather than on this child.
						final AlertDialog.Builder builder = new AlertDialog.Builder(getParent());

					    final AlertDialog alertDialog = builder.create();
                     
					    alertDialog.setTitle("Information");
						alertDialog.setMessage("Notification Alert Sent Successfully");
				        
						alertDialog.setCancelable(false);
						alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								alertDialog.dismiss();
							}
						
						});
						alertDialog.show();
					}
				}

				catch (Exception e)

				{

				}

			}
		});

	}
	/**
	 * Starts the intent as a child under id with FLAG_ACTIVITY_CLEAR_TOP and shows its decor view
	 * as this group's content; failures are only logged.
	 */
	public void replaceContentView(String id, Intent newIntent) {
		try {
			View view = getLocalActivityManager().startActivity(id, newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			this.setContentView(view);
		} catch (Exception e) {
			Log.e("Warning", "" + e);
		}
	}
	//showing the message 
	private void showMessage(final String title, final String message,
			final View view)

	{

		try {

			// Posting to the UI thread lets doInBackground call this from the worker thread.
			runOnUiThread(new Runnable() {

				public void run()

				{
                    final AlertDialog.Builder builder = new AlertDialog.Builder(ParkingAlertClickToSendActivity.this);
                    
                    
        		    
                    final AlertDialog alertDialog = builder.create();
                    
                    // An empty title leaves the dialog without one; the shown callers always pass
                    // a title.
                    if (!title.equals(""))

					{
                    	alertDialog.setTitle(title);
					}
                    
				    alertDialog.setMessage(message);
				        
					alertDialog.setCancelable(false);
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// When a view is given, OK returns focus to it; the shown callers pass
							// null.
							if (view != null)

							{

								view.requestFocus();

							}
                          
							
						}
					
					});
					alertDialog.show();

				}

			});

		} catch (Exception e)

		{

			e.printStackTrace();

		}

	}

	//cliking listener of the button
	@Override
	public  void onClick(View v)

	{

		try {

			switch (v.getId())

			{
			// Only the send button is handled; other ids fall through.
			case R.id.btnSendMiraren:
				sendMirarenClick();
				break;
			

			}

		} catch (Exception e)

		{

			e.printStackTrace();

		}

	}

	private void sendMirarenClick() {

		// Uses the parent activity as context, like the success dialog.
		customDialog = new CustomeAlertPopDiloge(getParent());

		// Requested before show, because the window feature must be set before the dialog's
		// content is created in onCreate.
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.show();

	}

	// customed Popup Dailog class
	public class CustomeAlertPopDiloge extends Dialog implements
			android.view.View.OnClickListener {

		ImageView imageCrossCustomPopup;
		TextView txtInformationCustomPopup;
		Button btnYesCustomePopupDialog;
		Button btnNoCustomePopupDialog;

		public CustomeAlertPopDiloge(Context context)

		{
			super(context);

		}

		@Override
		protected void onCreate(Bundle savedInstanceState)

		{

			try {

				super.onCreate(savedInstanceState);

				setContentView(R.layout.custom_popup_layout);

				txtInformationCustomPopup = (TextView) findViewById(R.id.txt_information_custom_popup);

				imageCrossCustomPopup = (ImageView) findViewById(R.id.image_cross_custom_popup);

				imageCrossCustomPopup.setOnClickListener(this);

				btnYesCustomePopupDialog = (Button) findViewById(R.id.btn_yes_custom_popup_layout);

				btnNoCustomePopupDialog = (Button) findViewById(R.id.btn_no_custom_popup_layout);

				btnYesCustomePopupDialog.setTypeface(faceButtonAndOtherContent);

				btnNoCustomePopupDialog.setTypeface(faceButtonAndOtherContent);

				txtInformationCustomPopup.setTypeface(faceButtonAndOtherContent);

				btnYesCustomePopupDialog.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v)

						{

							// Yes sends the alert when online and shows a message when offline. The
							// popup closes in both cases.
							if (!ConstantData.checkConnectivity(
									getApplicationContext())) {
								showMessage("Information",
										"Network Connection not available.",
										null);

							} else {
								// A new task is made on each click because an AsyncTask instance
								// can run only once.
								new SendPushMirarenTask().execute();
							}
							customDialog.dismiss();

						}

					});

				btnNoCustomePopupDialog.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v)

						{
							customDialog.dismiss();

						}

					});

				// A transparent window background lets the popup layout's own shape show.
				customDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

				customDialog.setCanceledOnTouchOutside(true);

				customDialog.dismiss();

				customDialog.setCancelable(true);
				// Stretches the popup to full width while its height follows its content.
				getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			} catch (Exception e)

			{
				 Log.e("Warning", ""+e);

					

			}

		}

		@Override
		public void onClick(View v)

		{
			try {
				// This listener is registered only on the cross image; Yes and No use their own
				// listeners set in onCreate.
				if (v == btnNoCustomePopupDialog)

					customDialog.dismiss();

				if (v == btnYesCustomePopupDialog)

					customDialog.dismiss();

				if (v == imageCrossCustomPopup)

					customDialog.dismiss();
			} catch (Exception e) {
			   Log.e("Warning", ""+e);

					

			
			}

		}

	}

	public void getMobileFromSharedPreference()

	{

		// Missing keys give "", so pk is sent empty when nothing is stored.
		SharedPreferences activityPreference = getSharedPreferences("ActivityPREF", MODE_PRIVATE);

		// Read here, but no shown code sends the number.
		strMobileNo = activityPreference.getString("mobile", "");

		primaryKey = activityPreference.getString("primaryKey", "");
		Log.e("primary Key", primaryKey);

	}

}
