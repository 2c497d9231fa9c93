package com.miraren.Utilities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraren.ConstantData;
import com.miraren.R;

public class NetConnectionActivity extends Activity {

	private LinearLayout linearTaptoRetry;
	private TextView txtHeaderInformation, txt_connection_lost, txt_retry;
	private RelativeLayout relative_internet_connection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retry_connection);

		linearTaptoRetry = (LinearLayout) findViewById(R.id.linearTaptoRetry);
		relative_internet_connection = (RelativeLayout) findViewById(R.id.relative_internet_connection);

		txt_connection_lost = (TextView) findViewById(R.id.txt_connection_lost);
		txt_retry = (TextView) findViewById(R.id.txt_retry);

		txtHeaderInformation = (TextView) findViewById(R.id.txt_header_information);

		Utils.setCommonFont(getApplication(), relative_internet_connection);
		ConstantData.getLableFromDb(this, getResources().getString(R.string.tap_to_retry), txt_retry);
		ConstantData.getLableFromDb(this, getResources().getString(R.string.app_name), txtHeaderInformation);
		ConstantData.getLableFromDb(this, getResources().getString(R.string.connection_lost),txt_connection_lost);

		Utils.setHeaderFont(this, txtHeaderInformation);
		linearTaptoRetry.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					if (ConstantData.checkConnectivity(getApplicationContext()))
					{
						finish();
					}

				} catch (Exception e)
				{
					Log.e("Error", e.toString());
				}

			}
		});

	}
	
	@Override
	public void onBackPressed() {
		
	}

}
