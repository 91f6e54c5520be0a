package in.zalbelia.near.controller;

import android.support.v4.view.ViewPager;

/**
 * Highlights the dot of the page shown.
 */
class OnboardingPageListener implements ViewPager.OnPageChangeListener {
    final OnboardingActivity activity;

    OnboardingPageListener(OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.highlightIndicator(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
