/*
 * Finds the clicked view's index among tabLayout.tabStrip's children by reference and moves
 * tabLayout.viewPager to that page; a view that is not in the strip changes nothing.
 */
package in.zalbelia.near.common.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final /*package*/ SlidingTabLayout tabLayout;
    TabClickListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++) {
            if (v == tabLayout.tabStrip.getChildAt(i)) {
                tabLayout.viewPager.setCurrentItem(i);
                break;
            }
        }
    }
}
