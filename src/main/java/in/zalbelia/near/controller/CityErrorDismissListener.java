/*
 * Volley error handler for city requests that only hides the activity's progress indicator. The
 * error is otherwise ignored, so the user gets no message.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CityErrorDismissListener implements Response.ErrorListener {
    final TSCityActivity activity;

    CityErrorDismissListener(final TSCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.dismissProgress();

    }
}
