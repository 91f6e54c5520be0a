/*
 * Success listener that flags the wallet balance for refresh and shows the server's success text
 * as a toast when there is one. It then records the redemption, dismisses the progress dialog and
 * leaves through skipRedeem.
 */
package in.zalbelia.near.controller;

import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONObject;

import in.zalbelia.near.util.AppUtils;

class RedeemSuccessListener
  implements Response.Listener<JSONObject>
{
  final RedeemCodeActivity activity;
  
  RedeemSuccessListener(RedeemCodeActivity redeemCodeActivity)
  {
    activity = redeemCodeActivity;
  }
  
  @Override
  public void onResponse(JSONObject response)
  {
    try
    {
      SharedPreferences.Editor editor = activity.preferences.edit();
      editor.putBoolean("refreshUserWalletBalance", true);
      editor.commit();
      if ((response != null) && (response.has("success"))) {
        AppUtils.showToast(activity, response.getString("success"));
      }
    }
    catch (Exception e) {}
    activity.trackRedeemSuccess();
    activity.dismissProgressDialog();
    activity.skipRedeem();
  }
}
