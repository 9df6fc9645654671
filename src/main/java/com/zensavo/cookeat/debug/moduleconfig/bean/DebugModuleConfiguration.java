/*
 * Holds a snapshot of one module's display values: its name plus base URL, language, market and
 * API key as strings. A bean either copies all four values from a GSModuleConfig at construction,
 * or starts with a name only and has its fields filled through the setters.
 */
package com.zensavo.cookeat.debug.moduleconfig.bean;

import com.zensavo.modcore.GSModuleConfig;

/**
 * Bean representing a module configuration
 */

public class DebugModuleConfiguration {
    private String mModuleName;
    private String mBaseUrl;
    private String mLang;
    private String mMarket;
    private String mApiKey;

    /**
     * Leaves base URL, language, market and API key null until the setters are called.
     */
    public DebugModuleConfiguration(String moduleName) {
        this.mModuleName = moduleName;
    }

    /**
     * Reads the four values once, so later changes in moduleConfiguration are not reflected here.
     */
    public DebugModuleConfiguration(String moduleName, GSModuleConfig moduleConfiguration) {
        this.mModuleName = moduleName;
        this.mBaseUrl = moduleConfiguration.getBaseUrl();
        this.mLang = moduleConfiguration.getLang();
        this.mMarket = moduleConfiguration.getMarket();
        this.mApiKey = moduleConfiguration.getApiKey();
    }

    public String getModuleName() {
        return mModuleName;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.mBaseUrl = baseUrl;
    }

    public String getLang() {
        return mLang;
    }

    public void setLang(String lang) {
        this.mLang = lang;
    }

    public String getMarket() {
        return mMarket;
    }

    public void setMarket(String market) {
        this.mMarket = market;
    }

    public String getApiKey() {
        return mApiKey;
    }

    public void setApiKey(String apiKey) {
        this.mApiKey = apiKey;
    }
}
