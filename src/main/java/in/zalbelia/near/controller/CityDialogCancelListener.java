package in.zalbelia.near.controller;

import android.content.DialogInterface;

class CityDialogCancelListener implements DialogInterface.OnClickListener {
    final TSCityActivity activity;

    CityDialogCancelListener(final TSCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface arg0, final int arg1) {
        // cancel(), unlike dismiss(), also fires the dialog's OnCancelListener.
        arg0.cancel();

    }
}
