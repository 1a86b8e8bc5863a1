/*
 * Handles the click on the sign-in dialog's button, closing that dialog first so it is gone before
 * the activity's progress dialog appears and sign-in begins.
 */
package com.quatato.kav.sol_free;

import android.app.Dialog;
import android.view.View;

/**
 * The sign-in dialog's button: closes the dialog, shows the progress dialog and begins the sign-in,
 * which ends in Solitaire's onSignInSucceeded() or onSignInFailed().
 */
class SignInButtonListener implements View.OnClickListener {
    private final Solitaire solitaire;
    private final Dialog dialog;

    SignInButtonListener(Solitaire solitaire, Dialog dialog) {
        this.solitaire = solitaire;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        solitaire.progressDialog.show();
        solitaire.beginUserInitiatedSignIn();
    }
}
