package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;

class LoginClickListener2 implements View.OnClickListener {
    final OrderListFragment orderListFragment;

    LoginClickListener2(final OrderListFragment orderListFragment) {
        this.orderListFragment = orderListFragment;
    }

    @Override
    public void onClick(View v) {
        // Sends the user from the login prompt to RegisterActivity. The extra asks that screen to
        // show its back button.
        Intent intentLoin = new Intent(orderListFragment.getActivity(), RegisterActivity.class);
        intentLoin.putExtra("isBackBtnVisible", true);
        orderListFragment.startActivity(intentLoin);
    }

}
