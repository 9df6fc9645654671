/*
 * Gson model of the analytics node: each field marked @Expose is filled from the JSON key named in
 * @SerializedName, and the getters only read it back.
 */
package com.zensavo.cookeat.configuration.bean.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The analytics node of the configuration: the tracker's own settings, TagCommander and Google
 * Analytics.
 */
public class Analytics {

    /**
     * Stays null when the JSON has no sebAnalytics object, so callers check before use.
     */
    @Expose
    @SerializedName("sebAnalytics")
    private SebAnalytics mSebAnalytics;

    @Expose
    @SerializedName("tagCommander")
    private TagCommander mTagCommander;

    @Expose
    @SerializedName("googleAnalytics")
    private GoogleAnalyticsConfig mGoogleAnalytics;

    public SebAnalytics getSebAnalytics() {
        return mSebAnalytics;
    }

    public TagCommander getTagCommander() {
        return mTagCommander;
    }

    public GoogleAnalyticsConfig getGoogleAnalytics() {
        return mGoogleAnalytics;
    }
}
