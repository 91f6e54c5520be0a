/*
 * Success listener that copies the user's invite and wallet fields from the JSON reply into the
 * activity's preferences. It then dismisses the progress dialog, opens WalletTransactionActivity
 * and finishes the redeem screen. Each key is written only when the reply contains it, so absent
 * fields keep their stored values.
 */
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
  
  RedeemResponseListener(RedeemCodeActivity redeemCodeActivity)
  {
    activity = redeemCodeActivity;
  }
  
  @Override
  public void onResponse(JSONObject userDetails)
  {
    try
    {
      SharedPreferences.Editor editor = activity.preferences.edit();
      if (userDetails.has("inviteCode")) {
        editor.putString("userInviteCode", userDetails.getString("inviteCode"));
      }
      if (userDetails.has("walletBalance")) {
        editor.putInt("userWalletBalance", userDetails.getInt("walletBalance"));
      }
      if (userDetails.has("inviteAcceptCount")) {
        editor.putInt("userInviteAcceptCount", userDetails.getInt("inviteAcceptCount"));
      }
      if (userDetails.has("friendBookingCount")) {
        editor.putInt("userFriendBookingCount", userDetails.getInt("friendBookingCount"));
      }
      if (userDetails.has("isInviteRedeemed")) {
        editor.putBoolean("hasUserRedeemedInviteCode", userDetails.getBoolean("isInviteRedeemed"));
      }
      // commit writes synchronously, so the values are stored before the wallet activity is
      // started.
      editor.commit();
      activity.dismissProgressDialog();
      Intent walletIntent = new Intent(activity.getBaseContext(), WalletTransactionActivity.class);
      activity.startActivity(walletIntent);
      activity.finish();
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
