/*
 * Handles a successful reply to the PIN request made from BookingNumberVerifyActivity. It closes
 * that activity's progress dialog and shows a toast naming the mobile number the PIN went to. It
 * does not read the JSON body.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;

import in.zalbelia.near.util.AppUtils;

import org.json.JSONObject;

class BookingPinSentListener implements Response.Listener<JSONObject> {
    final BookingNumberVerifyActivity activity;
    final String mobileNumber;

    BookingPinSentListener(BookingNumberVerifyActivity activity, String mobileNumber) {
        this.activity = activity;
        this.mobileNumber = mobileNumber;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject jSONObject) {
        this.activity.progressDialog.dismiss();
        AppUtils.showToast(this.activity, "Pin number has been sent to your mobile " + this.mobileNumber);
    }
}
