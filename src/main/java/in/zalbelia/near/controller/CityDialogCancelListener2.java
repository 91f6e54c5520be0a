package in.zalbelia.near.controller;

import android.content.DialogInterface;

class CityDialogCancelListener2 implements DialogInterface.OnClickListener {
    final TSCityActivity activity;

    CityDialogCancelListener2(final TSCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface arg0, final int arg1) {

        // cancel() also triggers any OnCancelListener on the dialog, not just closing it.
        arg0.cancel();
    }
}
