/*
 * Holds the application and device descriptors attached to an event: app name and version, locale,
 * language market, model, OS version, platform and device type. All eight values are set only by
 * the constructor and read back through getters, with no setters. toJson copies them, through
 * those getters, into a new org.json JSONObject under fixed snake_case keys.
 */
package com.sollenia.datatracking.beans.events.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class EventContext {
    /**
     * keys for the Json serialization
     */
    private static final String APPLICATION_LANG_MARKET_KEY = "application_lang_market";
    private static final String APPLICATION_NAME_KEY        = "application_name";
    private static final String APPLICATION_VERSION_KEY     = "application_version";
    private static final String LOCALE_KEY                  = "locale";
    private static final String MODEL_KEY                   = "model";
    private static final String OS_VERSION_KEY              = "os_version";
    private static final String PLATFORM_KEY                = "platform";
    private static final String DEVICE_TYPE_KEY             = "device_type";


    private String mApplicationName;
    private String mApplicationVersion;
    private String mLocale;
    private String mApplicationLangMarket;
    private String mModel;
    private String mOsVersion;
    private String mPlatform;
    private String mDeviceType;

    /**
     * Arguments are stored exactly as given, with no null or format check. A null passed here
     * reaches the getters and toJson unchanged.
     */
    public EventContext(final String applicationName,
                        final String applicationVersion,
                        final String locale,
                        final String applicationLangMarket,
                        final String model,
                        final String osVersion,
                        final String platform,
                        final String deviceType) {
        this.mApplicationName       = applicationName;
        this.mApplicationVersion    = applicationVersion;
        this.mLocale                = locale;
        this.mApplicationLangMarket = applicationLangMarket;
        this.mModel                 = model;
        this.mOsVersion             = osVersion;
        this.mPlatform              = platform;
        this.mDeviceType            = deviceType;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public String getApplicationVersion() {
        return mApplicationVersion;
    }

    public String getLocale() {
        return mLocale;
    }

    public String getApplicationLangMarket() {
        return mApplicationLangMarket;
    }

    public String getModel() {
        return mModel;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getDeviceType() {
        return mDeviceType;
    }


    /**
     * Builds a fresh object on every call. In org.json, put with a null value removes the key
     * instead of storing null, so any descriptor passed as null is left out of the output rather
     * than sent as an empty field. JSONException is declared because put can throw it.
     */
    public JSONObject toJson() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put(APPLICATION_NAME_KEY,        getApplicationName());
        jsonObject.put(APPLICATION_VERSION_KEY,     getApplicationVersion());
        jsonObject.put(LOCALE_KEY,                  getLocale());
        jsonObject.put(APPLICATION_LANG_MARKET_KEY, getApplicationLangMarket());
        jsonObject.put(MODEL_KEY,                   getModel());
        jsonObject.put(OS_VERSION_KEY,              getOsVersion());
        jsonObject.put(PLATFORM_KEY,                getPlatform());
        jsonObject.put(DEVICE_TYPE_KEY,             getDeviceType());

        return jsonObject;
    }
}
