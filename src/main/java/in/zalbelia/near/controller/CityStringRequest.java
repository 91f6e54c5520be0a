/*
 * String request for the city screen whose errors carry the server's response body as their
 * message.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

class CityStringRequest extends StringRequest {
    final TSCityActivity activity;

    CityStringRequest(final TSCityActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    // Use the response body as the error message when there is one
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // When a body exists, the new error has that text as its message and no networkResponse,
        // so listeners cannot read the status code. Without a body, the original error and its
        // status are kept.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            volleyError = new VolleyError(new String(volleyError.networkResponse.data));
        }
        return volleyError;
    }

}
