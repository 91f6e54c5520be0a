package in.zalbelia.near.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import in.zalbelia.near.R;

/**
 * The home screen's tab bar: one icon tab per pager page, held in an IconTabStrip that follows
 * the pager. pageChangeListener, when set, is told of every page change as well.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    final IconTabStrip tabStrip;
    ViewPager viewPager;
    ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new IconTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new InternalPageChangeListener(this));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            View tabView = inflater.inflate(R.layout.sliding_tab_icon, tabStrip, false);
            tabView.setOnClickListener(new TabClickListener(this));
            tabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        tabStrip.setSelectedTab(viewPager.getCurrentItem(), 0f);
    }

    public ViewGroup getSlidingTabStrip() {
        return tabStrip;
    }

    void scrollToTab(int position, int extraOffsetPx) {
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            scrollTo(tab.getLeft() + extraOffsetPx, 0);
        }
    }
}
