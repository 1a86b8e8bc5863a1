// Stand-in for the analytics event builder.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class n {
    private final Map<String, String> hit = new HashMap<String, String>();

    public n() {
        hit.put("type", "event");
    }

    /** Category. */
    public n a(String category) {
        hit.put("category", category);
        return this;
    }

    /** Label. */
    public n b(String label) {
        hit.put("label", label);
        return this;
    }

    /** Action. */
    public n c(String action) {
        hit.put("action", action);
        return this;
    }

    public Map<String, String> a() {
        return hit;
    }
}
