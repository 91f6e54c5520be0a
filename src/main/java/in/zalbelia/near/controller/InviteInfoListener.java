/*
 * Volley success callback that copies a user's invite and wallet fields from the JSON response
 * into the fragment's shared preferences. It then hands control back to the fragment to deliver
 * the selected provider.
 */
package in.zalbelia.near.controller;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class InviteInfoListener implements com.android.volley.Response.Listener<JSONObject> {
    final ServiceProviderDialogFragment fragment;

    InviteInfoListener(ServiceProviderDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject user) {
        // Each key is written only when present, under its own preference name. A value of the
        // wrong type throws before commit, so nothing from this response is saved.
        try {
            SharedPreferences.Editor editor = this.fragment.preferences.edit();
            if (user.has("inviteCode")) {
                editor.putString("userInviteCode", user.getString("inviteCode"));
            }
            if (user.has("walletBalance")) {
                editor.putInt("userWalletBalance", user.getInt("walletBalance"));
            }
            if (user.has("inviteAcceptCount")) {
                editor.putInt("userInviteAcceptCount", user.getInt("inviteAcceptCount"));
            }
            if (user.has("friendBookingCount")) {
                editor.putInt("userFriendBookingCount", user.getInt("friendBookingCount"));
            }
            if (user.has("isInviteRedeemed")) {
                editor.putBoolean("hasUserRedeemedInviteCode", user.getBoolean("isInviteRedeemed"));
            }
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Still runs after a JSON parse failure, so the provider selection continues without the
        // invite data.
        this.fragment.deliverSelectedProvider();
    }
}
