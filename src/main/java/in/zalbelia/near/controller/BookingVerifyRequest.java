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

/**
 * Volley JSON request for booking verification; error messages carry the raw server body, and any
 * 200 counts as success.
 */
class BookingVerifyRequest
  extends JsonObjectRequest
{
  BookingVerifyRequest(android.app.Activity paramBookingNumberVerifyActivity, int paramInt, String paramString, JSONObject paramJSONObject, Response.Listener paramListener, Response.ErrorListener paramErrorListener)
  {
    super(paramInt, paramString, paramJSONObject, paramListener, paramErrorListener);
  }
  
  @Override
  protected VolleyError parseNetworkError(VolleyError paramVolleyError)
  {
    // Only errors with a response body are replaced, using the body decoded with the platform
    // default charset as the message. The new error no longer carries networkResponse.
    if ((paramVolleyError.networkResponse != null) && (paramVolleyError.networkResponse.data != null)) {
      paramVolleyError = new VolleyError(new String(paramVolleyError.networkResponse.data));
    }
    return paramVolleyError;
  }
  
  @Override
  protected Response<JSONObject> parseNetworkResponse(NetworkResponse paramNetworkResponse)
  {
    // Every 200 yields an empty JSON object whatever the body holds; other statuses use the
    // default JSON parsing.
    if (paramNetworkResponse.statusCode == 200) {
      try
      {
        return Response.success(new JSONObject("{}"), HttpHeaderParser.parseCacheHeaders(paramNetworkResponse));
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    return super.parseNetworkResponse(paramNetworkResponse);
  }
  
  @Override
  public Map<String, String> getHeaders()
    throws AuthFailureError
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("Content-Type", "application/json");
    return super.getHeaders();
  }
}
