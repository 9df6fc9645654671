package com.sollenia.datatracking.beans.events.legacy.appliance;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 *
 * TOTAL_DEFAULTS
 *
 */
public class SebAnaEventTotalDefaults extends SebAnaEvent {

    /**
     * Returned by getEventType as the type this event is reported under.
     */
    private static final String TYPE = "TOTAL_DEFAULTS";

    private static final String PARAM_APPLIANCE         = "appliance";
    /**
     * This is the same "nb_defaults" key as NB_DEFAULTS, but this event carries no error code with
     * the count.
     */
    private static final String PARAM_NB_DEFAULTS       = "nb_defaults";

    public SebAnaEventTotalDefaults(final Context context) {
        super(context);

        // init params
        this.setParamAppliance(null);
        this.setParamNbDefaults(null);
    }

    @Override
    public String getEventType() {
        return TYPE;
    }

    /**
     * This can be a model reference of Cookeo OR Companion
     * @param paramValue : Model Reference
     */
    public void setParamAppliance(String paramValue) {
        this.setParam(PARAM_APPLIANCE, paramValue);
    }

    public void setParamNbDefaults(String paramValue) {
        // The total is taken as a String, and no numeric check is made here.
        this.setParam(PARAM_NB_DEFAULTS, paramValue);
    }

    // Getter

    /**
     * This can be a model reference of Cookeo OR Companion
     * @return : Model Reference
     */
    public String getParamAppliance()  {
        return this.getParam(PARAM_APPLIANCE);
    }

    public String getParamNbDefaults()  {
        return this.getParam(PARAM_NB_DEFAULTS);
    }
}
