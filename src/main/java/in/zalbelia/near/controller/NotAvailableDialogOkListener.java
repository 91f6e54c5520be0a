/*
 * OK button of the city screen's service-not-available dialog. It cancels the dialog, which also
 * fires any cancel listener set on it.
 */
package in.zalbelia.near.controller;

import android.content.DialogInterface;

class NotAvailableDialogOkListener implements DialogInterface.OnClickListener {
    final TSCityActivity activity;

    NotAvailableDialogOkListener(final TSCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        dialog.cancel();
    }
}
