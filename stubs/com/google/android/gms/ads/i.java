// Stand-in for the interstitial ad: requests are kept, but no ad is ever served, so none shows.
package com.google.android.gms.ads;

import android.content.Context;

public class i {
    String unitId;
    AdRequest request;

    public i(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String unitId) {
        this.unitId = unitId;
    }

    /** Loads an ad. */
    public void a(AdRequest request) {
        this.request = request;
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad. */
    public void b() {
    }
}
