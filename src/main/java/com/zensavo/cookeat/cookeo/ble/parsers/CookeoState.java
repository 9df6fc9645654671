/*
 * Holds what CookeoStateFrameParser reads from one state frame. Each parse creates a fresh
 * instance and fills only the fields of its sub-action, so the others stay null.
 */
package com.zensavo.cookeat.cookeo.ble.parsers;

/**
 * What a Cookeo state frame reports; a null field was not in the frame.
 */
public class CookeoState {
    public Boolean isTransferring;
    public Integer progress;
    public Boolean isRecipeStarted;
    public Boolean isManualMode;
    public Integer cookingTotalTime;
    public Integer cookingElapsedTime;
    /**
     * The state sub-action sets this field, the next one and cookeoCurrentRecipeStepIndex all to
     * the same step byte, counted from 1.
     */
    public Integer currentApplianceStepIndex;
    public Integer currentApplicationStepIndex;
    public String errorCode;
    public Integer state;
    public String cookeoCurrentRecipeId;
    public Integer cookeoCurrentRecipeStepIndex;
    public String cookeoCurrentRecipeYield;
    public Integer cookeoCurrentRecipeVersion;
    public String cookeoCurrentRecipePackId;
    public Integer cookeoCurrentRecipePackVersion;
    public String lang;
    public String market;
    public Integer unit;
    public Boolean onRecipeNotFound;
    public Boolean onBinaryNullOrEmpty;
}
