/*
 * Replaces the activity's progressDialog with a new loading dialog that outside taps cannot
 * dismiss, then shows it.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.util.LoadingDialog;

class ShowProgressDialogRunnable implements Runnable {

    final ServiceDetailActivity activity;

    ShowProgressDialogRunnable(ServiceDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog = new LoadingDialog(activity);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        // Showing is skipped while the activity is finishing; the new dialog is still assigned.
        if (!activity.isFinishing())
            activity.progressDialog.show();
    }
}
