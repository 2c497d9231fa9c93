// Stand-in for Google Play services (outside code that can't be had here): the location API.
// FusedLocationApi.getLastLocation gives the device's last known location from LocationManager
// (GPS, then network, then passive provider), or null when there is none.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocation FusedLocationApi = new FusedLocation();

    public static final class FusedLocation {

        private static final String[] PROVIDERS = {
                LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };

        private FusedLocation() {
        }

        public Location getLastLocation(GoogleApiClient client) {
            if (!client.hasApi(API)) {
                throw new IllegalArgumentException("GoogleApiClient was not built with LocationServices.API");
            }
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            LocationManager manager =
                    (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            for (String provider : PROVIDERS) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null) {
                        return location;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission for, or no such, provider: try the next one
                }
            }
            return null;
        }
    }
}
