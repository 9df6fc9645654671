/*
 * Holds the tracker module's settings: app identity, ssid, environment, locales, a verbose flag,
 * and per-provider switches and ids for TagCommander and Google Analytics. Callers create a
 * Builder with the five core strings, chain optional setters, then call build, which copies every
 * builder field into a new config through the private constructor. After build, only the app
 * locale can change, through setAppLocale. Later changes to the builder do not reach configs that
 * were already built.
 */
package com.sollenia.datatracking;

public class SebAnaTrackerModuleConfig {


    private String mAppName;
    private String mSsid;
    private String mEnvironment;
    private boolean mVerboseModeEnabled;
    private String mDeviceLocale;
    private String mAppLocale;

    private boolean mIsTagCommanderEnabled;
    private boolean mTagCommanderVerboseModeEnabled;
    private int mTagCommanderSiteId;
    private int mTagCommanderContainerId;

    private boolean mIsGoogleAnalyticsEnabled;
    private String mGoogleAnalyticsTrackingId;
    private boolean mIsGoogleAnalyticsAutoActivityTrackingEnabled;


    /**
     * Only reachable through Builder.build. It copies each builder field, so reusing one Builder
     * to build again yields a separate config holding its own snapshot of the values.
     */
    private SebAnaTrackerModuleConfig(Builder builder) {
        this.mAppName = builder.appName;
        this.mSsid = builder.ssid;
        this.mEnvironment = builder.environment;
        this.mVerboseModeEnabled = builder.isVerboseModeEnabled;
        this.mDeviceLocale = builder.deviceLocale;
        this.mAppLocale = builder.appLocale;

        this.mIsTagCommanderEnabled = builder.isTagCommanderEnabled;
        this.mTagCommanderVerboseModeEnabled = builder.tagCommanderVerboseModeEnabled;
        this.mTagCommanderSiteId = builder.tagCommanderSiteId;
        this.mTagCommanderContainerId = builder.tagCommanderContainerId;

        this.mIsGoogleAnalyticsEnabled = builder.isGoogleAnalyticsEnabled;
        this.mGoogleAnalyticsTrackingId = builder.googleAnalyticsTrackingId;
        this.mIsGoogleAnalyticsAutoActivityTrackingEnabled = builder.isGoogleAnalyticsAutoActivityTracking;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getSsid() {
        return mSsid;
    }

    public String getEnvironment() {
        return mEnvironment;
    }

    public String getDeviceLocale() {
        return mDeviceLocale;
    }

    public String getAppLocale() {
        return mAppLocale;
    }

    public boolean isVerboseModeEnabled() {
        return mVerboseModeEnabled;
    }

    public boolean isTagCommanderEnabled() {
        return mIsTagCommanderEnabled;
    }

    public boolean isTagCommanderVerboseModeEnabled() {
        return mTagCommanderVerboseModeEnabled;
    }

    public int getTagCommanderSiteId() {
        return mTagCommanderSiteId;
    }

    public int getTagCommanderContainerId() {
        return mTagCommanderContainerId;
    }

    public boolean isGoogleAnalyticsEnabled() {
        return mIsGoogleAnalyticsEnabled;
    }

    public String getGoogleAnalyticsTrackingId() {
        return mGoogleAnalyticsTrackingId;
    }

    public boolean isGoogleAnalyticsAutoActivityTrackingEnabled() {
        return mIsGoogleAnalyticsAutoActivityTrackingEnabled;
    }

    /**
     * The one mutator after construction: the app locale can be updated while every other setting
     * stays as it was built.
     */
    public void setAppLocale(String appLocale) {
        this.mAppLocale = appLocale;
    }

    /**
     * Every setter returns this so calls chain, e.g. new Builder(a, s, e, d,
     * l).setTagCommanderEnabled(true).setTagCommanderSiteId(12).build(). No value is checked, so
     * null strings pass straight into the config.
     */
    public static class Builder {
        // required parameters
        private String appName;
        private String ssid;
        private String environment;
        private String deviceLocale;
        private String appLocale;

        // optional parameters
        private boolean isVerboseModeEnabled = false;

        private boolean isTagCommanderEnabled = false;
        private boolean tagCommanderVerboseModeEnabled = false;
        /**
         * Left unset, both TagCommander ids stay 0, the int default, even when TagCommander is
         * enabled.
         */
        private int tagCommanderSiteId;
        private int tagCommanderContainerId;

        private boolean isGoogleAnalyticsEnabled = false;
        /**
         * Stays null unless setGoogleAnalyticsTrackingId is called; enabling Google Analytics does
         * not set it.
         */
        private String googleAnalyticsTrackingId;
        private boolean isGoogleAnalyticsAutoActivityTracking = false;

        /**
         * These five strings are the core parameters. Everything else keeps its field default
         * (false, 0 or null) until a setter overrides it.
         */
        public Builder(String appName, String ssid, String environment, String deviceLocale, String appLocale) {
            this.appName = appName;
            this.ssid = ssid;
            this.environment = environment;
            this.deviceLocale = deviceLocale;
            this.appLocale = appLocale;
        }

        public Builder setVerboseModeEnabled(boolean value) {
            this.isVerboseModeEnabled = value;
            return this;
        }

        public Builder setTagCommanderEnabled(boolean value) {
            this.isTagCommanderEnabled = value;
            return this;
        }

        public Builder setTagCommanderVerboseModeEnabled(boolean value) {
            this.tagCommanderVerboseModeEnabled = value;
            return this;
        }

        public Builder setTagCommanderSiteId(int value) {
            this.tagCommanderSiteId = value;
            return this;
        }

        public Builder setTagCommanderContainerId(int value) {
            this.tagCommanderContainerId = value;
            return this;
        }

        public Builder setGoogleAnalyticsEnabled(boolean value) {
            this.isGoogleAnalyticsEnabled = value;
            return this;
        }

        public Builder setGoogleAnalyticsTrackingId(String value) {
            this.googleAnalyticsTrackingId = value;
            return this;
        }

        public Builder setGoogleAnalyticsAutoActivityTracking(boolean value) {
            this.isGoogleAnalyticsAutoActivityTracking = value;
            return this;
        }

        /**
         * Can be called more than once; each call returns a new config built from the builder's
         * current values.
         */
        public SebAnaTrackerModuleConfig build() {
            return new SebAnaTrackerModuleConfig(this);
        }
    }
}
