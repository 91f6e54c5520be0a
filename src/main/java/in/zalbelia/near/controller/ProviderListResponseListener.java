/*
 * Volley success callback that turns a JSON array of listings into ServiceProvider models, appends
 * them to the fragment's providers list and refreshes the dialog's adapter. The progress bar is
 * hidden on every response. The adapter refresh and the loadingMore reset happen only for a
 * non-empty array.
 */
package in.zalbelia.near.controller;

import android.view.View;

import in.zalbelia.near.model.ServiceProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProviderListResponseListener implements com.android.volley.Response.Listener<JSONArray> {
    final ServiceProviderDialogFragment fragment;

    ProviderListResponseListener(ServiceProviderDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONArray response) {
        int i;
        boolean added = false;
        try {
            // Set from the array length before parsing, so an array whose parsing fails midway
            // still counts as added and the models built before the failure are shown.
            if (response.length() > 0) {
                added = true;
            }
            for (i = 0; i < response.length(); i++) {
                // The first six keys are required: a missing one throws JSONException, which ends
                // the loop and drops this and all later elements. Each key goes into the setter
                // beside it as written, e.g. listingName into setEmail and rating into
                // setDistanceKm.
                JSONObject object = response.getJSONObject(i);
                ServiceProvider serviceProvider = new ServiceProvider();
                serviceProvider.setName(object.getString("uid"));
                serviceProvider.setOwnerName(object.getString("listingUUID"));
                serviceProvider.setEmail(object.getString("listingName"));
                serviceProvider.setPhone(object.getString("listingArea"));
                serviceProvider.setAddress(object.getString("listingCity"));
                serviceProvider.setTeamSize(Long.valueOf(object.getLong("discountedPrice")));
                // The remaining keys are optional, and an absent one leaves that model field unset
                // by this code.
                if (object.has("listPrice")) {
                    serviceProvider.setExperienceYears(Long.valueOf(object.getLong("listPrice")));
                }
                if (object.has("priceUnit")) {
                    serviceProvider.setDescription(object.getString("priceUnit"));
                }
                if (object.has("rating")) {
                    serviceProvider.setDistanceKm(Double.valueOf(object.getDouble("rating")));
                }
                if (object.has("reviewCount")) {
                    serviceProvider.setTotalBookings(Long.valueOf(object.getLong("reviewCount")));
                }
                if (object.has("distance")) {
                    serviceProvider.setRating(Double.valueOf(object.getDouble("distance")));
                }
                if (object.has("primaryPhoto")) {
                    serviceProvider.setWebsite(object.getString("primaryPhoto"));
                }
                if (object.has("description")) {
                    serviceProvider.setCategory(object.getString("description"));
                }
                if (object.has("atHome")) {
                    serviceProvider.setVerified(Boolean.valueOf(object.getBoolean("atHome")));
                }
                if (object.has("bookedCountLabel")) {
                    serviceProvider.setTimings(object.getString("bookedCountLabel"));
                }
                this.fragment.providers.add(serviceProvider);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.fragment.progressBar.setVisibility(View.GONE);
        // An empty array leaves loadingMore unchanged and skips notifying the adapter.
        if (added) {
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.loadingMore = false;
        }
    }
}
