// Stand-in for the Google Play games sign-in base activity: no sign-in service is reached; a sign-in
// succeeds at once, and the signed-in state and its client live with the activity.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {
    private GoogleApiClient client;

    public boolean isSignedIn() {
        return client != null;
    }

    /** The signed-in client, or null. */
    public GoogleApiClient getApiClient() {
        return client;
    }

    public void signOut() {
        client = null;
    }

    /** Begins a sign-in that the player asked for; the stand-in signs in at once. */
    public void beginUserInitiatedSignIn() {
        client = new GoogleApiClient();
        onSignInSucceeded();
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
