// Stand-in for the analytics instance: it makes the trackers and dispatches their hits to the log.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class j {
    private static j instance;
    private final List<Tracker> trackers = new ArrayList<Tracker>();

    public static synchronized j a(Context context) {
        if (instance == null) instance = new j();
        return instance;
    }

    /** A tracker for the settings in the given xml resource. */
    public synchronized Tracker a(int xmlResource) {
        Tracker tracker = new Tracker();
        trackers.add(tracker);
        return tracker;
    }

    /** Dispatches the kept hits. */
    public synchronized void i() {
        for (Tracker tracker : trackers) {
            for (Map<String, String> hit : tracker.hits) Log.i("Analytics", hit.toString());
            tracker.hits.clear();
        }
    }
}
