package com.miraren.Utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.miraren.ConstantData;

import java.io.IOException;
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

public class AlarmReceiver extends BroadcastReceiver implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private Location mLastLocation;

	// Google client to interact with Google API
	private GoogleApiClient mGoogleApiClient;

	double latitude, longitude;

	Context receiverContext;

	private Object response;
	private String SOAP_ACTION_UPDATE_LOCATION = "http://tempuri.org/UpdateLocation";
	private String Method = "UpdateLocation";
	private String Status = "";
	static final String KEY_Table = "Table";


	private String area, city;

	@Override
	public void onReceive(Context context, Intent intent) {

		receiverContext = context;
		if (Utils.checkPlayServices(receiverContext)) {
			buildGoogleApiClient();

			if (mGoogleApiClient != null) {
				mGoogleApiClient.connect();
			}

		}

	}

	/**
	 * Creating google api client object
	 * */
	protected synchronized void buildGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(receiverContext)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
	}

	@Override
	public void onConnected(Bundle bundle) {

		getLocation();

	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	/**
	 * Reads the last known location, resolves area and city and sends them to the server
	 * */
	private void getLocation() {
		mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

		 if (mLastLocation != null) 
		 {
			 latitude = mLastLocation.getLatitude(); 
			 longitude = mLastLocation.getLongitude();
			 
			 //Get area and city from the lat long
			 Geocoder geocoder = new Geocoder(receiverContext, Locale.getDefault());
			 
			 List<Address> addresses = null;
			try {
				addresses = geocoder.getFromLocation(latitude, longitude, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (addresses == null || addresses.isEmpty()) {
				Log.e("Location error ", "Couldn't resolve an address for the location");
				return;
			}
			
			area = addresses.get(0).getAddressLine(1);
		    city = addresses.get(0).getLocality();
		      
		    Log.e("Current Location: ", "latitude: " + latitude + " longitude: " + longitude);
		    Log.e("Current City: ", "" + city);
		    Log.e("Current Area: ", "" + area);
		    
		    if(ConstantData.checkConnectivity(receiverContext))
		    {
		    	Log.e("Webservice", "Runned");
		    	new UpdateLocationAsync().execute();
		    }
			
		 }
		 else
		 {
			Log.e("Location error ", "Couldn't get the location. Make sure location is enabled on the device");
		 }
	}
	
	public class UpdateLocationAsync extends AsyncTask<Void, Void, String> {

		String Error = null;
		
		@Override
		protected void onPreExecute() {
			try{
			super.onPreExecute();
			}catch(Exception e)
			{
				Log.e("Warning",e+ "in pre execute");
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(Void... params) {

			TelephonyManager telephonyManager = (TelephonyManager) receiverContext.getSystemService(Context.TELEPHONY_SERVICE);

			SoapObject Request = new SoapObject("http://tempuri.org/", Method);

			Request.addProperty("Area",area);
			Request.addProperty("lat_long", (latitude+","+longitude));
			Request.addProperty("City",city);
			 Request.addProperty("UserId",ConstantData.getUserIdFromSharedPreference(receiverContext));
			Log.e("request--->", Request.toString());

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			MarshalBase64 marshal = new MarshalBase64();
			marshal.register(soapEnvelope);
			soapEnvelope.dotNet = true;

			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE httpTransport = new HttpTransportSE(
					"https://mobile-services.example/mservices/UpdateUserLocation.asmx");
			try {
				httpTransport.call(SOAP_ACTION_UPDATE_LOCATION, soapEnvelope);
				response = soapEnvelope.getResponse();

				Log.e("result", response.toString());
			} catch (Exception exception) {
				response = exception.toString();
				Error = response.toString(); 
				Log.e("error", exception.toString());
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String Error) {
			try {
				super.onPostExecute(Error);

				if (Error == null) {
					XMLParser parser = new XMLParser();
					Document doc = parser.getDomElement(response.toString());
					NodeList nl = doc.getElementsByTagName(KEY_Table);

					for (int i = 0; i < nl.getLength(); i++) {

						Element e = (Element) nl.item(i);

						Status = parser.getValue(e, "Status");
						Log.e("Status", Status);
					}
				}

			} catch (Exception e) {
				Log.e("Warning",e+ "in post execute");
			}
		}

	}

}
