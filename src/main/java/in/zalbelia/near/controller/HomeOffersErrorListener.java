/*
 * Volley error callback for a HomeFragment request; it parses nothing and only calls
 * home.onRequestComplete(), the same final call OffersResponseListener.onResponse makes.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HomeOffersErrorListener implements Response.ErrorListener {
    final HomeFragment home;
    HomeOffersErrorListener(HomeFragment homeFragment) {
        this.home = homeFragment;
    }

    @Override public void onErrorResponse(VolleyError error) {
        home.onRequestComplete();
    }
}
