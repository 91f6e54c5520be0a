/*
 * Success callback for the signup request. It dismisses the progress dialog, saves the mobile,
 * email and a UTC signup time to app preferences, reports signup_success and opens
 * NumberVarifyActivity. Opened from inside the app, it waits for a result under request code
 * 45612; otherwise it starts a fresh task and finishes the host activity.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.content.SharedPreferences;

import in.zalbelia.near.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

class RegisterResponseListener implements com.android.volley.Response.Listener<JSONObject> {
    final SignupFragment fragment;
    final String mobile;
    final String password;
    final String email;

    RegisterResponseListener(SignupFragment fragment, String phone, String password, String email) {
        this.fragment = fragment;
        this.mobile = phone;
        this.password = password;
        this.email = email;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.fragment.progressDialog.dismiss();
        SharedPreferences.Editor editor = AppUtils.getAppPreferences(this.fragment.getActivity()).edit();
        // Only sign-ups from outside the app reset the verified flag; inside-app sign-ups keep
        // whatever value was stored.
        if (!this.fragment.calledFromInsideApp) {
            editor.putBoolean("isNumberVerified", false);
        }
        // mobile is the full field text, including the +91- prefix.
        editor.putString("userNumber", mobile);
        editor.putString("userEmail", email);
        String signupDate = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = new Date();
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            signupDate = simpleDateFormat.format(date);
            editor.putString("user_signup_date", signupDate);
        } catch (Exception e) {
        }
        // commit writes synchronously, so these values are stored before the next screen starts.
        editor.commit();
        this.fragment.trackSignupSuccess(mobile, signupDate);
        Intent intent = new Intent(this.fragment.getActivity(), NumberVarifyActivity.class);
        // The password goes to the PIN screen in the intent only; it is never stored.
        intent.putExtra("password", password);
        if (this.fragment.calledFromInsideApp) {
            intent.putExtra("isCalledFromInsideApp", true);
            this.fragment.startActivityForResult(intent, 45612);
            return;
        }
        // NEW_TASK with CLEAR_TASK drops the existing back stack, so back cannot return to signup.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.fragment.startActivity(intent);
        this.fragment.getActivity().finish();
    }
}
