/*
 * Item click handler for the orders list: a tap below the header opens the order at position minus
 * one, so position 3 opens orders index 2; header taps are ignored.
 */
package in.zalbelia.near.controller;

import android.view.View;
import android.widget.AdapterView;

class OrderListItemClickListener implements AdapterView.OnItemClickListener {
    final OrderListFragment orderListFragment;

    OrderListItemClickListener(final OrderListFragment orderListFragment) {
        this.orderListFragment = orderListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header
        if (position > 0) {
            orderListFragment.openOrderDetail(position - 1);
        }
    }
}
