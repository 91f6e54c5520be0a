/*
 * Volley success callback for a provider profile. It enriches the fragment's selected provider
 * with the profile text and photos, then shows ProviderProfileDialog for it. The static helper
 * takes the provider, response and FragmentManager as arguments, so it needs no fragment.
 */
package in.zalbelia.near.controller;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import in.zalbelia.near.model.ServiceProvider;
import in.zalbelia.near.model.ServiceProviderPhotoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ProviderProfileResponseListener implements com.android.volley.Response.Listener<JSONObject> {
    final ServiceProviderDialogFragment fragment;

    ProviderProfileResponseListener(ServiceProviderDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        showProfile(this.fragment.selectedProvider, response, this.fragment.getFragmentManager());
        // Hidden after the attempt to show the dialog, whether or not that attempt failed.
        this.fragment.progressBar.setVisibility(View.GONE);
    }

    /** Adds the profile's info and photos to the provider and opens ProviderProfileDialog with it. */
    static void showProfile(ServiceProvider updated, JSONObject response, FragmentManager fragmentManager) {
        // The provider is changed in place, so the fragment's selectedProvider carries the new
        // data too.
        try {
            if (response.has("info")) {
                updated.setServiceArea(response.getString("info"));
            }
            // Absent photos keep the provider's existing list, while an empty array replaces it
            // with an empty list.
            if (response.has("photos")) {
                JSONArray photos = response.getJSONArray("photos");
                List<ServiceProviderPhotoModel> photoModels = new ArrayList<>();
                for (int i = 0; i < photos.length(); i++) {
                    JSONObject photo = photos.getJSONObject(i);
                    ServiceProviderPhotoModel photoModel = new ServiceProviderPhotoModel();
                    // photoUrl fills the model's url and thumbnailUrl its caption; either may be
                    // absent.
                    if (photo.has("photoUrl")) {
                        photoModel.setUrl(photo.getString("photoUrl"));
                    }
                    if (photo.has("thumbnailUrl")) {
                        photoModel.setCaption(photo.getString("thumbnailUrl"));
                    }
                    photoModels.add(photoModel);
                }
                updated.setPhotos(photoModels);
            }
            // The provider reaches the dialog as a Parcelable argument under serviceProvider, and
            // the dialog can't be cancelled by back or an outside tap.
            Bundle bundle = new Bundle();
            bundle.putParcelable("serviceProvider", updated);
            ProviderProfileDialog dialog = new ProviderProfileDialog();
            dialog.setCancelable(false);
            dialog.setArguments(bundle);
            dialog.show(fragmentManager, "ProviderProfileDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
