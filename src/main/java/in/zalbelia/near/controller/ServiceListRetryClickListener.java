package in.zalbelia.near.controller;

import android.view.View;

class ServiceListRetryClickListener implements View.OnClickListener {

    final ServiceListActivity activity;

    ServiceListRetryClickListener(ServiceListActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // The chat badge in the menu opens the chat, as the menu item does.
        activity.openChat();
    }
}
