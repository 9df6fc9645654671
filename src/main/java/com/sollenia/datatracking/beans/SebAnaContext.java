/*
 * Carries the app and device description attached to a tracked event: application name and
 * version, locale, language market, device model, OS version, platform and device type, plus a row
 * id and the owning event's id. Instances are filled through the eight-string constructor or
 * through the setters. toJson turns the eight descriptive fields into a JSONObject under fixed
 * snake_case keys and leaves both ids out.
 */
package com.sollenia.datatracking.beans;

import org.json.JSONException;
import org.json.JSONObject;

public class SebAnaContext {

    /**
     * These names become the JSON field names written by toJson, so changing one changes the
     * output format.
     */
    private static String APPLICATION_NAME_KEY = "application_name";
    private static String APPLICATION_VERSION_KEY = "application_version";
    private static String LOCALE_KEY = "locale";
    private static String APPLICATION_LANG_MARKET_KEY = "application_lang_market";
    private static String MODEL_KEY = "model";
    private static String OS_VERSION_KEY = "os_version";
    private static String PLATFORM_KEY = "platform";
    private static String DEVICE_TYPE_KEY = "device_type";

    /**
     * Boxed and starting as null, so a context without a row id has none. get_id unboxes it, so
     * calling get_id before set_id throws a NullPointerException.
     */
    private Long _id = null;
    private Long eventId;
    private String applicationName;
    private String applicationVersion;
    private String locale;
    private String applicationLangMarket;
    private String model;
    private String osVersion;
    private String platform;
    private String deviceType;

    private final static String RESOURCE_APPLICATION_NAME_KEY = "sebanalytics_application_name";

    /**
     * Leaves every field null. SebAnaEvent creates its contexts this way and they are filled in
     * later through the setters.
     */
    public SebAnaContext() {
    }

    /**
     * Sets only the eight descriptive fields; both ids stay null until their setters are called.
     */
    public SebAnaContext(String applicationName, String applicationVersion, String locale, String applicationLangMarket, String model, String osVersion, String platform, String deviceType) {
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.locale = locale;
        this.applicationLangMarket = applicationLangMarket;
        this.model = model;
        this.osVersion = osVersion;
        this.platform = platform;
        this.deviceType = deviceType;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getApplicationLangMarket() {
        return applicationLangMarket;
    }

    public void setApplicationLangMarket(String applicationLangMarket) {
        this.applicationLangMarket = applicationLangMarket;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * org.json's put removes the key when the value is null, so any field that is still null is
     * left out of the JSON rather than written as null.
     */
    @Deprecated
    public JSONObject toJson() throws JSONException {
        JSONObject context = new JSONObject();
        context.put(APPLICATION_NAME_KEY, this.getApplicationName());
        context.put(APPLICATION_VERSION_KEY, this.getApplicationVersion());
        context.put(LOCALE_KEY,this.getLocale());
        context.put(APPLICATION_LANG_MARKET_KEY, this.getApplicationLangMarket());
        context.put(MODEL_KEY, this.getModel());
        context.put(OS_VERSION_KEY, this.getOsVersion());
        context.put(PLATFORM_KEY, this.getPlatform());
        context.put(DEVICE_TYPE_KEY, this.getDeviceType());
        return  context;
    }

    /**
     * Boxed, so it stays null until setEventId is called.
     */
    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long evendId) {
        this.eventId = evendId;
    }
}
