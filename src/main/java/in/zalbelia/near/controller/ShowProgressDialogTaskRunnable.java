/*
 * Sets a new loading dialog as the activity's progressDialog, blocks dismissal by outside taps and
 * displays it.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.util.LoadingDialog;

class ShowProgressDialogTaskRunnable implements Runnable {

    final ServiceDetailActivity activity;

    ShowProgressDialogTaskRunnable(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog = new LoadingDialog(activity);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        // The show call is skipped once the activity is finishing, although the dialog reference
        // is already replaced.
        if (!activity.isFinishing())
            activity.progressDialog.show();
    }
}
