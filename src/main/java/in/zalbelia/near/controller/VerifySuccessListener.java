/*
 * On a successful verification response, writes the login flag, user id, name and phone into the
 * screen's preferences, blanks the stored number and password, records login status and closes the
 * progress dialog.
 */
package in.zalbelia.near.controller;

import android.content.SharedPreferences;

import com.android.volley.Response;

import in.zalbelia.near.util.AppUtils;

import org.json.JSONObject;

/**
 * Logged in after the PIN: stores the user and forgets the sign-up number and password.
 */
class VerifySuccessListener implements Response.Listener<JSONObject> {
    final NumberVarifyActivity activity;
    final String mobile;

    VerifySuccessListener(NumberVarifyActivity activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
    public void onResponse(JSONObject response) {
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putBoolean("IsLoggedIn", true);
        // optString does not throw on a missing key, so an absent id or name is stored as its
        // default and login still goes ahead.
        editor.putString("userId", response.optString("id"));
        editor.putString("name", response.optString("name"));
        editor.putString("phone", mobile);
        editor.putString("userNumber", "");
        editor.putString("password", "");
        // commit writes synchronously, so these values are saved before the global login status is
        // set and the dialog closes.
        editor.commit();
        AppUtils.saveLoginStatus(true);
        activity.dismissProgressDialog();
    }
}
