package com.zensavo.cookeat.configuration.bean.market;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The market file: the markets by name, the secondary markets with the name of the market each
 * one copies, and the market used when none fits.
 */
public class MarketRoot {

    @Expose
    @SerializedName("markets")
    private Map<String, Market> markets = new LinkedHashMap<>();

    @Expose
    @SerializedName("secondaryMarkets")
    private Map<String, String> secondaryMarkets = new LinkedHashMap<>();

    @Expose
    @SerializedName("fallbackMarket")
    private String fallbackMarket;

    public Map<String, Market> getMarkets() {
        return markets;
    }

    public Map<String, String> getSecondaryMarkets() {
        return secondaryMarkets;
    }

    public String getFallbackMarket() {
        return fallbackMarket;
    }
}
