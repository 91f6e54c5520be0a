/*
 * Success callback for the offers request that saves the raw response body, unparsed, as offerMsg
 * in app preferences, replacing the empty value fetchOffers stored. Any exception while saving is
 * logged and swallowed.
 */
package in.zalbelia.near.app;

import android.content.SharedPreferences;

import com.android.volley.Response;

import in.zalbelia.near.util.AppUtils;

class OfferMessageListener implements Response.Listener<String> {
    final AppController controller;

    OfferMessageListener(AppController controller) {
        this.controller=controller;
    }

    @Override
    public void onResponse(String response) {
        try{
            SharedPreferences.Editor editor = AppUtils.getAppPreferences(controller).edit();
            editor.putString("offerMsg", response);
            editor.apply();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
