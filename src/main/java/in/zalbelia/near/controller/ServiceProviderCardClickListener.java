/*
 * Click handler for a selected provider card's profile strip. It loads that provider's profile and
 * swallows any exception thrown while starting the request.
 */
package in.zalbelia.near.controller;

import android.view.View;

class ServiceProviderCardClickListener implements View.OnClickListener {

    final ServiceProviderDialogFragment dialog;

    ServiceProviderCardClickListener(ServiceProviderDialogFragment dialogFragment) {
        dialog = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.loadProviderProfile();
        } catch (Exception e) {
            // ignore
        }
    }
}
