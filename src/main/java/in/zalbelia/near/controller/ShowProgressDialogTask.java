/*
 * Runnable that creates a loading dialog for the service detail screen and stores it in
 * progressDialog; touches outside it do not cancel it.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.util.LoadingDialog;

class ShowProgressDialogTask implements Runnable {

    final ServiceDetailActivity activity;

    ShowProgressDialogTask(ServiceDetailActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.progressDialog = new LoadingDialog(activity);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        // The dialog is stored even when not shown, but it is not shown on a finishing activity.
        if (!activity.isFinishing()) {
            activity.progressDialog.show();
        }
    }
}
