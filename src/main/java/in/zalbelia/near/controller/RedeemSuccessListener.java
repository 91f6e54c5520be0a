package in.zalbelia.near.controller;

import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONObject;

import in.zalbelia.near.util.AppUtils;

class RedeemSuccessListener
  implements Response.Listener<JSONObject>
{
  final RedeemCodeActivity activity;
  
  RedeemSuccessListener(RedeemCodeActivity paramRedeemCodeActivity)
  {
    activity = paramRedeemCodeActivity;
  }
  
  @Override
  public void onResponse(JSONObject paramJSONObject)
  {
    try
    {
      SharedPreferences.Editor localEditor = activity.preferences.edit();
      // The refresh flag is committed before the message is read, so it is saved even if reading
      // the message fails.
      localEditor.putBoolean("refreshUserWalletBalance", true);
      localEditor.commit();
      if ((paramJSONObject != null) && (paramJSONObject.has("success"))) {
        AppUtils.showToast(activity, paramJSONObject.getString("success"));
      }
    }
    catch (Exception localException) {}
    // Exceptions above are swallowed; tracking, dismissing and leaving the screen happen
    // regardless.
    activity.trackRedeemSuccess();
    activity.dismissProgressDialog();
    activity.skipRedeem();
  }
}
