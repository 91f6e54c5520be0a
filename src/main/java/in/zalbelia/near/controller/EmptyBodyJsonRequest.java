/*
 * A JSON object request that delivers an empty object for an empty 200 reply. It also turns an
 * error reply's body into the error message, so error listeners get the server's text instead of a
 * bare network error.
 */
package in.zalbelia.near.controller;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle empty response body.
 */
class EmptyBodyJsonRequest extends JsonObjectRequest {

    final ServiceDetailActivity activity;

    EmptyBodyJsonRequest(ServiceDetailActivity act, int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The request is sent with a null body.
        super(method, url, null, listener, errorListener);
        activity = act;
    }

    // Handle byte array response error data
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            // The bytes are decoded with the platform default charset and become the message; the
            // new error carries no status code or response.
            String json = new String(volleyError.networkResponse.data);
            VolleyError error = new VolleyError(json);
            return error;
        }
        return volleyError;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Without this, the parent would parse an empty string as JSON and report a parse error;
        // non-200 or non-empty replies go to the parent unchanged.
        if (response.statusCode == 200 && (response.data == null || response.data.length == 0)) {
            try {
                return Response.success(new JSONObject("{}"), HttpHeaderParser.parseCacheHeaders(response));
            } catch (JSONException jsonError) {
                jsonError.printStackTrace();
            }
        }
        return super.parseNetworkResponse(response);
    }
}
