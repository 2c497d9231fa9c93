package com.miraren;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcast helper; receivers must filter DISPLAY_MESSAGE_ACTION and read the text from
 * EXTRA_MESSAGE.
 */
public final class CommonUtilities {

    static final String TAG = "AndroidHive GCM";
    // Google project id
    public static final String SENDER_ID = "YOUR_SENDER_ID";

    public static final String DISPLAY_MESSAGE_ACTION =
            "com.androidhive.pushnotifications.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";

    //  Notifies UI to display a message.
    static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        // Delivered only to matching receivers registered by this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
