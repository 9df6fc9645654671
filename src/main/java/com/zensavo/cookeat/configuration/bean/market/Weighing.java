package com.zensavo.cookeat.configuration.bean.market;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Weighing with the kitchen scale in a market, and the range around the expected weight that
 * counts as right.
 */
public class Weighing {

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    @Expose
    @SerializedName("range")
    private float range;

    public boolean isEnabled() {
        return enabled;
    }

    public float getRange() {
        return range;
    }
}
