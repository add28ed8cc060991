/*
 * Stand-in for the Play Games API (the library is not served here). It keeps in memory what was
 * unlocked, incremented and submitted, and its screen Intents name the screen they stand for.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    public static final class Achievements {
        public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
        /** Unlocked achievement IDs. */
        public static final Set<String> unlocked = new HashSet<>();
        /** Steps taken so far, by incremental achievement ID. */
        public static final Map<String, Integer> steps = new HashMap<>();

        public static void increment(GoogleApiClient apiClient, String id, int numSteps) {
            steps.merge(id, numSteps, Integer::sum);
        }

        public static void unlock(GoogleApiClient apiClient, String id) {
            unlocked.add(id);
        }

        public static Intent getAchievementsIntent(GoogleApiClient apiClient) {
            return new Intent(ACTION_SHOW);
        }
    }

    public static final class Leaderboards {
        public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARDS";
        /** Best score submitted, by leaderboard ID. */
        public static final Map<String, Long> scores = new HashMap<>();

        public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
            // Keeps the larger value whatever the board's order, whereas Play Games also has
            // boards where a lower score is better.
            scores.merge(leaderboardId, score, Math::max);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
            return new Intent(ACTION_SHOW);
        }
    }
}
