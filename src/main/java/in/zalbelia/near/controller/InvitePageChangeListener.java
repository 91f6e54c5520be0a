package in.zalbelia.near.controller;

import android.support.v4.view.ViewPager;

/**
 * Only the one-int callback does anything: it highlights the indicator at that index, and the
 * other two are empty.
 */
class InvitePageChangeListener implements ViewPager.OnPageChangeListener {
    final InviteFragment fragment;

    InvitePageChangeListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int i) {
        this.fragment.highlightIndicator(i);
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
    }
}
