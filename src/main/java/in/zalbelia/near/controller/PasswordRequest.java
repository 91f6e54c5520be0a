/*
 * Volley JSON request for the forgot-password call that changes how results are parsed. An HTTP
 * 200 counts as success whatever its body holds. An error carries the raw response body as its
 * message, so the error listener can show what the server sent.
 */
package in.zalbelia.near.controller;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordRequest extends JsonObjectRequest {
    final ForgotPassword activity;

    PasswordRequest(ForgotPassword activity, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.activity = activity;
    }

    // Uses the response body, when there is one, as the error message
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // The body is decoded with the platform default charset; with no network response or no
        // body, the original error is returned unchanged.
        return (volleyError.networkResponse == null || volleyError.networkResponse.data == null) ? volleyError : new VolleyError(new String(volleyError.networkResponse.data));
    }

    // A 200 response counts as success with an empty JSON body
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        if (response.statusCode == 200) {
            try {
                // The empty object means a 200 with an empty or non-JSON body does not fail
                // parsing; any other status goes through normal JSON parsing.
                return Response.success(new JSONObject("{}"), HttpHeaderParser.parseCacheHeaders(response));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return super.parseNetworkResponse(response);
    }
}
