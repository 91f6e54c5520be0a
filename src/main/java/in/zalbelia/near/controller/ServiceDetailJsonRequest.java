/*
 * A JSON object request for the activity that turns server error bodies into error messages and
 * accepts an empty successful body.
 */
package in.zalbelia.near.controller;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceDetailJsonRequest extends JsonObjectRequest {

    final ServiceDetailActivity activity;

    ServiceDetailJsonRequest(ServiceDetailActivity activity, int method, String url, JSONObject requestBody,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // When the server sent a body, the error's message becomes that text, so listeners reading
        // getMessage() see it. Errors without a response, such as timeouts, pass through
        // unchanged.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            volleyError = new VolleyError(new String(volleyError.networkResponse.data));
        }
        return volleyError;

    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // A 200 with no body would fail JSON parsing, so it succeeds with an empty object instead.
        // Every other response uses the normal parsing.
        if (response.statusCode == 200 && (response.data == null || response.data.length == 0)) {
            try {
                return Response.success(new JSONObject("{}"),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return super.parseNetworkResponse(response);
    }
}
