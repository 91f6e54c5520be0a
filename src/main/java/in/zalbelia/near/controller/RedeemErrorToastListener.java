/*
 * Error listener that dismisses the progress dialog, clears the code field and passes the error
 * message to SignupFragment.showServerError.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RedeemErrorToastListener
  implements Response.ErrorListener
{
  final RedeemCodeActivity activity;
  
  RedeemErrorToastListener(RedeemCodeActivity redeemCodeActivity)
  {
    activity = redeemCodeActivity;
  }
  
  @Override
  public void onErrorResponse(VolleyError error)
  {
    activity.dismissProgressDialog();
    activity.codeEditText.setText("");
    // With RedeemRequest, this message is the raw server response body whenever one was returned.
    SignupFragment.showServerError(activity, error.getMessage());
  }
}
