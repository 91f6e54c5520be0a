/*
 * Handles a successful token response: it keeps the token in memory and in preferences, then signs
 * in with it, or tells the client the session expired if the token is empty.
 */
package in.zalbelia.near.service;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import in.zalbelia.near.util.AppUtils;

class ConfigResponseListener implements Response.Listener<JSONObject> {

    final ChatService service;

    ConfigResponseListener(ChatService service) {
        this.service = service;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            service.authToken = response.getString("token");
            final SharedPreferences.Editor preferenceEditor = AppUtils.getAppPreferences(this.service.getBaseContext()).edit();
            // The token is saved before the empty check, so an empty reply also replaces the
            // stored token with an empty one.
            preferenceEditor.putString("fireBaseAuthToken", service.authToken);
            preferenceEditor.apply();
            if(TextUtils.isEmpty(service.authToken)) {
                service.sendSessionExpired();
            }
            else {
                service.authenticate();
            }
        }
        catch(JSONException ex) {
            // A reply without a token key is only logged; no sign-in and no notice follow.
            ex.printStackTrace();
        }
    }
}
