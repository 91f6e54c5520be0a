/*
 * Volley JSON request for signup whose parsing is adjusted so the register listeners get the
 * server's error text and need nothing from a success body. The error text reaches showServerError
 * through RegisterErrorListener.
 */
package in.zalbelia.near.controller;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SignupRequest extends com.android.volley.toolbox.JsonObjectRequest {
    final SignupFragment fragment;

    SignupRequest(SignupFragment fragment, int method, String url, JSONObject requestBody, com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        this.fragment = fragment;
    }

    // Carries the server's error body as the error message
    @Override
    protected com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
        // With no response or no body, as after a timeout, the original error passes through
        // unchanged.
        if (volleyError.networkResponse == null || volleyError.networkResponse.data == null) {
            return volleyError;
        }
        // The body bytes are decoded with the platform default charset.
        return new com.android.volley.VolleyError(new String(volleyError.networkResponse.data));
    }

    // A 200 response is treated as an empty JSON object whatever its body
    @Override
    protected com.android.volley.Response<JSONObject> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        // Any other status falls through to the normal parse, where the body must be valid JSON.
        if (response.statusCode == 200) {
            try {
                return com.android.volley.Response.success(new JSONObject("{}"), com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        new HashMap().put("Content-Type", "application/json");
        return super.getHeaders();
    }
}
