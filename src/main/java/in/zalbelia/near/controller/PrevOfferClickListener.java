package in.zalbelia.near.controller;

import android.view.View;

/**
 * Moves the offer pager one page back, wrapping from the first to the last offer.
 */
class PrevOfferClickListener implements View.OnClickListener {
final OffersResponseListener offers;
final int pageCount;

    PrevOfferClickListener(OffersResponseListener offersResponse, int offerCount) {
        offers = offersResponse;
        pageCount=offerCount;
    }

    @Override
    public void onClick(View v) {
        // Only page 0 wraps, to the last offer. Every other position, including large
        // endless-pager positions, steps back one.
        int currentItem = offers.home.homeViewPager.getCurrentItem();
        if (currentItem == 0)
            offers.home.homeViewPager.setCurrentItem(pageCount-1);
        else
            offers.home.homeViewPager.setCurrentItem(--currentItem);
    }
}
