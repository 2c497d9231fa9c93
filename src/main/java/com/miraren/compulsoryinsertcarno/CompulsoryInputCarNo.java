/*
 * Asks the user for a vehicle number and then moves on to the settings screen, recording the
 * choice in the "MirarenPreference" shared preferences. onCreate inflates the layout, applies two
 * asset fonts, wires three buttons to onClick and opens the preference store. onClick dispatches
 * by view id. Continue needs a non-empty field and stores the trimmed number with parking switched
 * on. Skip stores parking switched off. Both commit before starting SettingActivity and finishing,
 * and the clear button only empties the field. showMessage can post a modal dialog from any
 * thread.
 */
package com.miraren.compulsoryinsertcarno;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miraren.R;
import com.miraren.more.setting.SettingActivity;

import java.io.InputStream;

/**
 * The Class CompulsoryInputCarNo.
 */
public class CompulsoryInputCarNo extends Activity implements View.OnClickListener {
	/** The preferences. */
	private SharedPreferences preferences;
	
	/** The reg id. */
	String regId = null;
	
	/** The method. */
	String method = "POST";
	
	/** The json. */
	String json = "";
	
	/** The input stream. */
	InputStream inputStream = null;
	
	/** The mobile no. */
	String mobileNo = "";
	
	/** The str mobile no. */
	String strMobileNo = "";
	
	/** The face button and other content. */
	private Typeface faceHeader, faceButtonAndOtherContent;
	
	/** The btn continue. */
	private Button btnContinue = null;
	
	/** The btn cancel. */
	private Button btnCancel = null;
	
	/** The btn cancel parking. */
	private Button btnCancelParking;
	
	/** The txt enter. */
	private TextView txtEnter = null;
	
	/** The txt wrong. */
	private TextView txtWrong = null;
	
	/** The txt header information. */
	private TextView txtHeaderInformation = null;
	
	/** The edt parking. */
	private EditText edtParking = null;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compulsory_input_car_no);

		// Each face is created once here and shared by every view styled below, so a font change
		// needs only these paths.
		faceHeader = Typeface.createFromAsset(getAssets(),
				"fonts/header.ttf");
		faceButtonAndOtherContent = Typeface.createFromAsset(getAssets(),
				"fonts/button_and_other_content.ttf");

		btnCancel = (Button) findViewById(R.id.btn_cancel_compulsory);
		btnCancel.setOnClickListener(this);

		btnContinue = (Button) findViewById(R.id.btn_continue_compulsory);
		btnContinue.setOnClickListener(this);

		edtParking = (EditText) findViewById(R.id.edit_parking_compulsory);

		txtEnter = (TextView) findViewById(R.id.txt_enter_car_compulsory);
		txtWrong = (TextView) findViewById(R.id.txt_send_compulsory);
		txtHeaderInformation = (TextView) findViewById(R.id.txt_header_information);

		btnCancelParking = (Button) findViewById(R.id.btn_cancel_parking);
		btnCancelParking.setOnClickListener(this);

		txtEnter.setTypeface(faceButtonAndOtherContent);
		txtWrong.setTypeface(faceButtonAndOtherContent);
		txtHeaderInformation.setTypeface(faceHeader);

		btnCancel.setTypeface(faceButtonAndOtherContent);
		btnContinue.setTypeface(faceButtonAndOtherContent);
		edtParking.setTypeface(faceButtonAndOtherContent);

		// Must be assigned before any click arrives, because both the continue and skip handlers
		// write through this store without a null check.
		preferences = getSharedPreferences("MirarenPreference",
				Context.MODE_PRIVATE);

	}

	/**
	 * Show message.
	 *
	 * @param title the title
	 * @param message the message
	 * @param view the view
	 */
	private void showMessage(final String title, final String message,
			final View view) {
		try {
			// The dialog is built inside runOnUiThread so callers on a background thread can still
			// show it, since dialogs must be created on the UI thread.
			runOnUiThread(new Runnable() {

				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							CompulsoryInputCarNo.this);
					AlertDialog alertDialog = builder.create();
					// title must be non-null because equals is called on it; an empty title leaves
					// the dialog with no title bar text.
					if (!title.equals("")) {
						alertDialog.setTitle(title);
					}
					alertDialog.setMessage(message);
					// With cancel disabled, only the OK button closes the dialog, and it then
					// moves focus to the given view when one was passed.
					alertDialog.setCancelable(false);
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (view != null) {
										view.requestFocus();
									}
								}
							});
					alertDialog.show();

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		try {

			// Ids other than the three buttons fall through to default and do nothing; any
			// exception from a handler is caught and printed so a click never crashes the screen.
			switch (v.getId()) {

			case R.id.btn_continue_compulsory:
				btn_continue_compulsory_Click();
				break;
			case R.id.btn_cancel_compulsory:
				btn_skip_compulsory_Click();
				break;

			case R.id.btn_cancel_parking:
				btn_cancel_parking_Click();
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Btn_continue_compulsory_ click.
	 */
	private void btn_continue_compulsory_Click() {
		try {
			// Only exactly empty text is rejected; the error is shown on the focused field and
			// nothing is saved or started.
			if (edtParking.getText().toString().equalsIgnoreCase("")) {
				edtParking.requestFocus();
				edtParking.setError("Please enter vehicle number.");
			} else {
				Intent intentSettings = new Intent(
						CompulsoryInputCarNo.this, SettingActivity.class);
				// Four keys are written together: the trimmed car_no, isSkip false, parkingStatus
				// "on" and fromCompulsory true.
				SharedPreferences.Editor edt = preferences.edit();
				edt.putString("car_no", edtParking.getText().toString().trim());
				edt.putBoolean("isSkip", false);
				edt.putString("parkingStatus", "on");
				edt.putBoolean("fromCompulsory", true);
				// commit writes synchronously, so SettingActivity sees these values when it
				// starts; finish then removes this screen so back does not return to it.
				edt.commit();
				startActivity(intentSettings);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Btn_skip_compulsory_ click.
	 */
	private void btn_skip_compulsory_Click() {
		try {

			// Skip writes only isSkip true and parkingStatus "off", so any car_no or
			// fromCompulsory saved earlier stays as it was.
			Intent intentSettings = new Intent(CompulsoryInputCarNo.this,
					SettingActivity.class);
			SharedPreferences.Editor edt = preferences.edit();
			edt.putBoolean("isSkip", true);
			edt.putString("parkingStatus", "off");
			edt.commit();
			startActivity(intentSettings);
			finish();
		} catch (Exception e) {

		}
	}

	/**
	 * Btn_cancel_parking_ click.
	 */
	private void btn_cancel_parking_Click() {
		try {
			// Only the text is cleared; no preference is touched until continue or skip is
			// pressed.
			edtParking.setText("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
