/*
 * Operations of a social backend: sign in and out, achievements, scores, their screens and the
 * connection state.
 */
package com.evsavex.ys2x.social;

public interface SocialInterface {
    void connect();
    void disconnect();
    void postAchievement(String achievementID, boolean incremental);
    boolean postScore(String leaderboardID, int score);
    void showAchievements();
    void showLeaderboards();
    void showDashboard();
    boolean isConnected();
    boolean isSignedOut();
}
