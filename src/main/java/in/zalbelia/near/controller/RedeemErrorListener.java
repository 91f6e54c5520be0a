package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Only dismisses the spinner and shows no message, unlike RedeemErrorToastListener.
 */
class RedeemErrorListener
  implements Response.ErrorListener
{
  final RedeemCodeActivity activity;
  
  RedeemErrorListener(RedeemCodeActivity paramRedeemCodeActivity)
  {
    activity = paramRedeemCodeActivity;
  }
  
  @Override
  public void onErrorResponse(VolleyError paramVolleyError)
  {
    activity.dismissProgressDialog();
  }
}
