/*
 * JSON request for the home screen that reports error bodies as the error message. It ignores the
 * content of every 200 answer and passes an empty object to the success listener.
 */
package in.zalbelia.near.controller;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

class HomeJsonRequest extends JsonObjectRequest {
    final TSHomeActivity activity;

    HomeJsonRequest(final TSHomeActivity activity, int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        this.activity = activity;
    }

    // Use the response body as the error message when there is one
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // The new error holds only the body text and no networkResponse, so the error listener
        // loses the status code. With no body, the original error is returned.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            volleyError = new VolleyError(new String(volleyError.networkResponse.data));
        }
        return volleyError;
    }

    // Any 200 response is treated as an empty JSON object
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        // Unlike CityJsonRequest, the body is not checked, so a 200 with JSON content still yields
        // {}. Other success codes, such as 201, go through normal parsing.
        if (response.statusCode == 200) {
            try {
                final JSONObject newJson = new JSONObject("{}");
                return Response.success(newJson, HttpHeaderParser.parseCacheHeaders(response));
            } catch (JSONException je) {
                // Parsing "{}" does not fail in practice; if it did, the normal parser below would
                // handle the response.
                je.printStackTrace();
            }
        }

        return super.parseNetworkResponse(response);
    }
}
