/*
 * Runnable that creates a fresh loading dialog for the city screen and shows it unless the
 * activity is finishing.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.util.LoadingDialog;

class ShowProgressDialog implements Runnable {
    final TSCityActivity activity;

    ShowProgressDialog(final TSCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog = new LoadingDialog(activity);
        activity.progressDialog.setCanceledOnTouchOutside(true);
        // Showing a dialog on a finishing activity can fail with a window error, so in that case
        // the dialog is created but not shown.
        if (!activity.isFinishing())
            activity.progressDialog.show();
    }
}
