/*
 * Click listener that only calls skipRedeem on the redeem code activity, the same call a
 * successful redemption ends with.
 */
package in.zalbelia.near.controller;

import android.view.View;

class RedeemHelpClickListener
  implements View.OnClickListener
{
  final RedeemCodeActivity activity;
  
  RedeemHelpClickListener(RedeemCodeActivity redeemCodeActivity)
  {
    activity = redeemCodeActivity;
  }
  
  @Override
  public void onClick(View view)
  {
    activity.skipRedeem();
  }
}
