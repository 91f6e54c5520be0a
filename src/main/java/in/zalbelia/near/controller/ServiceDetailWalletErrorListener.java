/*
 * Volley error callback that hides the detail screen's progress indicator and drops the error
 * without showing it or retrying.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ServiceDetailWalletErrorListener implements Response.ErrorListener {

    final ServiceDetailActivity activity;

    ServiceDetailWalletErrorListener(ServiceDetailActivity act) {
        activity = act;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.dismissProgress();
    }
}
