/*
 * Relays ViewPager events to a SlidingTabLayout. It keeps the tab strip scrolled and marked to
 * match the pager, then forwards each event to tabLayout.pageChangeListener when one is set.
 * Selecting page 2 hides that tab's notification counter and calls the chat fragment's
 * sendActiveState(false). Selecting any other page calls sendActiveState(true) and shows the
 * unread count when it is positive. The chat fragment is looked up only when the pager's adapter
 * implements FragmentProvider.
 */
package in.zalbelia.near.common.view;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import in.zalbelia.near.R;
import in.zalbelia.near.a.FragmentProvider;
import in.zalbelia.near.app.AppController;
import in.zalbelia.near.common.widget.AppTextView;
import in.zalbelia.near.controller.ChatFragment;

class InternalPageChangeListener implements ViewPager.OnPageChangeListener {

    final /*package*/ SlidingTabLayout tabLayout;
    /**
     * Last state passed to onPageScrollStateChanged. It starts idle, so onPageSelected scrolls the
     * strip until onPageScrollStateChanged has reported another state.
     */
    private int scrollState;
    InternalPageChangeListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset,
                                         final int positionOffsetPixels) {
        int tabStripChildCount = tabLayout.tabStrip.getChildCount();
        // Ignores positions outside the strip, which includes every call made while the strip has
        // no children.
        if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
            return;
        }

        View selectedTitle = tabLayout.tabStrip.getChildAt(position);
        // Scroll distance into the current tab: for example, positionOffset 0.25 on a 200 px wide
        // tab gives 50 px.
        int extraOffset = (selectedTitle != null)
                ? (int) (positionOffset * selectedTitle.getWidth())
                : 0;
        tabLayout.scrollToTab(position, extraOffset);

        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        tabLayout.tabStrip.setSelectedTab(position, 0f);
        // While the pager is dragging or settling, onPageScrolled already moves the strip, so this
        // call scrolls only when the state is idle.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            tabLayout.scrollToTab(position, 0);
        }

        if(position == 2) {
            // Assumes child 2 contains an AppTextView with this id; the counter stays hidden while
            // the chat page is shown.
            AppTextView notificationCounterTextView = (AppTextView)tabLayout.tabStrip.getChildAt(position).findViewById(R.id.tabIconNotificationCountTextView);
            notificationCounterTextView.setVisibility(View.GONE);
            if(tabLayout.viewPager.getAdapter() instanceof FragmentProvider) {
                Fragment childFragment = ((FragmentProvider) tabLayout.viewPager.getAdapter()).getFragment(position);
                if(childFragment instanceof ChatFragment) {
                    ChatFragment chatFragment = (ChatFragment)childFragment;
                    chatFragment.sendActiveState(false);
                }
            }
        } else {
            if(tabLayout.viewPager.getAdapter() instanceof FragmentProvider) {
                // Always fetches the fragment at position 2, whichever page is now selected.
                Fragment childFragment = ((FragmentProvider) tabLayout.viewPager.getAdapter()).getFragment(2);
                if(childFragment instanceof ChatFragment) {
                    ChatFragment chatFragment = (ChatFragment)childFragment;
                    chatFragment.sendActiveState(true);
                }
                // The counter shows AppController.unreadMessageCount only when it is positive. At 0,
                // the counter's visibility is left unchanged.
                if(AppController.unreadMessageCount > 0L) {
                    // The count is shown as its decimal string, so 3 becomes "3".
                    AppTextView notificationCounterTextView = (AppTextView)tabLayout.tabStrip.getChildAt(2).findViewById(R.id.tabIconNotificationCountTextView);
                    notificationCounterTextView.setText(String.valueOf(AppController.unreadMessageCount));
                    notificationCounterTextView.setVisibility(View.VISIBLE);
                }
            }
        }

        if (tabLayout.pageChangeListener != null) {
            // The outer listener is told only after the strip and the chat tab have been updated.
            tabLayout.pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Stored before forwarding, so the next onPageSelected sees the latest state.
        scrollState = state;

        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
