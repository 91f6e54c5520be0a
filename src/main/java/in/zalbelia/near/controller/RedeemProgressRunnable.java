/*
 * Creates a new loading dialog that a touch outside does not cancel, stores it in the activity's
 * progressDialog field, and shows it unless the activity is finishing.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.util.LoadingDialog;

class RedeemProgressRunnable
  implements Runnable
{
  final RedeemCodeActivity activity;
  
  RedeemProgressRunnable(RedeemCodeActivity redeemCodeActivity)
  {
    activity = redeemCodeActivity;
  }
  
  @Override
  public void run()
  {
    activity.progressDialog = new LoadingDialog(activity);
    activity.progressDialog.setCanceledOnTouchOutside(false);
    if (!activity.isFinishing()) {
      activity.progressDialog.show();
    }
  }
}
