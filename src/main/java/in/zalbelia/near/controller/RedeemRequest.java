/*
 * Volley JSON request for invite code redemption. An error response with a body becomes a
 * VolleyError carrying that body as its message. An HTTP 200 with no body becomes an empty JSON
 * object instead of a parse failure, and every other response uses JsonObjectRequest's normal
 * parsing. The activity argument is not stored.
 */
package in.zalbelia.near.controller;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

class RedeemRequest
  extends JsonObjectRequest
{
  RedeemRequest(RedeemCodeActivity activity, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener)
  {
    super(method, url, jsonRequest, listener, errorListener);
  }
    
  @Override
  protected VolleyError parseNetworkError(VolleyError volleyError)
  {
    if ((volleyError.networkResponse != null) && (volleyError.networkResponse.data != null)) {
      // The body text reaches error listeners through getMessage, for example as the server error
      // that RedeemErrorToastListener shows.
      volleyError = new VolleyError(new String(volleyError.networkResponse.data));
    }
    return volleyError;
  }
    
  @Override
  protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
  {
    // an empty 200 body is treated as an empty JSON object
    if ((response.statusCode == 200) && ((response.data == null) || (response.data.length == 0))) {
      try
      {
        return Response.success(new JSONObject("{}"), HttpHeaderParser.parseCacheHeaders(response));
      }
      catch (JSONException e)
      {        
        e.printStackTrace();
      }
    }
    // A 200 that has content, or any other status, is parsed as JSON by the superclass.
    return super.parseNetworkResponse(response);
  }
}
