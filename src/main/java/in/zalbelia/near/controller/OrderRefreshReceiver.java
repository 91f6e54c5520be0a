package in.zalbelia.near.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrderRefreshReceiver extends BroadcastReceiver {

    final OrderDetailActivity activity;

    OrderRefreshReceiver(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Rebuilds the menu so the chat badge shows the new count.
        activity.invalidateOptionsMenu();
    }

}
