package com.quatato.kav.sol_free;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to get a Tracker instance for use in an Activity or a Service.
 *
 */
public final class AnalyticsTrackers {

    private static AnalyticsTrackers instance;

    private final Map<TrackerName,Tracker> trackers = new HashMap<TrackerName,Tracker>();

    private final Context appContext;

    /**
     * Don't instantiate directly - use {@code getInstance()} instead.
     */
    private AnalyticsTrackers(Context context) {
        // Only the application context is kept, so this singleton does not hold on to an Activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Throws until initialize has run.
     */
    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return instance;
    }

    /**
     * Must be called exactly once before getInstance. A second call throws IllegalStateException.
     */
    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        instance = new AnalyticsTrackers(context);
    }

    /**
     * Trackers are created on first request and cached by name, so later calls return the same
     * instance. Only APP is handled, and any other name throws IllegalArgumentException.
     */
    public synchronized Tracker getTracker(TrackerName trackerName) {
        if (!trackers.containsKey(trackerName)) {

            Tracker tracker;
            switch (trackerName) {
            case APP:
                tracker = GoogleAnalytics.getInstance(appContext).newTracker(R.xml.app_tracker);
                tracker.enableAdvertisingIdCollection(true);
                trackers.put(trackerName, tracker);

                break;

            default:
                throw new IllegalArgumentException("Unhandled analytics target " + trackerName);
            }
        }

        return trackers.get(trackerName);
    }
}
