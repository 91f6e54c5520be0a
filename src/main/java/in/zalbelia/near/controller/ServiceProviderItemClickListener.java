/*
 * Handles taps on provider rows. A first tap selects and highlights a row, and a second tap on the
 * same row continues with it. Row 0 is the list header and is ignored, so the provider index is
 * position minus one.
 */
package in.zalbelia.near.controller;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import in.zalbelia.near.R;

class ServiceProviderItemClickListener implements AdapterView.OnItemClickListener {

    final ServiceProviderDialogFragment providerDialog;

    ServiceProviderItemClickListener(ServiceProviderDialogFragment dialogFragment) {
        providerDialog = dialogFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            // first and last are the adapter positions on screen; a visible row is found by its
            // offset from first, so position 7 with first 5 is child 2.
            int first = parent.getFirstVisiblePosition();
            int last = first + parent.getChildCount() - 1;

            // Reacquire the view on scrolling.
            View v = (position < first || position > last) ?
                    parent.getAdapter().getView(position, parent.getChildAt(position), parent) :
                    parent.getChildAt(position - first);

            // Tapping the row that is already selected acts like Continue.
            if (providerDialog.selectedPosition == position) {
                providerDialog.continueWithSelection();
            } else {
                // Subtract one for ListView header.
                providerDialog.selectedPosition = position;
                providerDialog.selectedProvider = providerDialog.providers.get(position - 1);

                // The old card is reset before the new one is stored, since clearSelection works
                // on selectedView.
                providerDialog.clearSelection();
                providerDialog.selectedView = v.findViewById(R.id.serviceProviderDisplayCardLayout);
                providerDialog.selectedView.setBackgroundResource(R.layout.service_provider_selected_background);

                LinearLayout profileLayout = (LinearLayout) providerDialog.selectedView.findViewById(R.id.serviceProviderProfileLinearLayout);
                if (profileLayout != null) {
                    profileLayout.setVisibility(View.VISIBLE);
                    // The profile strip's click loads the profile through this listener's dialog.
                    profileLayout.setOnClickListener(new ServiceProviderProfileClickListener(this));
                }
            }
        }
    }
}
