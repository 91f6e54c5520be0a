/*
 * Volley JSON request for booking verification that changes both outcomes. An error that carries a
 * response body becomes a VolleyError whose message is that body text. Any HTTP 200 becomes an
 * empty JSON object whatever the body holds, and other statuses go through normal JSON parsing.
 * The activity argument is not stored.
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

class BookingVerifyRequest
  extends JsonObjectRequest
{
  BookingVerifyRequest(android.app.Activity activity, int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener)
  {
    super(method, url, body, listener, errorListener);
  }
  
  @Override
  protected VolleyError parseNetworkError(VolleyError volleyError)
  {
    if ((volleyError.networkResponse != null) && (volleyError.networkResponse.data != null)) {
      // new String(byte[]) decodes with the platform default charset; the error listener then gets
      // the body text from getMessage.
      volleyError = new VolleyError(new String(volleyError.networkResponse.data));
    }
    return volleyError;
  }
  
  @Override
  protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
  {
    // Unlike RedeemRequest, the body is not checked here, so a 200 that carries JSON content still
    // gives {}.
    if (response.statusCode == 200) {
      try
      {
        return Response.success(new JSONObject("{}"), HttpHeaderParser.parseCacheHeaders(response));
      }
      catch (JSONException je)
      {
        je.printStackTrace();
      }
    }
    // Non-200 responses are parsed as JSON by JsonObjectRequest.
    return super.parseNetworkResponse(response);
  }
  
  @Override
  public Map<String, String> getHeaders()
    throws AuthFailureError
  {
    HashMap headers = new HashMap();
    headers.put("Content-Type", "application/json");
    return super.getHeaders();
  }
}
