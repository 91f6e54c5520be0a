/*
 * Runnable that builds a fresh loading dialog, stores it on the sub-section screen, then shows it.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.util.LoadingDialog;

class ShowSubSectionProgressTask implements Runnable {
    final SubSectionActivity activity;

    ShowSubSectionProgressTask(SubSectionActivity subSectionActivity) {
        activity = subSectionActivity;
    }

    @Override
    public void run() {
        activity.progressDialog = new LoadingDialog(activity);
        // Lets a tap outside the dialog close it early.
        activity.progressDialog.setCanceledOnTouchOutside(true);
        activity.progressDialog.show();
    }
}
