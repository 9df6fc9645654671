/*
 * Gson model of one flag; a missing enabled key leaves it false, the Java default.
 */
package com.zensavo.cookeat.configuration.bean.feature;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Applause (beta testing) availability.
 */
public class ApplauseFeature {

    @SerializedName("enabled")
    @Expose
    private boolean mEnabled;

    public boolean isEnabled() {
        return mEnabled;
    }
}
