/*
 * Singleton that picks a social backend from the game properties and forwards social and lifecycle
 * calls to it. The constructor reads SOCIAL_ENABLED and SOCIAL_TYPE. Only the GPGS type creates a
 * backend, GooglePlayGameServices, together with the table that maps game achievement keys to
 * backend IDs. With no backend, the forwarding calls do nothing and the boolean queries return
 * false. When a backend exists but is not connected, postAchievement and showAchievements show a
 * short toast instead.
 */
package com.evsavex.ys2x.social;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.evsavex.ys2x.R;
import com.evsavex.ys2x.activities.MainActivity;
import com.evsavex.ys2x.util.GameProperties;

import java.util.Hashtable;

/**
 * Passes social network requests to the configured social backend.
 */
public final class SocialManager implements SocialInterface, SocialActivityInterface {
    /**
     * Created on the first getInstance call; nothing here resets it.
     */
    private static SocialManager instance   = null;

    private SocialInterface     socialInterface;
    /**
     * A single toast is reused for every message, so a new message replaces the previous text
     * instead of stacking.
     */
    private Toast               mToastText;

    /**
     * Exists only in the GPGS case, the same case that creates a backend, so code guarded by a
     * non-null backend can read it.
     */
    public Hashtable<String, String> achievements_id_ht;

    public enum SocialType { __NONE__, GPGS, AGC, TSTORE, SAMSUNG, STANDALONE }

    /**
     * Static and public; it stays __NONE__ when social features are disabled or the type cannot be
     * parsed.
     */
    public static SocialType type = SocialType.__NONE__;
    public boolean           bGPGS;

    private SocialManager(Activity _activity) {
        mToastText = Toast.makeText(MainActivity.instance, "", Toast.LENGTH_SHORT);

        final GameProperties properties = GameProperties.getInstance(_activity);
        boolean enabled = properties.getBooleanProperty(GameProperties.SOCIAL_ENABLED);

        bGPGS = false;
        if (enabled) {
            // Getting Social Network type
            try {
                String SMGType = properties.getProperty(GameProperties.SOCIAL_TYPE);
                // The property is upper-cased before lookup, so "gpgs" selects GPGS; a missing
                // value or a name outside the enum throws and falls back to __NONE__ below.
                type = SocialType.valueOf(SMGType.toUpperCase());
                Log.i("SMG", "SMG type: " + SMGType.toUpperCase());
            } catch (Exception e) {
                type = SocialType.__NONE__;
            }

            // Initialize the Social interface
            switch (type) {
                case GPGS:
                    bGPGS = true;
                    socialInterface = new GooglePlayGameServices(_activity);
                    achievements_id_ht = new Hashtable<String, String>();
                    // Adding ALL IDs
                    achievements_id_ht.put("YS2_ACH_001", "YOUR_ACHIEVEMENT_ID_001");
                    achievements_id_ht.put("YS2_ACH_002", "YOUR_ACHIEVEMENT_ID_002");
                    achievements_id_ht.put("YS2_ACH_003", "YOUR_ACHIEVEMENT_ID_003");
                    achievements_id_ht.put("YS2_ACH_004", "YOUR_ACHIEVEMENT_ID_004");
                    achievements_id_ht.put("YS2_ACH_005", "YOUR_ACHIEVEMENT_ID_005");
                    achievements_id_ht.put("YS2_ACH_006", "YOUR_ACHIEVEMENT_ID_006");
                    achievements_id_ht.put("YS2_ACH_007", "YOUR_ACHIEVEMENT_ID_007");
                    achievements_id_ht.put("YS2_ACH_008", "YOUR_ACHIEVEMENT_ID_008");
                    achievements_id_ht.put("YS2_ACH_009", "YOUR_ACHIEVEMENT_ID_009");
                    achievements_id_ht.put("YS2_ACH_010", "YOUR_ACHIEVEMENT_ID_010");
                    achievements_id_ht.put("YS2_ACH_011", "YOUR_ACHIEVEMENT_ID_011");
                    achievements_id_ht.put("YS2_ACH_012", "YOUR_ACHIEVEMENT_ID_012");
                    achievements_id_ht.put("YS2_ACH_013", "YOUR_ACHIEVEMENT_ID_013");
                    achievements_id_ht.put("YS2_ACH_014", "YOUR_ACHIEVEMENT_ID_014");
                    achievements_id_ht.put("YS2_ACH_015", "YOUR_ACHIEVEMENT_ID_015");
                    achievements_id_ht.put("YS2_ACH_016", "YOUR_ACHIEVEMENT_ID_016");
                    achievements_id_ht.put("YS2_ACH_017", "YOUR_ACHIEVEMENT_ID_017");
                    achievements_id_ht.put("YS2_ACH_018", "YOUR_ACHIEVEMENT_ID_018");
                    achievements_id_ht.put("YS2_ACH_019", "YOUR_ACHIEVEMENT_ID_019");
                    achievements_id_ht.put("YS2_ACH_020", "YOUR_ACHIEVEMENT_ID_020");
                    achievements_id_ht.put("YS2_ACH_021", "YOUR_ACHIEVEMENT_ID_021");
                    achievements_id_ht.put("YS2_ACH_022", "YOUR_ACHIEVEMENT_ID_022");
                    achievements_id_ht.put("YS2_ACH_023", "YOUR_ACHIEVEMENT_ID_023");
                    break;

                // AGC, TSTORE and any other type leave the backend null, so every forwarded call
                // does nothing.
                case AGC:
                    socialInterface = null;
                    break;

                case TSTORE:
                    socialInterface = null;
                    break;

                default:
                    socialInterface = null;
                    break;
            }
        } else {
            socialInterface = null;
        }
    }

