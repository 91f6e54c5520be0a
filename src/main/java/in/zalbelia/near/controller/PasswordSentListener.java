/*
 * On a successful password request, closes ForgotPassword's progress dialog and shows a dialog
 * saying the password went to the given mobile number.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;

import org.json.JSONObject;

class PasswordSentListener implements Response.Listener<JSONObject> {
    final ForgotPassword activity;
    final String mobileNumber;

    PasswordSentListener(ForgotPassword activity, String mobileNumber) {
        this.activity = activity;
        this.mobileNumber = mobileNumber;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(JSONObject jSONObject) {
        this.activity.progressDialog.dismiss();
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this.activity);
        // The dialog can't be cancelled, so OK is the only way out, and its listener then finishes
        // the activity.
        dialogBuilder.setMessage("Password has been sent to your mobile " + this.mobileNumber).setCancelable(false).setPositiveButton("OK", new PasswordSentDialogListener(this));
        dialogBuilder.create().show();
    }
}
