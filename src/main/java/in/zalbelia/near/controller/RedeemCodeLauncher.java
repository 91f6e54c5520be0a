package in.zalbelia.near.controller;

import android.app.Activity;
import android.content.Intent;

/**
 * After sign-up: back to the screen that asked for it, or on to the invite code screen.
 */
class RedeemCodeLauncher implements Runnable {
    final NumberVarifyActivity activity;

    RedeemCodeLauncher(NumberVarifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog.dismiss();
        if (activity.calledFromInsideApp) {
            activity.setResult(Activity.RESULT_OK);
            WeakListenerRegistry.getInstance().notifyRefresh();
        } else {
            Intent intent = new Intent(activity, RedeemCodeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
