package in.zalbelia.near.controller;

import android.content.SharedPreferences;

import com.android.volley.Response;

import in.zalbelia.near.util.AppUtils;

import org.json.JSONObject;

class LoginSuccessListener implements Response.Listener<JSONObject> {
    final LoginFragment fragment;
    final String accessToken;

    LoginSuccessListener(LoginFragment fragment, String accessToken) {
        this.fragment = fragment;
        this.accessToken = accessToken;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.progressDialog.dismiss();
        SharedPreferences.Editor editor = AppUtils.getAppPreferences(fragment.getActivity()).edit();
        editor.putBoolean("IsLoggedIn", true);
        editor.putString("userId", response.optString("id"));
        editor.putString("name", response.optString("name"));
        editor.putString("phone", accessToken);
        editor.commit();
        AppUtils.saveLoginStatus(true);
        LoginFragment.trackLoginSuccessFor(fragment, accessToken);
        fragment.onLoginUiReady();
    }
}
