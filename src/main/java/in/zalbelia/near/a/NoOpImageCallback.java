package in.zalbelia.near.a;

import com.a.a.m;

/**
 * Image load callback that ignores both outcomes.
 */
class NoOpImageCallback implements m {
    final ServiceAdapter serviceAdapter;

    /**
     * The adapter reference is stored, but neither callback uses it.
     */
    NoOpImageCallback(ServiceAdapter serviceAdapter) {
        this.serviceAdapter = serviceAdapter;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }
}
