/*
 * Closes the ForgotPassword screen when OK is pressed in the password-sent dialog, reaching the
 * activity through the PasswordSentListener that built that dialog.
 */
package in.zalbelia.near.controller;

import android.content.DialogInterface;

class PasswordSentDialogListener implements DialogInterface.OnClickListener {
    final PasswordSentListener listener;

    PasswordSentDialogListener(PasswordSentListener listener) {
        this.listener = listener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        this.listener.activity.finish();
    }
}
