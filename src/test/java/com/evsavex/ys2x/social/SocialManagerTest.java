package com.evsavex.ys2x.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evsavex.ys2x.R;
import com.evsavex.ys2x.activities.MainActivity;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {
    private ActivityController<MainActivity> controller;
    private MainActivity  activity;
    private SocialManager social;

    @Before
    public void startMainActivity() throws Exception {
        // SocialManager lives as long as the process, which the tests share: each starts a fresh one.
        Field instance = SocialManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Games.Achievements.unlocked.clear();
        Games.Achievements.steps.clear();
        Games.Leaderboards.scores.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        social = SocialManager.getInstance(activity);
    }

    @Test
    public void connectSignsInAndDisconnectSignsOut() {
        assertFalse(social.isConnected());
        assertFalse(social.isSignedOut());

        social.connect();
        assertTrue(social.isConnected());

        social.disconnect();
        assertFalse(social.isConnected());
        assertTrue(social.isSignedOut());
    }

    @Test
    public void postAchievementSendsTheMappedIdOrExplains() {
        social.connect();
        // YS2_ACH_003 with true is incremented by one step, YS2_ACH_001 with false is unlocked,
        // and the unknown YS2_ACH_999 changes nothing and shows no toast.
        social.postAchievement("YS2_ACH_003", true);
        social.postAchievement("YS2_ACH_001", false);
        social.postAchievement("YS2_ACH_999", false);

        assertEquals(Integer.valueOf(1), Games.Achievements.steps.get("YOUR_ACHIEVEMENT_ID_003"));
        assertEquals(1, Games.Achievements.steps.size());
        assertEquals(1, Games.Achievements.unlocked.size());
        assertTrue(Games.Achievements.unlocked.contains("YOUR_ACHIEVEMENT_ID_001"));
        assertEquals(0, ShadowToast.shownToastCount());

        social.disconnect();
        // Signed out, the post is dropped and the achievement error string is toasted.
        social.postAchievement("YS2_ACH_002", false);

        assertEquals(1, Games.Achievements.unlocked.size());
        assertEquals(activity.getString(R.string.ggs_error_show_achiev), ShadowToast.getTextOfLatestToast());

        // Leaving the game takes the short toast away.
        controller.pause();
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void postScoreIsRecordedOnlyWhenSignedIn() {
        assertFalse(social.postScore("board", 10));
        assertTrue(Games.Leaderboards.scores.isEmpty());

        social.connect();
        assertTrue(social.postScore("board", 42));
        assertEquals(Long.valueOf(42), Games.Leaderboards.scores.get("board"));
    }

    @Test
    public void screensOpenWhenSignedInAndAchievementsExplainWhenNot() {
        social.showAchievements();
        // Signed out, no screen starts and the general ggs_error text is toasted instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.ggs_error), ShadowToast.getTextOfLatestToast());

        social.connect();
        social.showAchievements();
        ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Games.Achievements.ACTION_SHOW, achievements.intent.getAction());
        // Achievements open for a result with request code 0x1000, so their answer comes back
        // through onActivityResult; leaderboards are checked only by action.
        assertEquals(0x1000, achievements.requestCode);

        social.showLeaderboards();
        assertEquals(Games.Leaderboards.ACTION_SHOW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void reconnectRequiredResultSignsOut() {
        social.connect();
        social.showAchievements();
        Intent screen = shadowOf(activity).getNextStartedActivity();

        // The result travels through MainActivity.onActivityResult to SocialManager; the
        // assertions expect it to end the session and set the signed-out flag.
        shadowOf(activity).receiveResult(screen, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);

        assertFalse(social.isConnected());
        assertTrue(social.isSignedOut());
    }
}
