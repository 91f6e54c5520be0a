/*
 * Volley error callback for a HomeFragment request; the error is dropped and
 * home.onRequestComplete() runs, so the fragment's completion step still happens after a failure.
 */
package in.zalbelia.near.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HomeLoadErrorListener implements Response.ErrorListener {
    final HomeFragment home;
    HomeLoadErrorListener(HomeFragment homeFragment) {
        this.home = homeFragment;
    }

    @Override public void onErrorResponse(VolleyError error) {
        home.onRequestComplete();
    }
}
