/*
 * A Volley JSON-object request for login that changes how errors and successes are handled. An
 * error that carries a body is replaced by one whose message is that body as text. On status 200,
 * the first name=value pair of the Set-Cookie header is saved in app preferences as the access
 * token, and then the body is parsed as usual. Any other status shows a Login Failed toast and is
 * still parsed.
 */
package in.zalbelia.near.controller;

import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.zalbelia.near.util.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONObject;

class LoginRequest extends JsonObjectRequest {
    final android.app.Activity activity;
    LoginRequest(android.app.Activity activity, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if(volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            // The body is decoded with the platform default charset, and the new error carries no
            // networkResponse.
            volleyError = new VolleyError(new String(volleyError.networkResponse.data));
        }

        return volleyError;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        int status = response.statusCode;

        if (status == 200) {
            String cookie = response.headers.get("Set-Cookie");
            if (cookie != null && cookie.length() > 0) {
                // Only the first part before a semicolon is used: "sid=abc; Path=/" stores key sid
                // and value abc. A part without '=' throws on the second nextToken, and the catch
                // leaves key set and value empty; both are still saved.
                StringTokenizer st = new StringTokenizer(cookie, ";");

                String key = "";
                String value = "";

                try {
                    String token = st.nextToken();

                    if (token.length() > 0) {
                        StringTokenizer tokenizer = new StringTokenizer(token, "=");
                        key = tokenizer.nextToken();
                        value = tokenizer.nextToken();
                    }
                } catch (Exception ex) {

                }


                SharedPreferences preferences = AppUtils.getAppPreferences(activity);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("AccessTokenKey", key);
                editor.putString("AccessTokenValue", value);
                editor.apply();
            }
        } else {
            AppUtils.showToast(activity, "Login Failed");
        }

        return super.parseNetworkResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> args = new HashMap<String, String>();
        args.put("Content-Type", "application/json");
        return super.getHeaders();
    }
}
