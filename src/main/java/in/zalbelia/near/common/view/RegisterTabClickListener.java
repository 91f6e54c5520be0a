package in.zalbelia.near.common.view;

import android.view.View;

class RegisterTabClickListener implements View.OnClickListener {

    final /*package*/ RegisterSlidingTabLayout tabLayout;
    RegisterTabClickListener(RegisterSlidingTabLayout tabLayout) {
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
