/*
 * Volley success callback for OTP verification. It records the verified state and a UTC
 * verification time in app preferences and sends an analytics event. It stores the name, id and
 * phone from the response and closes the verify activity with RESULT_OK. Listeners registered with
 * WeakListenerRegistry are told to refresh before the activity finishes.
 */
package in.zalbelia.near.controller;

import android.app.Activity;
import android.content.SharedPreferences;

import in.zalbelia.near.app.AppController;
import in.zalbelia.near.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

class OtpVerifiedResponseListener implements com.android.volley.Response.Listener<JSONObject> {
    final BookingNumberVerifyActivity activity;
    final String phone;

    OtpVerifiedResponseListener(BookingNumberVerifyActivity bookingNumberVerifyActivity, String phone) {
        activity = bookingNumberVerifyActivity;
        this.phone = phone;
    }

    @Override
    public void onResponse(JSONObject response) {
        SharedPreferences.Editor editor = AppUtils.getAppPreferences(this.activity).edit();
        editor.putBoolean("isNumberVerified", true);
        // The stored sign-up number and password are blanked now that verification succeeded.
        editor.putString("userNumber", "");
        editor.putString("password", "");
        String verifyDate = null;
        try {
            // UTC time with no zone suffix or milliseconds, also used in the analytics event
            // below; if formatting throws, verifyDate stays null and no date is stored.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = new Date();
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            verifyDate = simpleDateFormat.format(date);
            editor.putString("user_otp_verification_date", verifyDate);
        } catch (Exception e) {
        }
        JSONObject data = new JSONObject();
        try {
            data.put("user_phone", this.phone);
            data.put("user_signup_date", this.activity.preferences.getString("user_signup_date", ""));
            data.put("user_otp_verification_date", verifyDate);
            // The activity's verifying flag picks between the enterpin_auto_verify and
            // enterpin_verify event names.
            if (this.activity.verifying) {
                AppController.getInstance().trackEvent("enterpin_auto_verify", data);
            } else {
                AppController.getInstance().trackEvent("enterpin_verify", data);
            }
        } catch (JSONException e) {
        }
        AppUtils.saveLoginStatus(true);
        // If the response lacks name or id, getString throws before apply. None of the editor
        // changes above are saved, the dialog stays up and the activity stays open, though login
        // status was already saved.
        try {
            editor.putBoolean("IsLoggedIn", true);
            editor.putString("name", response.getString("name"));
            editor.putString("userId", response.getString("id"));
            editor.putString("phone", this.phone);
            editor.apply();
            this.activity.progressDialog.dismiss();
            this.activity.setResult(Activity.RESULT_OK);
            WeakListenerRegistry.getInstance().notifyRefresh();
            this.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
