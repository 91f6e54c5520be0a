package in.zalbelia.near.controller;

import com.a.a.m;

/**
 * Both methods are empty, so the provider photo load reports nothing back to the dialog.
 */
class ProviderPhotoCallback implements m {
    final ProviderProfileDialog dialog;

    ProviderPhotoCallback(final ProviderProfileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }
}
