package in.zalbelia.near.controller;

import android.view.View;

class OrderServiceClick implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderServiceClick(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showPhoneNumberDialog();
    }
}
