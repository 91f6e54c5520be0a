package in.zalbelia.near.controller;

import android.view.View;
import android.widget.AdapterView;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final OrderDetailActivity activity;

    OrderItemClickListener(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.callProvider(activity.order.getListing().getPhoneNumbers().get(position));
    }
}
