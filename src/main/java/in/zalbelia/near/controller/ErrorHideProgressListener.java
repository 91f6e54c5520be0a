/*
 * Volley error callback for the provider dialog that hides its progress bar and clears
 * requestPending, so the fragment can issue that request again.
 */
package in.zalbelia.near.controller;

class ErrorHideProgressListener implements com.android.volley.Response.ErrorListener {
    final ServiceProviderDialogFragment fragment;

    ErrorHideProgressListener(ServiceProviderDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        this.fragment.progressBar.setVisibility(android.view.View.GONE);
        this.fragment.requestPending = false;
    }
}
