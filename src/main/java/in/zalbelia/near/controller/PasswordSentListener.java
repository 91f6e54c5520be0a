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
        // The progress dialog closes first. The number shown is the one captured when the request
        // was built.
        this.activity.progressDialog.dismiss();
        android.support.v7.app.q dialogBuilder = new android.support.v7.app.q(this.activity);
        // PasswordSentDialogListener, attached here with the label OK, finishes the activity.
        dialogBuilder.b("Password has been sent to your mobile " + this.mobileNumber).a(false).a("OK", new PasswordSentDialogListener(this));
        dialogBuilder.b().show();
    }
}
