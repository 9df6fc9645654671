package com.sollenia.datatracking.beans.events.legacy.appliance;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 *
 * POWER_ON_DEVICE
 *
 */
public class SebAnaEventPowerOnDevice extends SebAnaEvent {

    /**
     * Returned by getEventType as the type this event is reported under.
     */
    private static final String TYPE = "POWER_ON_DEVICE";

    private static final String PARAM_APPLIANCE = "appliance";
    private static final String PARAM_NB_POWER_ON = "nb_power_on";

    public SebAnaEventPowerOnDevice(final Context context) {
        // Both params are set to null right after the base constructor.
        super(context);

        // init params
        this.setParamAppliance(null);
        this.setParamNbPowerOn(null);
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

    public void setParamNbPowerOn(String paramValue) {
        // The power-on count is taken as a String. Callers convert it, and no numeric check is
        // made here.
        this.setParam(PARAM_NB_POWER_ON, paramValue);
    }

    // Getter

    /**
     * This can be a model reference of Cookeo OR Companion
     * @return : Model Reference
     */
    public String getParamAppliance() {
        return this.getParam(PARAM_APPLIANCE);
    }

    public String getParamNbPowerOn() {
        return this.getParam(PARAM_NB_POWER_ON);
    }

}
