/*
 * Continue button handler; the dialog either returns the selection at once or first sends a wallet
 * request for logged-in users.
 */
package in.zalbelia.near.controller;

import android.view.View;

class ServiceProviderContinueClickListener implements View.OnClickListener {

    final ServiceProviderDialogFragment dialog;

    ServiceProviderContinueClickListener(ServiceProviderDialogFragment dialogFragment) {
        dialog = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        dialog.continueWithSelection();
    }
}
