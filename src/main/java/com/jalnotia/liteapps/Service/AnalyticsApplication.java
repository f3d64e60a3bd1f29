package com.jalnotia.liteapps.Service;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Application class that owns the one analytics Tracker.
 */
public class AnalyticsApplication extends Application {

    private Tracker mTracker;

    /**
     * Creates the tracker on first use and returns the same one afterwards.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-000000-1");
        }
        return mTracker;
    }
}
