/*
 * Fragment pager adapter with a fixed count of three pages: position 0 is a MessageFragment, 1 a
 * RatingFragment and 2 a ReviewTabFragment, each made through its newInstance with a text
 * argument.
 */
package in.zalbelia.near.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

/**
 * Supplies the three pages of the rating and review flow.
 */
class ReviewPagerAdapter extends FragmentPagerAdapter {
public ReviewPagerAdapter(TSRatingReviewActivity ratingReviewActivity, FragmentManager fm) {
    super(fm);
    this.activity = ratingReviewActivity;
}

final TSRatingReviewActivity activity;

@Override
public Fragment getItem(int position) {

    switch (position) {
        case 0:
            return MessageFragment.newInstance("FirstFragment, Instance 1");
        case 1:
            return RatingFragment.newInstance("SecondFragment, Instance 1");
        case 2:
            return ReviewTabFragment.newInstance("ThirdFragment, Instance 1");
        // While getCount() returns 3 this is not reached; any other position falls back to a
        // ReviewTabFragment.
        default:
            return ReviewTabFragment.newInstance("ThirdFragment, Default");
    }


}

@Override
public int getCount() {
    return 3;
}
}
