// Stand-in for Google Analytics' entry point (com.google.android.gms.analytics.GoogleAnalytics),
// which no registry serves as a plain jar. Not the service: its trackers send nothing and keep
// their hits in memory.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
