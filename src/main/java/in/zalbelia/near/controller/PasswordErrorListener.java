/*
 * On a failed password request, closes ForgotPassword's progress dialog, prints the stack trace
 * and shows the error through SignupFragment.showServerError. When the error came from
 * PasswordRequest, its message is the response body if there was one.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PasswordErrorListener implements Response.ErrorListener {
    final ForgotPassword activity;

    PasswordErrorListener(ForgotPassword activity) {
        this.activity = activity;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError volleyError) {
        this.activity.progressDialog.dismiss();
        volleyError.printStackTrace();
        SignupFragment.showServerError(this.activity, volleyError.getMessage());
    }
}
