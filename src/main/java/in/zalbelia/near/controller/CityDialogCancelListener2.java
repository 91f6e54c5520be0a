package in.zalbelia.near.controller;

import android.content.DialogInterface;

class CityDialogCancelListener2 implements DialogInterface.OnClickListener {
    final TSCityActivity activity;

    CityDialogCancelListener2(final TSCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        // cancel() also triggers any OnCancelListener on the dialog, not just closing it.
        dialog.cancel();
    }
}
