package in.zalbelia.near.a;

import com.a.a.m;

class NoOpProviderImageCallback implements m {
    final ServiceProviderAdapter serviceProviderAdapter;

    /**
     * Both callbacks ignore the load outcome and never use the adapter.
     */
    NoOpProviderImageCallback(ServiceProviderAdapter serviceProviderAdapter) {
        this.serviceProviderAdapter = serviceProviderAdapter;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }
}
