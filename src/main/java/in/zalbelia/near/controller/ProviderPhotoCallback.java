/*
 * Picasso callback for the profile dialog's round primary photo; it keeps the dialog, and neither
 * outcome changes any view.
 */
package in.zalbelia.near.controller;

import com.squareup.picasso.Callback;

class ProviderPhotoCallback implements Callback {
    final ProviderProfileDialog dialog;

    ProviderPhotoCallback(final ProviderProfileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }
}
