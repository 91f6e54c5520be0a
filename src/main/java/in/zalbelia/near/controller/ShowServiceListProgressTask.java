/*
 * Runnable that creates a loading dialog for the service list screen, stores it on the activity
 * and shows it unless the activity is finishing.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.util.LoadingDialog;

class ShowServiceListProgressTask implements Runnable {

    final ServiceListActivity activity;

    ShowServiceListProgressTask(ServiceListActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.progressDialog = new LoadingDialog(activity);
        // Unlike the detail screen's dialog, a tap outside cancels this one.
        activity.progressDialog.setCanceledOnTouchOutside(true);

        if (!activity.isFinishing()) {
            activity.progressDialog.show();
        }
    }
}
