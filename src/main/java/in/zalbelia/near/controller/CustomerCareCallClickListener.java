/*
 * Logs the call click on the service detail screen, then dials the customer care number kept in
 * the activity's preferences.
 */
package in.zalbelia.near.controller;

import android.view.View;

import in.zalbelia.near.util.AppUtils;

class CustomerCareCallClickListener implements View.OnClickListener {

    final ServiceDetailActivity activity;

    CustomerCareCallClickListener(ServiceDetailActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.logCallClick();
        // An empty string is passed when no number has been stored.
        AppUtils.dialNumber(activity, activity.prefs.getString("customerCareNumber", ""));
    }
}
