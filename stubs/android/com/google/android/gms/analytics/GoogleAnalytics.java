// Stand-in for Google Play services' GoogleAnalytics: makes trackers; no hits leave the device.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private final Logger logger = level -> { };

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    /** Hits are written to the log at debug level whatever the level set here. */
    public Logger getLogger() {
        return logger;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
