/*
 * Dialog button handler for the home screen that closes the dialog and does nothing else.
 */
package in.zalbelia.near.controller;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final TSHomeActivity activity;

    DismissClickListener(final TSHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
