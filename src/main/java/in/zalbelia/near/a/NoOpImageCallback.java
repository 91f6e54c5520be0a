/*
 * Handed to Picasso for image loads that need no follow-up; the adapter reference is stored, but
 * neither method reads it.
 */
package in.zalbelia.near.a;

import com.squareup.picasso.Callback;

/**
 * Image load callback that ignores both outcomes.
 */
class NoOpImageCallback implements Callback {
    final ServiceAdapter serviceAdapter;

    NoOpImageCallback(ServiceAdapter serviceAdapter) {
        this.serviceAdapter = serviceAdapter;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }
}
