/*
 * Same steps as RedeemProgressRunnable: builds a loading dialog that ignores touches outside it,
 * stores it as the activity's progressDialog and shows it only if the activity is not finishing.
 */
package in.zalbelia.near.controller;

import in.zalbelia.near.util.LoadingDialog;

class RedeemProgressStarter
  implements Runnable
{
  final RedeemCodeActivity activity;
  
  RedeemProgressStarter(RedeemCodeActivity redeemCodeActivity)
  {
    activity = redeemCodeActivity;
  }
  
  @Override
  public void run()
  {
    activity.progressDialog = new LoadingDialog(activity);
    activity.progressDialog.setCanceledOnTouchOutside(false);
    // The field is set even when the dialog is not shown.
    if (!activity.isFinishing()) {
      activity.progressDialog.show();
    }
  }
}
