/*
 * Handles the user info reply on the service detail screen. It copies invite and wallet fields
 * into preferences and turns on wallet use when there is both a balance and a price. It then moves
 * to the booking step and hides progress.
 */
package in.zalbelia.near.controller;

import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseListener implements Response.Listener<JSONObject> {

    final ServiceDetailActivity activity;

    UserInfoResponseListener(ServiceDetailActivity act) {
        activity = act;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            SharedPreferences.Editor editor = activity.prefs.edit();
            // Each key is written only when present, so a missing field keeps its stored value.
            if (response.has("inviteCode")) {
                editor.putString("userInviteCode", response.getString("inviteCode"));
            }
            if (response.has("walletBalance")) {
                editor.putInt("userWalletBalance", response.getInt("walletBalance"));
            }
            if (response.has("inviteAcceptCount")) {
                editor.putInt("userInviteAcceptCount", response.getInt("inviteAcceptCount"));
            }
            if (response.has("friendBookingCount")) {
                editor.putInt("userFriendBookingCount", response.getInt("friendBookingCount"));
            }
            if (response.has("isInviteRedeemed")) {
                editor.putBoolean("hasUserRedeemedInviteCode", response.getBoolean("isInviteRedeemed"));
            }
            // commit writes synchronously before the balance is read back.
            editor.commit();

            // Read back from preferences, so a reply without walletBalance uses the stored
            // balance, or 0. Example: balance 50 with price 300 sets useWallet; balance 0 leaves
            // it unchanged.
            activity.walletDiscount = activity.prefs.getInt("userWalletBalance", 0);
            if (activity.walletDiscount > 0 && activity.skuPrice > 0) {
                activity.useWallet = true;
            }

        } catch (JSONException jsonError) {
            // A bad field skips commit, so none of the writes are saved, but the booking step
            // still opens below.
            jsonError.printStackTrace();
        }
        activity.showBookingStep();
        activity.dismissProgress();
    }
}
