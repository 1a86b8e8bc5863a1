// Stand-in for the Google Play services client: it keeps what the player unlocked and posted.
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient {
    public final Set<String> achievements = new LinkedHashSet<String>();
    public final Map<String, Long> scores = new HashMap<String, Long>();
}
