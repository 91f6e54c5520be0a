/*
 * Volley error handler for the sub-section screen that hides the progress indicator and otherwise
 * ignores the error.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SubSectionErrorListener implements Response.ErrorListener {
    final SubSectionActivity activity;

    SubSectionErrorListener(final SubSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissProgress();
    }
}
