/*
 * Click handler for the explore button on the empty orders screen: it casts the fragment's host
 * activity to TSHomeActivity and calls resetToFirstTab.
 */
package in.zalbelia.near.controller;

import android.view.View;

class ExploreClickListener implements View.OnClickListener {
    final OrderListFragment orderListFragment;

    ExploreClickListener(final OrderListFragment orderListFragment) {
        this.orderListFragment = orderListFragment;
    }

    @Override
    public void onClick(View view) {
        TSHomeActivity activity = (TSHomeActivity) orderListFragment.getActivity();
        activity.resetToFirstTab();
    }

}
