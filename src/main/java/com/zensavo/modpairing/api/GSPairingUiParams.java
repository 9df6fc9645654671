package com.zensavo.modpairing.api;

import android.support.annotation.StringRes;

/**
 * What the pairing tutorial shows of the appliance: its name, and the message of the step where
 * the user acts on the appliance.
 */
public class GSPairingUiParams {

    private final String mApplianceName;
    @StringRes
    private final int mApplianceActionStepMessage;

    private GSPairingUiParams(Builder builder) {
        mApplianceName = builder.mApplianceName;
        mApplianceActionStepMessage = builder.mApplianceActionStepMessage;
    }

    public String getApplianceName() {
        return mApplianceName;
    }

    /**
     * 0 when none was given.
     */
    @StringRes
    public int getApplianceActionStepMessage() {
        return mApplianceActionStepMessage;
    }

    public static class Builder {
        private String mApplianceName = "";
        @StringRes
        private int mApplianceActionStepMessage;

        public Builder setApplianceName(String applianceName) {
            mApplianceName = applianceName;
            return this;
        }

        public Builder setApplianceActionStepMessage(@StringRes int applianceActionStepMessage) {
            mApplianceActionStepMessage = applianceActionStepMessage;
            return this;
        }

        public GSPairingUiParams build() {
            return new GSPairingUiParams(this);
        }
    }
}
