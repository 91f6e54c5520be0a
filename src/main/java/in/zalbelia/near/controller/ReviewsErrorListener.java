/*
 * Error listener for the provider reviews request that only dismisses the profile dialog's loading
 * dialog and leaves the current review list as it is.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ReviewsErrorListener
  implements Response.ErrorListener
{
  final ProviderProfileDialog fragment;
  
  ReviewsErrorListener(ProviderProfileDialog dialog)
  {
    fragment = dialog;
  }
  
  @Override
  public void onErrorResponse(VolleyError error)
  {
    fragment.dismissLoadingDialog();
  }
}
