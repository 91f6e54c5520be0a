/*
 * On a failed request, closes the loader and shows the error's message as a server error.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener implements Response.ErrorListener {

    final ServiceDetailActivity activity;

    ErrorResponseListener(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Calls progressDialog directly, so one of the loader runnables must already have created
        // it.
        activity.progressDialog.dismiss();
        String errorMessage = volleyError.getMessage();
        SignupFragment.showServerError(activity, errorMessage);

    }
}
