/*
 * A JSON object request whose success carries no data: any 200 reply yields an empty object, while
 * server error bodies become error messages.
 */
package in.zalbelia.near.controller;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceJsonRequest extends JsonObjectRequest {

    final ServiceDetailActivity activity;

    ServiceJsonRequest(ServiceDetailActivity activity, int method, String url, JSONObject requestBody,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // The error body text replaces the error, so getMessage() returns what the server sent.
        // Errors with no response pass through unchanged.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            volleyError = new VolleyError(new String(volleyError.networkResponse.data));
        }
        return volleyError;

    }


    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // The body of a 200 reply is never parsed, so listeners receive an empty object whatever
        // the server returned. Other statuses go to the normal JSON parsing.
        if (response.statusCode == 200){
            try {
                return Response.success(new JSONObject("{}"),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
            return super.parseNetworkResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Content-Type", "application/json");
        return super.getHeaders();
    }
}
