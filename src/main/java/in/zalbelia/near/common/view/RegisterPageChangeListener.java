/*
 * Keeps the register screen's tab underline in step with the pager by passing each scroll and page
 * change to the tab strip.
 */
package in.zalbelia.near.common.view;

import android.support.v4.view.ViewPager;

/**
 * Moves the register tab strip's underline with the pager.
 */
class RegisterPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * tabStrip is read through this reference on every callback.
     */
    final /*package*/ RegisterSlidingTabLayout tabLayout;
    RegisterPageChangeListener(RegisterSlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset runs from 0 to 1 as the pager moves from position toward the next page,
        // so the underline slides between the two tabs.
        tabLayout.tabStrip.setScrollPosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // A selection snaps the underline onto the chosen tab, with no offset.
        tabLayout.tabStrip.setScrollPosition(position, 0f);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
