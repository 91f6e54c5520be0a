/*
 * Error callback for the provider-list request that only hides the progress bar and leaves
 * loadingMore as it was.
 */
package in.zalbelia.near.controller;

import android.view.View;

class ProviderListErrorListener implements com.android.volley.Response.ErrorListener {
    final ServiceProviderDialogFragment fragment;

    ProviderListErrorListener(ServiceProviderDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        this.fragment.progressBar.setVisibility(View.GONE);
    }
}
