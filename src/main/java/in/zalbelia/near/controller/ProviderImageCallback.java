package in.zalbelia.near.controller;

import com.squareup.picasso.Callback;

class ProviderImageCallback implements Callback {
    final OrderDetailActivity activity;

    ProviderImageCallback(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }
}
