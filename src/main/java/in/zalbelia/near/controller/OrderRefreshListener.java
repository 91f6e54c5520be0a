/*
 * Pull-to-refresh handler for the orders list: it sets the fragment's refreshing flag before
 * calling loadOrders, so that call asks for page 0 and the response replaces the list.
 */
package in.zalbelia.near.controller;

import android.support.v4.widget.SwipeRefreshLayout;

class OrderRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final OrderListFragment orderListFragment;

    OrderRefreshListener(final OrderListFragment orderListFragment) {
        this.orderListFragment = orderListFragment;
    }

    @Override
    public void onRefresh() {
        orderListFragment.refreshing = true;
        orderListFragment.loadOrders();
    }
}
