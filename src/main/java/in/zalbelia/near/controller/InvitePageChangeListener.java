/*
 * Keeps InviteFragment's page indicator in step with its ViewPager: each time a page is selected,
 * its position goes to highlightIndicator. Scroll progress and scroll state changes are ignored,
 * so only a change of selected page moves the highlight.
 */
package in.zalbelia.near.controller;

import android.support.v4.view.ViewPager;

class InvitePageChangeListener implements ViewPager.OnPageChangeListener {
    final InviteFragment fragment;

    InvitePageChangeListener(InviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        this.fragment.highlightIndicator(position);
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }
}
