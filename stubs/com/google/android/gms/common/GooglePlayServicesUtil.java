// Stand-in for Google Play services (outside code that can't be had here): the availability
// check. The services here are these stand-ins, which are always present.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
