/*
 * Back button handler for the provider dialog; dismissDialog ignores any failure, so closing an
 * already closed dialog does nothing.
 */
package in.zalbelia.near.controller;

import android.view.View;

class ServiceProviderCloseClickListener implements View.OnClickListener {

    final ServiceProviderDialogFragment dialog;

    ServiceProviderCloseClickListener(ServiceProviderDialogFragment dialogFragment) {
        dialog = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
    }
}
