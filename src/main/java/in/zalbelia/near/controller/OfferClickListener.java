/*
 * Click handler for one offer page: it starts screens from the HomeFragment reached through
 * adapter.owner.home, choosing them by the offer's two flags.
 */
package in.zalbelia.near.controller;

import android.content.Intent;
import android.view.View;

import in.zalbelia.near.model.SearchFilter;

/**
 * Opens the catalog list and/or the service detail an offer points to.
 */
class OfferClickListener implements View.OnClickListener {
    SearchFilter offer;
    OfferPagerAdapter adapter;
    OfferClickListener( OfferPagerAdapter offerPagerAdapter, SearchFilter offer) {
        this.offer = offer;
        adapter =offerPagerAdapter;
    }

    @Override
    public void onClick(View v) {

        // The two checks are independent: when isOpenNow() and isOnlyVerified() are both true,
        // ServiceListActivity and then ServiceDetailActivity are started, and when neither is true
        // the tap starts nothing.
        if(offer.isOpenNow()) {
            Intent categoryIntent = new Intent(adapter.owner.home.getActivity(), ServiceListActivity.class);
            // offer.getLocation() holds the value OffersResponseListener read from the JSON id
            // field; it is sent as catalogId here and as serviceId below.
            categoryIntent.putExtra("catalogId", offer.getLocation());
            categoryIntent.putExtra("catalogName", offer.getKeyword());
            categoryIntent.putExtra("from_source", "offer");
            adapter.owner.home.startActivity(categoryIntent);
        }
        if(offer.isOnlyVerified()) {
            Intent detailIntent = new Intent(adapter.owner.home.getActivity(), ServiceDetailActivity.class);
            detailIntent.putExtra("serviceId", offer.getLocation());
            detailIntent.putExtra("from_source", "offer");

            adapter.owner.home.startActivity(detailIntent);
        }

    }
}
