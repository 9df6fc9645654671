/*
 * Legacy SebAnaEvent of type NETWORK_STATE with a single string parameter, network_status, written
 * and read through the inherited setParam and getParam.
 */
package com.sollenia.datatracking.beans.events.legacy.api;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 * Event reporting the network state
 *
 */
public class SebAnaEventNetworkState extends SebAnaEvent {


    private final static String TYPE= "NETWORK_STATE";

    private static final String PARAM_NETWORK_STATUS = "network_status";




    public SebAnaEventNetworkState(Context context) {
        super(context);
        // The status starts as null, so the event carries no status until setParamNetworkStatus is
        // called.
        setParamNetworkStatus(null);
    }

    @Override
    public String getEventType() {
        return TYPE;
    }


    public void setParamNetworkStatus(String value) {
        setParam(PARAM_NETWORK_STATUS, value);
    }

    public String getParamNetworkStatus() {
        return getParam(PARAM_NETWORK_STATUS);
    }


}
