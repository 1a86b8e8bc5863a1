// Stand-in for the Google Play games sign-in base activity: no sign-in service is reached; a sign-in
// succeeds at once, and the signed-in state and its client live with the activity.
package com.google.b.a.a;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class a extends Activity {
    private GoogleApiClient client;

    /** Whether the player is signed in. */
    public boolean i() {
        return client != null;
    }

    /** The signed-in client, or null. */
    public GoogleApiClient h() {
        return client;
    }

    /** Signs out. */
    public void k() {
        client = null;
    }

    /** Begins a sign-in that the player asked for; the stand-in signs in at once. */
    public void beginUserInitiatedSignIn() {
        client = new GoogleApiClient();
        k_();
    }

    /** Called when a sign-in failed. */
    public abstract void a();

    /** Called when a sign-in succeeded. */
    public abstract void k_();
}
