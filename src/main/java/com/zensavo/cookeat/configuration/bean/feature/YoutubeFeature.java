package com.zensavo.cookeat.configuration.bean.feature;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The YouTube player settings: the API key the news videos are played with.
 */
public class YoutubeFeature {

    @SerializedName("apiKey")
    @Expose
    private String mApiKey;

    public String getApiKey() {
        return mApiKey;
    }
}
