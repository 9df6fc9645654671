package com.zensavo.cookeat.configuration.bean.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Settings of the tracking library: the app name, the ssid and the environment of its receiver.
 */
public class SebAnalytics {

    @Expose
    @SerializedName("appName")
    private String mAppName;

    @Expose
    @SerializedName("ssid")
    private String mSsid;

    @Expose
    @SerializedName("environment")
    private String mEnvironment;

    @Expose
    @SerializedName("verboseMode")
    private boolean mVerboseMode;

    public String getAppName() {
        return mAppName;
    }

    public String getSsid() {
        return mSsid;
    }

    public String getEnvironment() {
        return mEnvironment;
    }

    public boolean isVerboseMode() {
        return mVerboseMode;
    }
}
