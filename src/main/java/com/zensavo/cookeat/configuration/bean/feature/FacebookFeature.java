/*
 * Holds three Facebook settings that Gson fills from the JSON keys appId, appName and
 * hostAppLinkId; the accessors only read and write these fields, so a key missing from the JSON
 * leaves its field null.
 */
package com.zensavo.cookeat.configuration.bean.feature;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookFeature {

    /**
     * The SerializedName string, not the field name, is the JSON key, so renaming the field keeps
     * parsing intact but changing this string does not.
     */
    @SerializedName("appId")
    @Expose
    private String mAppId;

    @SerializedName("appName")
    @Expose
    private String mAppName;

    @SerializedName("hostAppLinkId")
    @Expose
    private String mHostAppLinkId;

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String app_name) {
        this.mAppName = app_name;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String app_id) {
        this.mAppId = app_id;
    }

    public String getHostAppLinkId() {
        return mHostAppLinkId;
    }

    public void setHostAppLinkId(String host_app_link_id) {
        this.mHostAppLinkId = host_app_link_id;
    }
}
