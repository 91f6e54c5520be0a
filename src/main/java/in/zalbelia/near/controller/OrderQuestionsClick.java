package in.zalbelia.near.controller;

import android.view.View;

class OrderQuestionsClick implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderQuestionsClick(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openChat("order_detail_questions");
    }
}
