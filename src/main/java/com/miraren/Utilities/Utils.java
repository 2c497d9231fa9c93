package com.miraren.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

/**
 * Shared static helpers: the progress and message dialogs, fonts, connectivity,
 * Play services, the stored GCM id, phone number check and reply time.
 */
public class Utils {

	private static Dialog progressDialog;
	private static Typeface faceHeader, faceContent, faceRow;

	/**
	 * Shows a spinner without a message. Any dialog still open from an earlier call is
	 * closed first, so dismissDialog always closes the one that is showing.
	 */
	public static void showOnlyProgressDialog(Context context) {
		dismissDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Closes the dialog opened by showOnlyProgressDialog; does nothing when none is open.
	 */
	public static void dismissDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		progressDialog = null;
	}

	/**
	 * Message with a single OK button that only closes it. Literal texts: it is used before
	 * the label table exists.
	 */
	public static void showOneButtonDialog(Activity activity, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", null);
		builder.show();
	}

	public static boolean checkConnectivity(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	public static boolean checkPlayServices(Context context) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (resultCode != ConnectionResult.SUCCESS) {
			Log.e("Utils", "Google Play services not available: " + resultCode);
			return false;
		}
		return true;
	}

	/**
	 * Sets the content font on every text view (buttons and edit texts too) under the group.
	 */
	public static void setCommonFont(Context context, ViewGroup group) {
		if (faceContent == null) {
			faceContent = Typeface.createFromAsset(context.getAssets(), "fonts/button_and_other_content.ttf");
		}
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				setCommonFont(context, (ViewGroup) child);
			} else if (child instanceof TextView) {
				((TextView) child).setTypeface(faceContent);
			}
		}
	}

	public static void setHeaderFont(Context context, TextView textView) {
		if (faceHeader == null) {
			faceHeader = Typeface.createFromAsset(context.getAssets(), "fonts/header.ttf");
		}
		textView.setTypeface(faceHeader);
	}

	/**
	 * Font of a list row's text (language and country lists), as the category rows use.
	 */
	public static void setFont(Context context, TextView textView) {
		if (faceRow == null) {
			faceRow = Typeface.createFromAsset(context.getAssets(), "fonts/arial.ttf");
		}
		textView.setTypeface(faceRow);
	}

	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focusedView = activity.getCurrentFocus();
		if (focusedView != null) {
			inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
	}

	/**
	 * The GCM id RegistrationActivity stored; "" when there is none.
	 */
	public static String getRegistrationId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("MirarenPreference", Context.MODE_PRIVATE);
		return preferences.getString("registration_id", "");
	}

	/**
	 * True when the number is a valid phone number of the region with this ISO code.
	 */
	public static boolean isNumberValid(String number, String isoCode) {
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		try {
			PhoneNumber phoneNumber = phoneUtil.parse(number, isoCode);
			return phoneUtil.isValidNumber(phoneNumber);
		} catch (NumberParseException e) {
			Log.e("Utils", "Invalid number: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Whole minutes from a "yyyy-MM-dd HH:mm:ss" time until now.
	 */
	public static long getTimeDiff(String dateTime) throws ParseException {
		Date then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
		return (new Date().getTime() - then.getTime()) / (60 * 1000);
	}
}