    /**
     * Lazily creates the singleton; the activity argument is used only on that first call and
     * ignored after that.
     */
    public static SocialManager getInstance(Activity _activity) {
        if (instance == null) {
            instance = new SocialManager(_activity);
        }
        return instance;
    }

    @Override
    public void connect() {
        if (socialInterface != null)
            socialInterface.connect();
    }

    @Override
    public void disconnect() {
        if (socialInterface != null)
            socialInterface.disconnect();
    }

    @Override
    public void postAchievement(String achievementID, boolean bIncremental) {
        if (socialInterface != null) {
            // Example: for postAchievement("YS2_ACH_005", false), a missing or empty mapped ID is
            // only logged. If the backend is connected, it receives the mapped ID. Otherwise the
            // player sees the achievement error toast. instance is the same object as this, since
            // getInstance is the only place that constructs one.
            if(instance.achievements_id_ht.get(achievementID) == null || instance.achievements_id_ht.get(achievementID).length() == 0)
                Log.i("PLAY GAME SERVICES", "MISSING ACHIEVEMENT PLAY GAME ID for "+achievementID);
            else if (instance.isConnected()) {
                Log.i("PLAY GAME SERVICES", "ACHIEVEMENT PLAY GAME ID = "+instance.achievements_id_ht.get(achievementID));
                socialInterface.postAchievement(instance.achievements_id_ht.get(achievementID), bIncremental);
            }else{
                mToastText.setText(R.string.ggs_error_show_achiev );
                mToastText.setDuration(Toast.LENGTH_SHORT);
                mToastText.show();
            }
        }
    }

    @Override
    public boolean postScore(String leaderboardID, int score) {
        // Returns false when there is no backend; otherwise it returns the backend's result, which
        // is also false when not signed in.
        if (socialInterface != null)
            return socialInterface.postScore(leaderboardID, score);
        return false;

    }

    @Override
    public void showAchievements() {
        if (socialInterface != null) {
            // Checks the connection here and shows the generic error toast instead of opening the
            // screen.
            if (instance.isConnected())
                socialInterface.showAchievements();
            else{
                mToastText.setText(R.string.ggs_error );
                mToastText.setDuration(Toast.LENGTH_SHORT);
                mToastText.show();
            }
        }
    }

    @Override
    public void showLeaderboards() {
        // Unlike showAchievements, there is no connection check or toast here;
        // GooglePlayGameServices itself skips the call when not signed in.
        if (socialInterface != null)
            socialInterface.showLeaderboards();
    }

    @Override
    public void showDashboard() {
        if (socialInterface != null)
            socialInterface.showDashboard();
    }

    @Override
    public boolean isConnected() {
        if (socialInterface != null)
            return socialInterface.isConnected();
        return false;
    }

    @Override
    public boolean isSignedOut() {
        // With no backend, both isConnected and isSignedOut return false, so callers cannot treat
        // one as the negation of the other.
        if (socialInterface != null)
            return socialInterface.isSignedOut();
        return false;
    }

    @Override
    public void onStart() {
        // The cast holds because the only backend created, GooglePlayGameServices, also implements
        // SocialActivityInterface; any new backend type must implement both interfaces.
        if (socialInterface != null)
            ((SocialActivityInterface) socialInterface).onStart();
    }

    @Override
    public void onStop() {
        if (socialInterface != null)
            ((SocialActivityInterface) socialInterface).onStop();
    }

    @Override
    public void onResume() {
        if (socialInterface != null)
            ((SocialActivityInterface) socialInterface).onResume();
    }

    @Override
    public void onPause() {
        // Toast.LENGTH_SHORT is 0 and LENGTH_LONG is 1, so this check passes for either duration
        // and any showing toast is cancelled before the activity pauses.
        if (mToastText.getDuration() >= Toast.LENGTH_SHORT)
            mToastText.cancel();
        if (socialInterface != null)
            ((SocialActivityInterface) socialInterface).onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (socialInterface != null)
            ((SocialActivityInterface) socialInterface).onActivityResult(requestCode, resultCode, data);
    }

}
