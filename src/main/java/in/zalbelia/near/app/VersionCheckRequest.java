/*
 * StringRequest for the version check that replaces an error carrying a response body with a new
 * VolleyError whose message is that body. The body is decoded with the platform default charset,
 * so the error listener sees the server's text. Errors without a body pass through unchanged.
 */
package in.zalbelia.near.app;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

class VersionCheckRequest extends StringRequest{
    final AppController controller;

    VersionCheckRequest(AppController controller, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.controller=controller;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        String parsed;

        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            parsed = new String(volleyError.networkResponse.data);
            return new VolleyError(parsed);
        }
        return volleyError;
    }
}
