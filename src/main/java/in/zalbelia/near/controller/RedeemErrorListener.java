/*
 * Volley error listener for code redemption that only dismisses the activity's progress dialog; it
 * shows no message and leaves the entered code in place.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RedeemErrorListener
  implements Response.ErrorListener
{
  final RedeemCodeActivity activity;
  
  RedeemErrorListener(RedeemCodeActivity redeemCodeActivity)
  {
    activity = redeemCodeActivity;
  }
  
  @Override
  public void onErrorResponse(VolleyError error)
  {
    activity.dismissProgressDialog();
  }
}
