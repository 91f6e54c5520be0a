/*
 * Dialog button handler that only dismisses the dialog it fired from; the stored activity is not
 * read.
 */
package in.zalbelia.near.controller;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final ServiceDetailActivity activity;

    DismissDialogClickListener(ServiceDetailActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
