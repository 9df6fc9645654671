/*
 * Describes an analytics event of type NB_DEFAULTS holding three string parameters: an appliance
 * reference, an error code and a count of defaults. Setters and getters pair up through the same
 * key constants, which are passed to the inherited setParam and getParam.
 */
package com.sollenia.datatracking.beans.events.legacy.appliance;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 *
 * NB_DEFAULTS
 *
 */
public class SebAnaEventNbDefaults extends SebAnaEvent {

    /**
     * Returned by getEventType as this event's type name.
     */
    private static final String TYPE = "NB_DEFAULTS";

    private static final String PARAM_APPLIANCE         = "appliance";
    private static final String PARAM_ERROR_CODE        = "error_code";
    /**
     * The count is passed in and returned as a String, like every other parameter here, so callers
     * format the number themselves before setting it.
     */
    private static final String PARAM_NB_DEFAULTS       = "nb_defaults";

    public SebAnaEventNbDefaults(final Context context) {
        super(context);

        // init params
        this.setParamAppliance(null);
        this.setParamErrorCode(null);
        this.setParamNbDefaults(null);
    }

    @Override
    public String getEventType() {
        return TYPE;
    }

    /**
     * This can be a model reference of Cookeo OR Companion
     * @param paramValue : Appliance Reference
     */
    public void setParamAppliance(String paramValue) {
        this.setParam(PARAM_APPLIANCE, paramValue);
    }

    public void setParamErrorCode(String paramValue) {
        this.setParam(PARAM_ERROR_CODE, paramValue);
    }

    public void setParamNbDefaults(String paramValue) {
        this.setParam(PARAM_NB_DEFAULTS, paramValue);
    }

    public String getParamAppliance() {
        return this.getParam(PARAM_APPLIANCE);
    }

    public String getParamErrorCode()  {
        return this.getParam(PARAM_ERROR_CODE);
    }

    public String getParamNbDefaults()  {
        return this.getParam(PARAM_NB_DEFAULTS);
    }
}
