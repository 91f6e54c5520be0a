// Stand-in for Google Play services' FusedLocationProviderApi: hands requests on to Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /**
     * High accuracy uses GPS while it is on, anything else the network provider. The provider's
     * last known location, if any, is delivered first, on the main looper like the updates.
     */
    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        android.location.LocationListener forwarder = listener::onLocationChanged;
        forwarders.put(listener, forwarder);
        Location last = manager.getLastKnownLocation(provider);
        manager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement, forwarder, Looper.getMainLooper());
        if (last != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (forwarders.get(listener) == forwarder) {
                    listener.onLocationChanged(last);
                }
            });
        }
    }

    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            ((LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(forwarder);
        }
    }
}
