/*
 * Parses the settings reply and stores the customer-care phone, the buy label and the call and
 * chat flags from skuDetails in app preferences in one apply.
 */
package in.zalbelia.near.app;

import android.content.SharedPreferences;

import com.android.volley.Response;

import in.zalbelia.near.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SettingsResponseListener implements Response.Listener<String> {
    final AppController controller;

    SettingsResponseListener(AppController controller) {
        this.controller=controller;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);

            // customerCarePhone, skuDetails, call and chat are required: if any is missing, the
            // getter throws JSONException and nothing is saved, because the editor opens only
            // after all reads succeed.
            String customerPhone = json.getString("customerCarePhone");
            JSONObject skuDetails = json.getJSONObject("skuDetails");
            boolean isCall = skuDetails.getBoolean("call");
            boolean isChat = skuDetails.getBoolean("chat");

            // buyLabel is optional and falls back to checkout when skuDetails lacks it.
            String buyLabel = "checkout";
            if (skuDetails.has("buyLabel")){
                buyLabel = skuDetails.getString("buyLabel");
            }

            SharedPreferences.Editor editor = AppUtils.getAppPreferences(controller).edit();
            editor.putString("customerCareNumber", customerPhone);
            editor.putString("buyLabel", buyLabel);
            editor.putBoolean("isCall", isCall);
            editor.putBoolean("isChat", isChat);
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
