/*
 * Click listener for the sort bar's price option. A tap sets the controller's sort order to
 * "PRICE", which row 0 reads back when it is next built.
 */
package in.zalbelia.near.a;

import android.view.View;

class SortByPriceListener implements View.OnClickListener {
    final ServiceProviderAdapter serviceProviderAdapter;

    SortByPriceListener(ServiceProviderAdapter serviceProviderAdapter) {
        this.serviceProviderAdapter = serviceProviderAdapter;
    }

    @Override
    public void onClick(View v) {
        serviceProviderAdapter.sortController.setSortOrder("PRICE");
    }
}
