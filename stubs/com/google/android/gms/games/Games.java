// Stand-in for Google Play games: no games service is reached. What the player unlocked and posted is
// kept here, as the service would keep it, and the screens that show it are intents that carry it.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    public static final class Achievements {
        public static final Set<String> unlocked = new LinkedHashSet<String>();

        public static void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS")
                    .putStringArrayListExtra("achievements", new ArrayList<String>(unlocked));
        }
    }

    public static final class Leaderboards {
        public static final Map<String, Long> scores = new HashMap<String, Long>();

        /** Posts a score; a board keeps the best. */
        public static void submitScore(GoogleApiClient client, String id, long score) {
            Long best = scores.get(id);
            // Higher always wins here; a real board can be set to rank lower scores first.
            if (best == null || score > best) scores.put(id, score);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS")
                    .putExtra("scores", new HashMap<String, Long>(scores));
        }
    }
}
