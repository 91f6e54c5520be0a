package in.zalbelia.near.controller;

import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class RedeemResponseListener
  implements Response.Listener<JSONObject>
{
  final RedeemCodeActivity activity;
  
  RedeemResponseListener(RedeemCodeActivity paramRedeemCodeActivity)
  {
    activity = paramRedeemCodeActivity;
  }
  
  @Override
  public void onResponse(JSONObject paramJSONObject)
  {
    try
    {
      // A key is copied only when present, so absent fields keep their previously saved values.
      SharedPreferences.Editor localEditor = activity.preferences.edit();
      if (paramJSONObject.has("inviteCode")) {
        localEditor.putString("userInviteCode", paramJSONObject.getString("inviteCode"));
      }
      if (paramJSONObject.has("walletBalance")) {
        localEditor.putInt("userWalletBalance", paramJSONObject.getInt("walletBalance"));
      }
      if (paramJSONObject.has("inviteAcceptCount")) {
        localEditor.putInt("userInviteAcceptCount", paramJSONObject.getInt("inviteAcceptCount"));
      }
      if (paramJSONObject.has("friendBookingCount")) {
        localEditor.putInt("userFriendBookingCount", paramJSONObject.getInt("friendBookingCount"));
      }
      if (paramJSONObject.has("isInviteRedeemed")) {
        localEditor.putBoolean("hasUserRedeemedInviteCode", paramJSONObject.getBoolean("isInviteRedeemed"));
      }
      // commit writes synchronously, so the values are stored before the wallet screen starts.
      localEditor.commit();
      activity.dismissProgressDialog();
      Intent localIntent = new Intent(activity.getBaseContext(), WalletTransactionActivity.class);
      activity.startActivity(localIntent);
      activity.finish();
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
