/*
 * JSON request for the city screen that changes Volley parsing in two ways: an error body becomes
 * the error message, and an empty 200 answer counts as success with an empty object.
 */
package in.zalbelia.near.controller;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

class CityJsonRequest extends JsonObjectRequest {
    final TSCityActivity activity;

    CityJsonRequest(final TSCityActivity activity, int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        this.activity = activity;
    }

    // Use the response body as the error message when there is one
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // The replacement error keeps only the body text as its message and carries no
        // networkResponse, so the error listener can no longer read the status code. With no body,
        // the original error passes through unchanged.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            volleyError = new VolleyError(new String(volleyError.networkResponse.data));
        }
        return volleyError;
    }

    // A 200 response without a body is treated as an empty JSON object
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        if (response.statusCode == 200) {
            // Only an empty body is replaced. A 200 with content, or any other status, goes to
            // JsonObjectRequest parsing, which fails on text that is not a JSON object.
            if ((response.data == null || response.data.length == 0)) {
                try {
                    final JSONObject newJson = new JSONObject("{}");
                    return Response.success(newJson, HttpHeaderParser.parseCacheHeaders(response));
                } catch (JSONException je) {
                    // Parsing "{}" does not fail in practice; if it did, the response would fall
                    // through to the normal parser below.
                    je.printStackTrace();
                }
            }
        }

        return super.parseNetworkResponse(response);
    }

}
