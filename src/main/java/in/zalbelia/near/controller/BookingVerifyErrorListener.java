/*
 * Handles a failed booking-number verification by closing the activity's progress dialog and
 * showing the error message as a server error.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BookingVerifyErrorListener implements Response.ErrorListener {
    final BookingNumberVerifyActivity activity;

    BookingVerifyErrorListener(final BookingNumberVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The dialog is closed before the error is shown. getMessage() may be null when the error
        // carries no message.
        activity.progressDialog.dismiss();
        SignupFragment.showServerError(activity, volleyError.getMessage());
    }
}
