/*
 * Click handler for the home screen button that opens or closes the navigation drawer through the
 * activity.
 */
package in.zalbelia.near.controller;

import android.view.View;

class HomeClickListener implements View.OnClickListener {
    final TSHomeActivity activity;

    HomeClickListener(final TSHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleDrawer();
    }
}
