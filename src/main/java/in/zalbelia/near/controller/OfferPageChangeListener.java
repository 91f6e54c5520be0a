package in.zalbelia.near.controller;

import android.support.v4.view.ds;
import android.view.View;

/**
 * Redraws the page indicator when the offer page changes.
 */
class OfferPageChangeListener extends ds {
    final OffersResponseListener owner;
    final View indicator;

    OfferPageChangeListener(OffersResponseListener container, View views) {
        owner = container;
        indicator =views;

    }

    @Override
    public void a(int position) {
        // The redraw re-reads the pager's current item, which moves the highlighted dot.
        indicator.invalidate();
    }

}
