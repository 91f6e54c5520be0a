/*
 * Creates a new loading dialog that a tap outside cannot close, stores it as the activity's
 * progressDialog and shows it.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.util.LoadingDialog;

class ShowDialogRunnable implements Runnable {

    final ServiceDetailActivity activity;

    ShowDialogRunnable(ServiceDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog = new LoadingDialog(activity);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        // The dialog is stored even while the activity is finishing, but it is shown only
        // otherwise.
        if (!activity.isFinishing())
            activity.progressDialog.show();
    }
}
