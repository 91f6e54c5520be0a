package in.zalbelia.near.controller;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Redeem request whose error messages carry the raw server body.
 */
class RedeemRequest
  extends JsonObjectRequest
{
  RedeemRequest(RedeemCodeActivity paramRedeemCodeActivity, int paramInt, String paramString, JSONObject paramJSONObject, Response.Listener paramListener, Response.ErrorListener paramErrorListener)
  {
    super(paramInt, paramString, paramJSONObject, paramListener, paramErrorListener);
  }
    
  @Override
  protected VolleyError parseNetworkError(VolleyError paramVolleyError)
  {
    // Only errors with a response body are replaced, decoded with the platform default charset;
    // the new error drops networkResponse.
    if ((paramVolleyError.networkResponse != null) && (paramVolleyError.networkResponse.data != null)) {
      paramVolleyError = new VolleyError(new String(paramVolleyError.networkResponse.data));
    }
    return paramVolleyError;
  }
    
  @Override
  protected Response<JSONObject> parseNetworkResponse(NetworkResponse paramNetworkResponse)
  {
    // an empty 200 body is treated as an empty JSON object
    if ((paramNetworkResponse.statusCode == 200) && ((paramNetworkResponse.data == null) || (paramNetworkResponse.data.length == 0))) {
      try
      {
        return Response.success(new JSONObject("{}"), HttpHeaderParser.parseCacheHeaders(paramNetworkResponse));
      }
      catch (JSONException localJSONException)
      {        
        localJSONException.printStackTrace();
      }
    }
    // A non-empty 200 body and other statuses go through JSON parsing, where a non-JSON body
    // becomes a ParseError.
    return super.parseNetworkResponse(paramNetworkResponse);
  }
}
