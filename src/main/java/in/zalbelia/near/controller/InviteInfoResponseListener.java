/*
 * Copies invite and wallet fields from a server JSON reply into the invite fragment's shared
 * preferences, then has the fragment redraw its invite views from them.
 */
package in.zalbelia.near.controller;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class InviteInfoResponseListener implements com.android.volley.Response.Listener<JSONObject> {

	final InviteFragment fragment;
	
	InviteInfoResponseListener(InviteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		try{
			
			SharedPreferences.Editor editor = this.fragment.preferences.edit();
			
			// Only keys present in the reply are written; absent keys keep whatever value was
			// stored before.
			if(response.has("inviteCode")) editor.putString("userInviteCode", response.getString("inviteCode"));
			if(response.has("walletBalance")) editor.putInt("userWalletBalance", response.getInt("walletBalance"));
			if(response.has("inviteAcceptCount")) editor.putInt("userInviteAcceptCount", response.getInt("inviteAcceptCount"));
			if(response.has("friendBookingCount")) editor.putInt("userFriendBookingCount", response.getInt("friendBookingCount"));
			if(response.has("isInviteRedeemed")) editor.putBoolean("hasUserRedeemedInviteCode", response.getBoolean("isInviteRedeemed"));
			
			// commit() writes synchronously, so updateInviteViews below reads the new values; a
			// JSONException from a mistyped field skips both the commit and the refresh.
			editor.commit();
			
			this.fragment.updateInviteViews();
		}
		catch(JSONException e){
			e.printStackTrace();
		}
	}

}
