/*
 * Holds the settings of one pairing in final fields, built through the nested Builder. The
 * appliance, language, market, appliance name and id are passed to the Builder's constructor. The
 * rest is optional and set through chainable setters. build copies the builder's current values,
 * so later setter calls on the builder leave an already built config unchanged.
 */
package com.zensavo.modpairing.api.beans;

import android.support.annotation.StyleRes;

import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.modpairing.api.GSPairingUiParams;

/**
 * What one pairing is about: the BLE appliance to pair, the user's language and market, the
 * selected appliance, the tutorial's theme, mode and starting step, and what it shows.
 */
public class GSPairingConfig {

    private final GSBleAppliance mBleAppliance;
    private final String mLang;
    private final String mMarket;
    private final String mApplianceName;
    private final String mApplianceId;
    /**
     * 0 unless setActivityTheme is called. The tutorial activity passes it to setTheme before its
     * super.onCreate.
     */
    @StyleRes
    private final int mActivityTheme;
    private final int mPairingMode;
    /**
     * Left at 0 when setResumingStep is not called.
     */
    private final int mResumingStep;
    private final GSEventCollector mEventCollector;
    private final boolean mBleCompatible;
    private final GSPairingUiParams mUiParams;

    private GSPairingConfig(Builder builder) {
        mBleAppliance = builder.mBleAppliance;
        mLang = builder.mLang;
        mMarket = builder.mMarket;
        mApplianceName = builder.mApplianceName;
        mApplianceId = builder.mApplianceId;
        mActivityTheme = builder.mActivityTheme;
        mPairingMode = builder.mPairingMode;
        mResumingStep = builder.mResumingStep;
        mEventCollector = builder.mEventCollector;
        mBleCompatible = builder.mBleCompatible;
        // A config built without UI params gets default ones (empty appliance name, action message
        // 0). So getUiParams never returns null, and the tutorial calls it without a check.
        mUiParams = builder.mUiParams != null ? builder.mUiParams : new GSPairingUiParams.Builder().build();
    }

    /**
     * The tutorial compares BLE events to this appliance with equals and asks it isReady before
     * scanning.
     */
    public GSBleAppliance getBleAppliance() {
        return mBleAppliance;
    }

    public String getLang() {
        return mLang;
    }

    public String getMarket() {
        return mMarket;
    }

    public String getApplianceName() {
        return mApplianceName;
    }

    @StyleRes
    public int getActivityTheme() {
        return mActivityTheme;
    }

    /**
     * The step the tutorial starts at (0, the first, unless a pairing is resumed).
     */
    public int getResumingStep() {
        return mResumingStep;
    }

    public GSPairingUiParams getUiParams() {
        return mUiParams;
    }

    public static class Builder {
        private final GSBleAppliance mBleAppliance;
        private final String mLang;
        private final String mMarket;
        private final String mApplianceName;
        private final String mApplianceId;
        @StyleRes
        private int mActivityTheme;
        private int mPairingMode;
        private int mResumingStep;
        private GSEventCollector mEventCollector;
        private boolean mBleCompatible;
        private GSPairingUiParams mUiParams;

        /**
         * The five values are stored as given; none is checked for null here.
         */
        public Builder(GSBleAppliance bleAppliance, String lang, String market, String applianceName, String applianceId) {
            mBleAppliance = bleAppliance;
            mLang = lang;
            mMarket = market;
            mApplianceName = applianceName;
            mApplianceId = applianceId;
        }

        /**
         * Each setter overwrites the earlier value and returns the builder. For example, new
         * Builder(a, l, m, n, i).setResumingStep(2).build() makes the tutorial open at the
         * appliance action step.
         */
        public Builder setActivityTheme(@StyleRes int activityTheme) {
            mActivityTheme = activityTheme;
            return this;
        }

        public Builder setPairingMode(int pairingMode) {
            mPairingMode = pairingMode;
            return this;
        }

        public Builder setResumingStep(int resumingStep) {
            mResumingStep = resumingStep;
            return this;
        }

        public Builder setEventCollector(GSEventCollector eventCollector) {
            mEventCollector = eventCollector;
            return this;
        }

        public Builder setBleCompatible(boolean bleCompatible) {
            mBleCompatible = bleCompatible;
            return this;
        }

        public Builder setUiParams(GSPairingUiParams uiParams) {
            mUiParams = uiParams;
            return this;
        }

        /**
         * May be called more than once; each call makes a new config from the builder's current
         * values.
         */
        public GSPairingConfig build() {
            return new GSPairingConfig(this);
        }
    }
}
