package com.miraren;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.util.Log;

/**
 * Plain HTTP(S) requests to the PHP scripts.
 */
public class PHPService {

	/**
	 * GET of url with params as the query string (when not empty). Returns the body, or ""
	 * when the request fails.
	 */
	public static String doGet(String url, String params) {
		HttpURLConnection connection = null;
		try {
			if (params != null && params.length() > 0) {
				url = url + (url.contains("?") ? "&" : "?") + params;
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(ConstantData.TIMEOUT_MILLISEC);
			connection.setReadTimeout(ConstantData.TIMEOUT_MILLISEC);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("PHPService", "HTTP " + connection.getResponseCode() + " for " + url);
				return "";
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e("PHPService", "GET failed: " + e);
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
