/*
 * Ignores request failures: when a request using this listener fails, nothing is dismissed, shown
 * or reset.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EmptyErrorListener implements Response.ErrorListener {

    final ServiceDetailActivity activity;

    EmptyErrorListener(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
