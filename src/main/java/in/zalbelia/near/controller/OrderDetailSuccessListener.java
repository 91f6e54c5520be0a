package in.zalbelia.near.controller;

import android.os.Bundle;

import in.zalbelia.near.model.OrderListing;
import in.zalbelia.near.model.ServiceProvider;
import in.zalbelia.near.model.ServiceProviderPhotoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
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
        try {
            ServiceProvider provider = new ServiceProvider();
            provider.setOwnerName(orderListing.getUuid());
            provider.setEmail(orderListing.getTitle());
            provider.setPhone(orderListing.getLocality());
            provider.setAddress(orderListing.getCity());
            provider.setWebsite(orderListing.getImageUrl());
            provider.setDistanceKm(orderListing.getRating());
            provider.setTotalBookings(orderListing.getReviewCount());
            if (response.has("info")) {
                provider.setServiceArea(response.getString("info"));
            }
            if (response.has("photos")) {
                JSONArray photos = response.getJSONArray("photos");
                List<ServiceProviderPhotoModel> photoModels = new ArrayList<>();
                for (int i = 0; i < photos.length(); i++) {
                    JSONObject photo = photos.getJSONObject(i);
                    ServiceProviderPhotoModel photoModel = new ServiceProviderPhotoModel();
                    if (photo.has("photoUrl")) {
                        photoModel.setUrl(photo.getString("photoUrl"));
                    }
                    if (photo.has("thumbnailUrl")) {
                        photoModel.setCaption(photo.getString("thumbnailUrl"));
                    }
                    photoModels.add(photoModel);
                }
                provider.setPhotos(photoModels);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("serviceProvider", provider);
            ProviderProfileDialog dialog = new ProviderProfileDialog();
            dialog.setCancelable(false);
            dialog.setArguments(bundle);
            dialog.show(activity.getFragmentManager(), "ProviderProfileDialog");
        } catch (Exception e) {
        }
    }
}
