/*
 * Dialog button that sends the user to the system location settings and marks the activity as
 * waiting for a location.
 */
package in.zalbelia.near.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final TSCityActivity activity;

    LocationSettingsClickListener(final TSCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is set before leaving, so it is already true when the user comes back from
        // settings.
        activity.awaitingLocation=true;
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }
}
