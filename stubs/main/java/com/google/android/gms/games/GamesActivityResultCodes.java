/*
 * Stand-in for the Play Games result code that GameHelper reads (the library is not served here).
 */
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
}
