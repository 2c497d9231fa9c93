// Stand-in for Google Play services (outside code that can't be had here): the outcome of a
// GoogleApiClient connection attempt, told by its error code (SUCCESS when it worked).
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
