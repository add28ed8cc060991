/*
 * Signs the player in through a GoogleApiClient that setup builds, so setup has to run before any
 * method that uses the client; the client's callbacks become calls on one GameHelperListener.
 * Automatic sign-in comes from onStart, capped by mMaxAutoSignInAttempts over the helper's whole
 * life. Explicit sign-in comes from beginUserInitiatedSignIn, and both end in onConnected or
 * onConnectionFailed. signOut, also reached through a reconnect-required activity result, sets
 * mSignedOut so that onStart stops connecting until the next explicit sign-in. onStop disconnects
 * without touching that flag.
 */
package com.evsavex.ys2x.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesActivityResultCodes;

/**
 * Signs the player in and out of Google Play Games and tells its listener how sign-in ended. It
 * follows the host activity's start and stop.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "GameHelper";

    /**
     * Only logged by setup; the client built there is the same whatever this value is.
     */
    public static final int CLIENT_GAMES = 0x01;

    public interface GameHelperListener {
        void onSignInFailed();
        void onSignInSucceeded();
    }

    private Activity           mActivity;
    private int                mRequestedClients;
    private GameHelperListener mListener;
    private GoogleApiClient    mGoogleApiClient;
    private boolean            mDebugLog = false;
    private int                mMaxAutoSignInAttempts = 3;
    /**
     * Nothing resets this count, so with the default maximum of 3 the fourth onStart without a
     * session no longer connects, however far apart the starts are.
     */
    private int                mAutoSignInAttempts = 0;
    /**
     * Set when the player signs out; no automatic sign-in happens until the next explicit one.
     */
    private boolean            mSignedOut = false;

    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
        mRequestedClients = clientsToUse;
    }

    public void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
    }

    public void setMaxAutoSignInAttempts(int max) {
        mMaxAutoSignInAttempts = max;
    }

    public void setup(GameHelperListener listener) {
        debugLog("Setup: requested clients " + mRequestedClients);
        mListener = listener;
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity, this, this).build();
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public boolean isSignedIn() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    public boolean isSignedOut() {
        return mSignedOut;
    }

    public void beginUserInitiatedSignIn() {
        debugLog("beginUserInitiatedSignIn");
        mSignedOut = false;
        if (isSignedIn())
            mListener.onSignInSucceeded();
        else
            mGoogleApiClient.connect();
    }

    public void signOut() {
        debugLog("signOut");
        mSignedOut = true;
        mGoogleApiClient.disconnect();
    }

    public void onStart(Activity activity) {
        // Only the stored activity changes; the client keeps the activity given to its builder in
        // setup.
        mActivity = activity;
        // Signs in by itself only while automatic attempts remain and the player has not signed out.
        if (!mSignedOut && !isSignedIn() && mAutoSignInAttempts < mMaxAutoSignInAttempts) {
            // The attempt is counted before connecting, so failed attempts use up the allowance
            // too.
            mAutoSignInAttempts++;
            debugLog("onStart: automatic sign-in attempt " + mAutoSignInAttempts);
            mGoogleApiClient.connect();
        }
    }

    public void onStop() {
        debugLog("onStop");
        mGoogleApiClient.disconnect();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A Games screen that answers RESULT_RECONNECT_REQUIRED has lost the player's session.
        if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
            debugLog("onActivityResult: reconnect required, signing out");
            signOut();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        debugLog("onConnected: signed in");
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        debugLog("onConnectionFailed: error " + result.getErrorCode());
        // Failure changes neither mSignedOut nor the attempt count, so the next onStart retries
        // while attempts remain.
        mListener.onSignInFailed();
    }

    private void debugLog(String message) {
        if (mDebugLog)
            Log.d(TAG, message);
    }
}
