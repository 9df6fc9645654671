/*
 * Gson model of the TagCommander settings, read through its @Expose fields; with no setters,
 * values change only by parsing again.
 */
package com.zensavo.cookeat.configuration.bean.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * TagCommander settings; the site and container ids matter only when it is enabled.
 */
public class TagCommander {

    /**
     * A missing key reads false.
     */
    @Expose
    @SerializedName("enabled")
    private boolean mEnabled;

    @Expose
    @SerializedName("verboseMode")
    private boolean mVerboseMode;

    /**
     * Absent ids read as 0, the int default Gson leaves in place.
     */
    @Expose
    @SerializedName("siteId")
    private int mSiteId;

    @Expose
    @SerializedName("containerId")
    private int mContainerId;

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean isVerboseMode() {
        return mVerboseMode;
    }

    public int getSiteId() {
        return mSiteId;
    }

    public int getContainerId() {
        return mContainerId;
    }
}
