/*
 * Describes an analytics event of type INFO_CARD that carries three string parameters: an
 * appliance reference, a power card version and an HMI card version. Each setter writes its value
 * through the inherited setParam under a fixed key, and the matching getter reads it back through
 * getParam with the same key, so the key constant is the only link between the two.
 */
package com.sollenia.datatracking.beans.events.legacy.appliance;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 *
 * INFO_CARD
 *
 */
public class SebAnaEventInfoCard extends SebAnaEvent {

    /**
     * Returned by getEventType as this event's type name.
     */
    private static final String TYPE = "INFO_CARD";

    /**
     * Each parameter key is used by exactly one setter and one getter, so changing a value here
     * changes the name under which that parameter is both stored and read.
     */
    private static final String PARAM_APPLIANCE             = "appliance";
    private static final String PARAM_POWER_CARD_VERSION    = "power_card_version";
    private static final String PARAM_HMI_CARD_VERSION      = "hmi_card_version";

    public SebAnaEventInfoCard(final Context context) {
        super(context);

        // init params
        this.setParamAppliance(null);
        this.setParamPowerCardVersion(null);
        this.setParamHmiCardVersion(null);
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
    public void setParamPowerCardVersion(String paramValue) {
        this.setParam(PARAM_POWER_CARD_VERSION, paramValue);
    }
    public void setParamHmiCardVersion(String paramValue) {
        this.setParam(PARAM_HMI_CARD_VERSION, paramValue);
    }

    // This can be a model reference of Cookeo OR Companion
    public String getParamAppliance()  {
        return this.getParam(PARAM_APPLIANCE);
    }
    public String getParamPowerCardVersion()  {
        return this.getParam(PARAM_POWER_CARD_VERSION);
    }
    public String getParamHmiCardVersion()  {
        return this.getParam(PARAM_HMI_CARD_VERSION);
    }
}
