/*
 * Any click on the view it is attached to opens chat through the activity's openChat.
 */
package in.zalbelia.near.controller;

import android.view.View;

class ServiceActionClickListener implements View.OnClickListener {
    final ServiceDetailActivity activity;

    ServiceActionClickListener(ServiceDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.openChat();
    }
}
