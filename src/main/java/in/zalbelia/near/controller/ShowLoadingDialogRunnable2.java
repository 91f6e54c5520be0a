package in.zalbelia.near.controller;

import in.zalbelia.near.util.LoadingDialog;

class ShowLoadingDialogRunnable2 implements Runnable {
    final SubSectionActivity activity;

    ShowLoadingDialogRunnable2(SubSectionActivity subSectionActivity) {
        activity = subSectionActivity;
    }

    @Override
    public void run() {
        activity.progressDialog = new LoadingDialog(activity);
        activity.progressDialog.setCanceledOnTouchOutside(true);
        activity.progressDialog.show();
    }
}
