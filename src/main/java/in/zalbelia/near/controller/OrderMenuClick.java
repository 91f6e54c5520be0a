package in.zalbelia.near.controller;

import android.view.View;

class OrderMenuClick implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderMenuClick(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openChat("order_detail_menu");
    }
}
