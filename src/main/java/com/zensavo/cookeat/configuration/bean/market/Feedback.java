package com.zensavo.cookeat.configuration.bean.market;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The feedback of a market: whether it is asked and the address it is sent to.
 */
public class Feedback {

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    @Expose
    @SerializedName("mail")
    private String mail;

    public boolean isEnabled() {
        return enabled;
    }

    public String getMail() {
        return mail;
    }
}
