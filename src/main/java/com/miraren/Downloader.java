package com.miraren;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.util.Log;

/**
 * Downloads a file over HTTP into a local file.
 */
public class Downloader {

	/**
	 * Writes the body of a GET of fileUrl into target, replacing its contents. Runs on the
	 * caller's thread. On failure target is deleted, so no partial or empty file stays behind.
	 */
	public static void DownloadFile(String fileUrl, File target) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(fileUrl).openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(ConstantData.TIMEOUT_MILLISEC);
			connection.setReadTimeout(ConstantData.TIMEOUT_MILLISEC);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (Exception e) {
			Log.e("Downloader", "Download of " + fileUrl + " failed: " + e);
			target.delete();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
