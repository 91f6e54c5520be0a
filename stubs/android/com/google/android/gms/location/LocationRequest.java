// Stand-in for Google Play services' LocationRequest: the settings handed on to Android's LocationManager.
package com.google.android.gms.location;

public final class LocationRequest {

    long interval = 3600000L;
    int priority = 102;
    float smallestDisplacement;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** LocationManager has no fastest interval, so there is nothing to keep. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }
}
