/*
 * Google Play Games backend for the social layer, built on the project's GameHelper. The
 * constructor configures the helper for the games client and registers this object as its sign-in
 * listener. connect begins a user-initiated sign-in, and disconnect signs out. Achievement, score
 * and screen calls act only while signed in and otherwise do nothing. onStart, onStop and
 * onActivityResult are passed straight to the helper.
 */
package com.evsavex.ys2x.social;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.Games;

public final class GooglePlayGameServices implements SocialInterface, SocialActivityInterface, GameHelper.GameHelperListener {
    private final String DEBUG_TAG        = "GPGS";
    /**
     * Request code for the achievements screen; showLeaderboards reuses it, so results from both
     * screens arrive with the same code.
     */
    private final int    REQUEST_ACHIEVEMENTS = 0x1000;

    private Activity    activity;
    private GameHelper  gameHelper;

    public GooglePlayGameServices(final Activity _activity) {
        activity    = _activity;

        // Creating GAME HELPER
        gameHelper = new GameHelper(activity, GameHelper.CLIENT_GAMES);
        gameHelper.enableDebugLog(true);
        // The automatic sign-in attempt limit is set to zero before setup(this) registers this
        // object as the helper's listener.
        gameHelper.setMaxAutoSignInAttempts(0);
        gameHelper.setup(this);

        loadAchievements();
    }

    public void loadAchievements(){
    }

    static public native void nativeSetAchievement(String achievement, float progress);

    @Override
    public void connect() {
        gameHelper.beginUserInitiatedSignIn();
    }

    @Override
    public void disconnect() {
        gameHelper.signOut();
    }

    @Override
    public void postAchievement(String achievementID, boolean bIncremental) {
        if (gameHelper.isSignedIn()) {
            // An incremental achievement advances by one step on each call; any other achievement
            // is unlocked outright.
            if (bIncremental)
                Games.Achievements.increment(gameHelper.getApiClient(), achievementID, 1);
            else
                Games.Achievements.unlock(gameHelper.getApiClient(), achievementID);
        }

    }

    @Override
    public boolean postScore(String leaderboardID, int score) {
        if (gameHelper.isSignedIn()) {
            Games.Leaderboards.submitScore(gameHelper.getApiClient(), leaderboardID, score);
            // True means only that the score was submitted while signed in, not that the server
            // accepted it.
            return true;
        }
        return false;
    }

    @Override
    public void showAchievements() {
        if (gameHelper.isSignedIn())
            activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), REQUEST_ACHIEVEMENTS);
    }

    @Override
    public void showLeaderboards() {
        if (gameHelper.isSignedIn())
            activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()), REQUEST_ACHIEVEMENTS);
    }

    @Override
    public void showDashboard() {

    }

    @Override
    public boolean isConnected() {
        return gameHelper.isSignedIn();
    }

    @Override
    public boolean isSignedOut() { return gameHelper.isSignedOut(); }

    @Override
    public void onSignInFailed() {
        Log.e(DEBUG_TAG, "onSignInFailed");
    }

    @Override
    public void onSignInSucceeded() {
        Log.i(DEBUG_TAG, "onSignInSucceeded");
    }

    @Override
    public void onStart() {
        gameHelper.onStart(activity);
    }

    @Override
    public void onStop() {
        gameHelper.onStop();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the helper, whatever its request code.
        gameHelper.onActivityResult(requestCode, resultCode, data);
    }
}
