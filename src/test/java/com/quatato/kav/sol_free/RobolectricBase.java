/*
 * Base class for the Robolectric tests: it resets static state after each test and gives the tests
 * the app's preference file.
 */
package com.quatato.kav.sol_free;

import android.content.SharedPreferences;

import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new MyApplication for each test while statics live on: the analytics
 * trackers that MyApplication.onCreate initializes once, and what the games stand-in keeps, are
 * cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {
    @After
    public void clearStatics() throws Exception {
        // Reflection reaches the private static field so that it can be set back to null.
        Field instance = AnalyticsTrackers.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Games.Achievements.unlocked.clear();
        Games.Leaderboards.scores.clear();
    }

    static SharedPreferences prefs() {
        // The same file the screens read and write, opened in private mode (0); tests commit to it
        // before building an activity.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SolitairePreferences", 0);
    }
}
