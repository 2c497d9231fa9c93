package com.miraren.Utilities;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.miraren.ConstantData;
import com.miraren.R;
import com.miraren.notifeescreen.MirarenScreenActivity;
import com.miraren.notifeescreen.miraren.MirarenActivity;

public class GcmIntentService extends IntentService {
	public static final int NOTIFICATION_ID = 1;

	public static String BROADCAST_ACTION = "com.miraren.Utilities.Reciver";

	Context context;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		String msg = intent.getStringExtra("message");
		context = this;

		if (msg != null) 
		{
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			// The getMessageType() intent parameter must be the intent you
			// received in your BroadcastReceiver.
			String messageType = gcm.getMessageType(intent);

			if (!extras.isEmpty()) { // has effect of unparcelling Bundle
				/**
				 * Filter messages based on message type. Since it is likely
				 * that GCM will be extended in the future with new message
				 * types, just ignore any message types you're not interested
				 * in, or that you don't recognize.
				 * */
				if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
						.equals(messageType)) {
					showNotification("Send error: " + extras.toString());
				} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
						.equals(messageType)) {
					showNotification("Deleted messages on server: "
							+ extras.toString());
				}

				else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
						.equals(messageType)) {
				
					if(ConstantData.getUserIdFromSharedPreference(this).trim().length()>0)
					{
						Intent broadcastIntent = new Intent(BROADCAST_ACTION);
						sendBroadcast(broadcastIntent);
						generateNotification(context, msg);
					}
					
				}

			}
			// Release the wake lock provided by the WakefulBroadcastReceiver.
			GcmBroadcastReceiver.completeWakefulIntent(intent);
		}

	}

	private void generateNotification(Context context, String Msg) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, Msg, when);
		String title = getString(R.string.app_name);

		Intent notificationIntent = new Intent(GcmIntentService.this,
				MirarenScreenActivity.class);
		// set intent so it does not start a new activity
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(GcmIntentService.this,
				0, notificationIntent, 0);
		notification = new Notification.Builder(GcmIntentService.this).setSmallIcon(icon).setTicker(Msg).setWhen(when)
				.setContentTitle(title).setContentText(Msg).setContentIntent(contentIntent).build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Set the notification sound
		notification.defaults |= Notification.DEFAULT_SOUND;
		// Set the notification vibration
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		notificationManager.notify(0, notification);
	}

	private void showNotification(String msg) {
		int icon = R.drawable.ic_launcher;

		Intent notifyIntent = new Intent(GcmIntentService.this, MirarenActivity.class);
		notifyIntent.putExtra("fromNotif", NOTIFICATION_ID);

		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
				notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		Notification notification = mBuilder
				.setSmallIcon(icon)
				.setTicker("Miraren")
				.setAutoCancel(true)
				.setContentTitle("Miraren")
				.setContentIntent(resultPendingIntent)
				.setSound(
						RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setLargeIcon(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_launcher)).setContentText(msg)
				.build();

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_ID, notification);

	}

}
