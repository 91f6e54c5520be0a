/*
 * Click handler for a selected card's profile strip, made by the row listener. It loads the
 * provider profile through that listener's dialog and ignores any exception.
 */
package in.zalbelia.near.controller;

import android.view.View;

class ServiceProviderProfileClickListener implements View.OnClickListener {

    final ServiceProviderItemClickListener parentListener;

    ServiceProviderProfileClickListener(ServiceProviderItemClickListener itemClickListener) {
        parentListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        try {
            parentListener.providerDialog.loadProviderProfile();
        } catch (Exception e) {
            // ignore
        }
    }
}
