/*
 * Stand-in for Google Play services' ConnectionResult (the library is not served here): how a
 * sign-in attempt of the GoogleApiClient stand-in failed.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int NETWORK_ERROR = 7;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
