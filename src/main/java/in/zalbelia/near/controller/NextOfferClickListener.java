package in.zalbelia.near.controller;

import android.view.View;

/**
 * Moves the offer pager one page forward, wrapping from the last to the first offer.
 */
class NextOfferClickListener implements View.OnClickListener {
final OffersResponseListener offers;
final int pageCount;

    NextOfferClickListener( OffersResponseListener offersResponse, int offerCount) {
        offers = offersResponse;
        pageCount=offerCount;
    }

    @Override
    public void onClick(View v) {
        // Wraps to 0 only at exactly pageCount-1. Positions beyond that, reached by swiping the
        // endless pager, keep stepping forward.
        int currentItem = offers.home.homeViewPager.getCurrentItem();
        if (currentItem == (pageCount-1))
            offers.home.homeViewPager.setCurrentItem(0);
        else
            offers.home.homeViewPager.setCurrentItem(++currentItem);
    }
}
