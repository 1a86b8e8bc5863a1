package com.quatato.kav.sol_free;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

public class MyApplication extends Application {

    public static final String TAG = MyApplication.class
            .getSimpleName();

    private static MyApplication mInstance;

    // -- Google Analytics
    public synchronized Tracker getDefaultTracker() {
        AnalyticsTrackers analyticsTrackers = AnalyticsTrackers.getInstance2();
        Tracker t = analyticsTrackers.getTracker(TrackerName.APP);
        return t;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    // -- Lifecycle
    @Override
    public void onCreate() {
        super.onCreate();
        // mInstance is set only here, so getInstance returns null until onCreate has run.
        this.mInstance = this;
        // initialize2 runs before any getInstance2 call, including the one in getDefaultTracker.
        AnalyticsTrackers.initialize2(this);
        AnalyticsTrackers.getInstance2().getTracker(TrackerName.APP);
    }

}
