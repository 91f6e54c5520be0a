package in.zalbelia.near.controller;

import in.zalbelia.near.model.OrderListing;
import in.zalbelia.near.model.ServiceProvider;

import org.json.JSONObject;

/**
 * Opens ProviderProfileDialog for the order's listing, with the profile's info and photos. The
 * listing fields go where ProviderListResponseListener puts a provider's.
 */
class OrderDetailSuccessListener implements com.android.volley.Response.Listener<JSONObject> {
    final OrderDetailActivity activity;
    final OrderListing orderListing;

    OrderDetailSuccessListener(OrderDetailActivity activity, OrderListing orderListing) {
        this.activity = activity;
        this.orderListing = orderListing;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.dismissProgressDialog();
        ServiceProvider provider = new ServiceProvider();
        provider.setOwnerName(orderListing.getUuid());
        provider.setEmail(orderListing.getTitle());
        provider.setPhone(orderListing.getLocality());
        provider.setAddress(orderListing.getCity());
        provider.setWebsite(orderListing.getImageUrl());
        provider.setDistanceKm(orderListing.getRating());
        provider.setTotalBookings(orderListing.getReviewCount());
        ProviderProfileResponseListener.showProfile(provider, response, activity.getFragmentManager());
    }
}
