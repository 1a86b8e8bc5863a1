// Stand-in for the Google Play games sign-in base activity: no sign-in service is reached, and there is
// no client to connect; a sign-in succeeds at once and lasts as long as the activity.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {
    private boolean signedIn;

    public boolean isSignedIn() {
        return signedIn;
    }

    /** The client that the games calls take; the stand-in has none, and Games keeps what they send. */
    public GoogleApiClient getApiClient() {
        return null;
    }

    public void signOut() {
        signedIn = false;
    }

    /** Begins a sign-in that the player asked for; the stand-in signs in at once. */
    public void beginUserInitiatedSignIn() {
        signedIn = true;
        onSignInSucceeded();
    }

    /**
     * This stub never calls it; the real helper calls it when sign-in fails.
     */
    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
