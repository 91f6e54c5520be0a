/*
 * Dialog button handler that does nothing itself; a standard AlertDialog button still closes the
 * dialog after the click.
 */
package in.zalbelia.near.controller;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final TSCityActivity activity;

    NoOpClickListener(final TSCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
