/*
 * Legacy SebAnaEvent of type SYNCHRO_APPLIANCE that describes a synchronized appliance through
 * four string parameters: element type, element id, appliance and serial number. Each setter
 * stores its value with the inherited setParam under a fixed key, and the matching getter reads it
 * back.
 */
package com.sollenia.datatracking.beans.events.legacy.api;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 * Event emitted when an appliance gets connected to the user's profile
 *
 */
public class SebAnaEventSynchroAppliance extends SebAnaEvent {


	private final static String TYPE= "SYNCHRO_APPLIANCE";

	private static final String PARAM_ELEMENT_TYPE = "element_type";
	private static final String PARAM_ELEMENT_ID = "element_id";
	private static final String PARAM_APPLIANCE = "appliance";
	private static final String PARAM_SERIAL_NUMBER = "serial_number";


    public SebAnaEventSynchroAppliance(Context context) {
        super(context);
        // All four parameters start as null. These calls run in a different order from the key
        // declarations, but each writes a distinct key, so the order has no effect.
        setParamElementId(null);
        setParamElementType(null);
        setParamAppliance(null);
        setParamSerialNumber(null);
    }

    @Override
    public String getEventType() {
        return TYPE;
    }

    public void setParamElementType(String value) {
        setParam(PARAM_ELEMENT_TYPE, value);
    }

    public void setParamElementId(String value) {
        setParam(PARAM_ELEMENT_ID, value);
    }

    public void setParamAppliance(String value) {
        setParam(PARAM_APPLIANCE, value);
    }

    public void setParamSerialNumber(String value) {
        setParam(PARAM_SERIAL_NUMBER, value);
    }

    public String getParamElementType() {
        return getParam(PARAM_ELEMENT_TYPE);
    }

    public String getParamElementId() {
        return getParam(PARAM_ELEMENT_ID);
    }

    public String getParamAppliance() {
        return getParam(PARAM_APPLIANCE);
    }

    public String getParamSerialNumber() {
        return getParam(PARAM_SERIAL_NUMBER);
    }
    

}
