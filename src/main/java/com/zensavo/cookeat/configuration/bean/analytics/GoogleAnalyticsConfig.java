/*
 * Gson model of the Google Analytics settings, filled only through its @Expose fields; it has no
 * setters.
 */
package com.zensavo.cookeat.configuration.bean.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Google Analytics settings; the tracking id matters only when it is enabled.
 */
public class GoogleAnalyticsConfig {

    /**
     * A missing enabled key leaves the Java default false, so isEnabled reads false.
     */
    @Expose
    @SerializedName("enabled")
    private boolean mEnabled;

    @Expose
    @SerializedName("trackingId")
    private String mTrackingId;

    @Expose
    @SerializedName("autoActivityTracking")
    private boolean mAutoActivityTracking;

    public boolean isEnabled() {
        return mEnabled;
    }

    public String getTrackingId() {
        return mTrackingId;
    }

    public boolean isAutoActivityTracking() {
        return mAutoActivityTracking;
    }
}
