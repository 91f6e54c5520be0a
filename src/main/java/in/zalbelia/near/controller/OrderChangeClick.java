package in.zalbelia.near.controller;

import android.view.View;

class OrderChangeClick implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderChangeClick(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Changes and cancellations are asked for in the support chat.
        activity.openChat("order_detail_change");
    }
}
