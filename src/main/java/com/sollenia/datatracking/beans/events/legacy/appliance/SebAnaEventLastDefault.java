package com.sollenia.datatracking.beans.events.legacy.appliance;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 *
 * LAST_DEFAULT
 *
 */
public class SebAnaEventLastDefault extends SebAnaEvent {

    /**
     * Returned by getEventType as the type this event is reported under.
     */
    private static final String TYPE = "LAST_DEFAULT";

    private static final String PARAM_APPLIANCE = "appliance";
    private static final String PARAM_ERROR_CODE = "error_code";

    public SebAnaEventLastDefault(final Context context) {
        // Both params are set to null right after the base constructor, before any caller value.
        super(context);

        // init params
        this.setParamAppliance(null);
        this.setParamErrorCode(null);
    }

    @Override
    public String getEventType() {
        return TYPE;
    }

    /**
     * This can be a model reference of Cookeo OR Companion
     * @param paramAppliance : Model Reference
     */
    public void setParamAppliance(String paramAppliance) {
        this.setParam(PARAM_APPLIANCE, paramAppliance);
    }

    public void setParamErrorCode(String paramErrorCode) {
        // The error code is kept as text, so a numeric code must be turned into a String by the
        // caller.
        this.setParam(PARAM_ERROR_CODE, paramErrorCode);
    }

    // Getter

    /**
     * This can be a model reference of Cookeo OR Companion
     * @return : Model Reference
     */
    public String getParamAppliance() {
        return this.getParam(PARAM_APPLIANCE);
    }

    public String getParamErrorCode() {
        return this.getParam(PARAM_ERROR_CODE);
    }
}
