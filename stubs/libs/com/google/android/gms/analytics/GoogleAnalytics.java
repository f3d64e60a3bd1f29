// Stand-in for GoogleAnalytics of Google Play services analytics: hands out Trackers. A plain
// in-memory stand-in with no network, written from its callers (AnalyticsApplication, MainActivity).
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * One instance per process; each {@link #newTracker} call returns a new Tracker that only records
 * its hits.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The tracking id is accepted but not used: nothing is sent anywhere. */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
