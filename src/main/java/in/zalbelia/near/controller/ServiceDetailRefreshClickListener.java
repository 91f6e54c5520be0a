/*
 * A click starts the booking flow again by calling the activity's onBookClick; nothing else is
 * reloaded here.
 */
package in.zalbelia.near.controller;

import android.view.View;

class ServiceDetailRefreshClickListener implements View.OnClickListener {

    final ServiceDetailActivity activity;

    ServiceDetailRefreshClickListener(ServiceDetailActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.onBookClick();
    }
}
