/*
 * Click handler for the orders screen's login button: it starts RegisterActivity through the
 * fragment, with the boolean extra isBackBtnVisible set to true.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;

class OrderLoginClickListener implements View.OnClickListener {
    final OrderListFragment orderListFragment;

    OrderLoginClickListener(final OrderListFragment orderListFragment) {
        this.orderListFragment = orderListFragment;
    }

    @Override
    public void onClick(View v) {
        Intent registerIntent = new Intent(orderListFragment.getActivity(), RegisterActivity.class);
        registerIntent.putExtra("isBackBtnVisible", true);
        orderListFragment.startActivity(registerIntent);
    }

}
