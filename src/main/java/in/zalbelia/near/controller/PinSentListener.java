package in.zalbelia.near.controller;

import com.android.volley.Response;

import in.zalbelia.near.util.AppUtils;

import org.json.JSONObject;

class PinSentListener implements Response.Listener<JSONObject> {
    final NumberVarifyActivity activity;
    final String mobileNumber;

    PinSentListener(NumberVarifyActivity activity, String mobileNumber) {
        this.activity = activity;
        this.mobileNumber = mobileNumber;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.progressDialog.dismiss();
        AppUtils.showToast(activity, "Pin number has been sent to your mobile " + mobileNumber);
    }
}
