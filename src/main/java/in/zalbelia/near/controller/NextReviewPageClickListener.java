/*
 * Click handler that moves the ViewPager it was given forward by one page with smooth scrolling.
 */
package in.zalbelia.near.controller;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Smoothly scrolls the review pager to the next page.
 */
class NextReviewPageClickListener implements View.OnClickListener {
final ViewPager pager;
final TSRatingReviewActivity activity;
NextReviewPageClickListener(TSRatingReviewActivity  tsRatingReviewActivity, ViewPager viewPager) {
    this.pager = viewPager;
    this.activity =tsRatingReviewActivity;
}

@Override
public void onClick(View v)
{

    // On the last page the requested index is past the end; ViewPager clamps it, so the pager
    // stays where it is.
    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
}
}
