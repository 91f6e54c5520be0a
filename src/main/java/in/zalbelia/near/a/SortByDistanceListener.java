/*
 * Click listener for the sort bar's distance option. A tap sets the controller's sort order to
 * "DISTANCE", which row 0 reads back when it is next built.
 */
package in.zalbelia.near.a;

import android.view.View;

class SortByDistanceListener implements View.OnClickListener {
    final ServiceProviderAdapter serviceProviderAdapter;

    SortByDistanceListener(ServiceProviderAdapter serviceProviderAdapter) {
        this.serviceProviderAdapter = serviceProviderAdapter;
    }

    @Override
    public void onClick(View v) {
        serviceProviderAdapter.sortController.setSortOrder("DISTANCE");
    }
}
