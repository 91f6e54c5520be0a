/*
 * On a failed request, only closes the loader through dismissProgress; no message is shown and
 * activity state is left unchanged.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ServiceErrorListener implements Response.ErrorListener {

    final ServiceDetailActivity activity;

    ServiceErrorListener(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.dismissProgress();
    }
}
