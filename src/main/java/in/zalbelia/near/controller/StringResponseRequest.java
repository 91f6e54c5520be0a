/*
 * A string request for the activity whose failures carry the server's response body as the error
 * message.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

class StringResponseRequest extends StringRequest {

    final ServiceDetailActivity activity;

    StringResponseRequest(ServiceDetailActivity activity, int method, String url,
                          Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // With a body, the error becomes a new VolleyError whose message is that text, decoded
        // with the platform default charset. Without one, the original error is returned.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            volleyError = new VolleyError(new String(volleyError.networkResponse.data));
        }
        return volleyError;
    }
}
