/*
 * Dialog button handler for the home screen that cancels the dialog, which also fires any cancel
 * listener set on it.
 */
package in.zalbelia.near.controller;

import android.content.DialogInterface;

class HomeDismissListener implements DialogInterface.OnClickListener {
    final TSHomeActivity activity;

    HomeDismissListener(final TSHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
