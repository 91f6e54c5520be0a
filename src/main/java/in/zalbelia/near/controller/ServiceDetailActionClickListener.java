/*
 * Click handler that opens the service detail screen's area picker.
 */
package in.zalbelia.near.controller;

import android.view.View;

class ServiceDetailActionClickListener implements View.OnClickListener {

    final ServiceDetailActivity activity;

    ServiceDetailActionClickListener(ServiceDetailActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.showAreaPicker();
    }
}
