package in.zalbelia.near.controller;

import android.view.View;

class ServiceListRetryClickListener implements View.OnClickListener {

    final ServiceListActivity activity;

    ServiceListRetryClickListener(ServiceListActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // Retry opens a chat instead of repeating the request.
        activity.openChat();
    }
}
