/*
 * Volley error handler for city requests that ignores every error, so a failed request produces no
 * message and no UI change.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoOpErrorListener implements Response.ErrorListener {
    final TSCityActivity activity;

    NoOpErrorListener(final TSCityActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
