// Stand-in for Google Play games: achievements and scores stay in the client, and the screens that
// show them are intents that carry them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;

public final class Games {
    public static final class Achievements {
        public static void unlock(GoogleApiClient client, String id) {
            client.achievements.add(id);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS")
                    .putStringArrayListExtra("achievements", new ArrayList<String>(client.achievements));
        }
    }

    public static final class Leaderboards {
        /** Posts a score; a board keeps the best. */
        public static void submitScore(GoogleApiClient client, String id, long score) {
            Long best = client.scores.get(id);
            if (best == null || score > best) client.scores.put(id, score);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS")
                    .putExtra("scores", new HashMap<String, Long>(client.scores));
        }
    }
}
