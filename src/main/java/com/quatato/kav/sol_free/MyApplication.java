/*
 * Application subclass that stores itself in a static field when created, sets up the analytics
 * trackers at startup, and hands out the app-wide tracker on request.
 */
package com.quatato.kav.sol_free;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

public class MyApplication extends Application {

    public static final String TAG = MyApplication.class
            .getSimpleName();

    private static MyApplication mInstance;

    // -- Google Analytics
    public synchronized Tracker getDefaultTracker() {
        return AnalyticsTrackers.getInstance().getTracker(TrackerName.APP);
    }

    public static synchronized MyApplication getInstance() {
        // Returns null until onCreate has stored the instance.
        return mInstance;
    }

    // -- Lifecycle
    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // initialize runs before any getInstance call, including the one in getDefaultTracker.
        AnalyticsTrackers.initialize(this);
        // Requests the APP tracker once at startup; the returned tracker is not kept.
        AnalyticsTrackers.getInstance().getTracker(TrackerName.APP);
    }

}
