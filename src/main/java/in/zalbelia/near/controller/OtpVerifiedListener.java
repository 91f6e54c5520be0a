package in.zalbelia.near.controller;

import com.android.volley.Response;

import in.zalbelia.near.app.AppController;

import org.json.JSONObject;

/**
 * The number is verified: logs in with the password given at sign up.
 */
class OtpVerifiedListener implements Response.Listener<JSONObject> {
    final NumberVarifyActivity activity;
    final String mobile;

    OtpVerifiedListener(NumberVarifyActivity activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.preferences.edit().putBoolean("isNumberVerified", true).commit();
        AppController.getInstance().trackEvent(activity.pinRequested ? "enterpin_auto_verify" : "enterpin_verify", null);
        activity.submitPin(mobile, activity.password);
    }
}
