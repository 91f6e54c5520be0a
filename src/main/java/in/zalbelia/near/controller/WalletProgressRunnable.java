/*
 * Builds a new LoadingDialog for WalletTransactionActivity that can be cancelled by touching
 * outside it. It shows the dialog unless the activity is finishing.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.util.LoadingDialog;

class WalletProgressRunnable implements Runnable {
    final WalletTransactionActivity activity;

    WalletProgressRunnable(WalletTransactionActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.loadingDialog = new LoadingDialog(this.activity);
        this.activity.loadingDialog.setCanceledOnTouchOutside(true);
        // Skipping show while finishing avoids opening a dialog window on an activity that is
        // going away.
        if (this.activity.isFinishing()) {
            return;
        }
        this.activity.loadingDialog.show();
    }
}
