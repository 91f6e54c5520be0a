/*
 * Volley error callback tied to a TSLocationActivity; onErrorResponse has an empty body, so a
 * failed request changes nothing on that screen.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LocationErrorListener implements Response.ErrorListener {
    final TSLocationActivity activity;
    LocationErrorListener(TSLocationActivity tsLocationActivity) {
        this.activity = tsLocationActivity;
    }

    @Override public void onErrorResponse(VolleyError error) {
    }
}
