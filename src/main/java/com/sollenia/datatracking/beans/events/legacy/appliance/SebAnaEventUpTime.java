/*
 * Describes an analytics event of type UP_TIME with two string parameters, an appliance reference
 * and its up time. Each is stored and read through the inherited setParam and getParam under the
 * key constants below.
 */
package com.sollenia.datatracking.beans.events.legacy.appliance;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 *
 * UP_TIME
 *
 */
public class SebAnaEventUpTime extends SebAnaEvent {

    /**
     * Returned by getEventType as this event's type name.
     */
    private static final String TYPE = "UP_TIME";

    private static final String PARAM_APPLIANCE         = "appliance";
    /**
     * The up time is a String with no unit fixed by this class, so the caller decides its format.
     */
    private static final String PARAM_APPLIANCE_UP_TIME = "appliance_up_time";

    public SebAnaEventUpTime(final Context context) {
        super(context);

        // init params
        this.setParamAppliance(null);
        this.setParamApplianceUpTime(null);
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

    public void setParamApplianceUpTime(String paramValue) {
        this.setParam(PARAM_APPLIANCE_UP_TIME, paramValue);
    }

    public String getParamAppliance()  {
        return this.getParam(PARAM_APPLIANCE);
    }

    public String getParamApplianceUpTime()  {
        return this.getParam(PARAM_APPLIANCE_UP_TIME);
    }


}
