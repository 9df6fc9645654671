package com.zensavo.cookeat.configuration.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A server environment of the configuration: the base URL of its APIs and its API key.
 */
public class Environment {

    @Expose
    @SerializedName("url")
    private String mUrl;

    @Expose
    @SerializedName("apiKey")
    private String mApiKey;

    public String getUrl() {
        return mUrl;
    }

    public String getApiKey() {
        return mApiKey;
    }
}
