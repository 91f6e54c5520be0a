/*
 * Page-change callback for the home offer pager; each page selection invalidates the indicator
 * view, so PageIndicatorView redraws and highlights the dot for the new current item.
 */
package in.zalbelia.near.controller;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Redraws the page indicator when the offer page changes.
 */
class OfferPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final OffersResponseListener owner;
    final View indicator;

    OfferPageChangeListener(OffersResponseListener owner, View indicator) {
        this.owner = owner;
        this.indicator =indicator;

    }

    @Override
    public void onPageSelected(int position) {
        indicator.invalidate();
    }

}
