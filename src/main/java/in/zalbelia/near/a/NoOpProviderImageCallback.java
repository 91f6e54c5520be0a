/*
 * Passed with each provider photo load in the card list, so both success and failure leave the
 * card as it is.
 */
package in.zalbelia.near.a;

import com.squareup.picasso.Callback;

class NoOpProviderImageCallback implements Callback {
    final ServiceProviderAdapter serviceProviderAdapter;

    NoOpProviderImageCallback(ServiceProviderAdapter serviceProviderAdapter) {
        this.serviceProviderAdapter = serviceProviderAdapter;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }
}
