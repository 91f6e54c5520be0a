/*
 * Dialog button handler for the city screen that cancels the dialog, which also fires any cancel
 * listener set on it.
 */
package in.zalbelia.near.controller;

import android.content.DialogInterface;

class CityDialogCancelListener implements DialogInterface.OnClickListener {
    final TSCityActivity activity;

    CityDialogCancelListener(final TSCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();

    }
}
