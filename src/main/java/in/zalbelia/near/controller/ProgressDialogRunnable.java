package in.zalbelia.near.controller;

import in.zalbelia.near.util.LoadingDialog;

class ProgressDialogRunnable implements Runnable {

    final OrderDetailActivity activity;

    ProgressDialogRunnable(OrderDetailActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.progressDialog = new LoadingDialog(activity);

        if (!activity.isFinishing()) {
            activity.progressDialog.show();
        }
    }
}
