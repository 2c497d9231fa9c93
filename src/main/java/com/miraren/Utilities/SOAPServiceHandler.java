package com.miraren.Utilities;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * This class will contain all web services related methods.
 * 
 */
public class SOAPServiceHandler {

	public static String NAMESPACE = "", METHOD_NAME = "", SOAP_ACTION = "",
			URL = "";
	public String response = "";

	/*
	 * Simple Service Call. No Parameter to be made with this method; it goes to the
	 * URL, namespace, method name and SOAP action set in the static fields.
	 */
	public String makeServiceCall() {
		
		return this.makeServiceCall(new NameValuePair[0]);
	}

	/*
	 * Service Call with Parameters to be added in SOAP Requests.
	 * The first three pairs hold the URL, the namespace and the method name;
	 * the remaining pairs are sent as request properties.
	 */
	public String makeServiceCall(NameValuePair[] nameValuePairsList) {
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		for (int i = 0; i < nameValuePairsList.length; i++) {

			System.out.println("Params Names : "
					+ nameValuePairsList[i].getName());
			System.out.println("Params Values : "
					+ nameValuePairsList[i].getValue());

			if (i == 0) {
				URL = nameValuePairsList[i].getValue();
				Log.e("URL",URL);
			}
			else if (i == 1) {
				NAMESPACE = nameValuePairsList[i].getValue();
				Log.e("NAMESPACE",NAMESPACE);
			}

			else if (i == 2) {

				METHOD_NAME = nameValuePairsList[i].getValue();
				Log.e("METHOD_NAME",METHOD_NAME);
				SOAP_ACTION = NAMESPACE + METHOD_NAME;
				
				// SOAP Request
				request = new SoapObject(NAMESPACE, METHOD_NAME);
			}

			else {
				PropertyInfo propertyInfo = new PropertyInfo();
				propertyInfo.setName(nameValuePairsList[i].getName());
				propertyInfo.setValue(nameValuePairsList[i].getValue());
				propertyInfo.setType(String.class);
				// Property which holds input parameters
				request.addProperty(propertyInfo);
			}

		}// End of List Loop

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);
		Log.e("SOAP_ACTION",SOAP_ACTION);
		// Android Http Transport Layer Service: HttpTransportSE
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapPrimitive serverresponse = (SoapPrimitive) envelope
					.getResponse();
			response = serverresponse.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;

	}

}
