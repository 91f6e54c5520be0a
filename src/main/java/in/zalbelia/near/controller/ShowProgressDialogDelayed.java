/*
 * Runnable that creates a fresh loading dialog for the city screen, stores it on the activity and
 * shows it unless the activity is finishing.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.util.LoadingDialog;

class ShowProgressDialogDelayed implements Runnable {
    final TSCityActivity activity;

    ShowProgressDialogDelayed(final TSCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog = new LoadingDialog(activity);
        // Tapping outside the dialog cancels it; the new dialog replaces any earlier one held in
        // the activity's field.
        activity.progressDialog.setCanceledOnTouchOutside(true);
        if (!activity.isFinishing())
            activity.progressDialog.show();
    }
}
