/*
 * Error callback for the offers request; it does nothing, so offerMsg keeps the empty value
 * fetchOffers wrote before sending.
 */
package in.zalbelia.near.app;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OfferErrorListener implements Response.ErrorListener {
    final AppController controller;

    OfferErrorListener(AppController controller) {
        this.controller=controller;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
