// Stand-in for the analytics tracker: hits are kept here until j.i() dispatches them to the log;
// nothing leaves the device.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
    private String screen;
    private boolean enabled = true;

    /** Sets the screen name that later hits carry. */
    public void a(String screen) {
        this.screen = screen;
    }

    /** Sends a hit built by n or q. */
    public void a(Map<String, String> hit) {
        if (!enabled) return;
        Map<String, String> h = new HashMap<String, String>(hit);
        h.put("screen", screen);
        hits.add(h);
    }

    /** Turns the keeping of hits on or off. */
    public void c(boolean enabled) {
        this.enabled = enabled;
    }
}
