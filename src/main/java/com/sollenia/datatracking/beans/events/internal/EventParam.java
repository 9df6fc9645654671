package com.sollenia.datatracking.beans.events.internal;

import com.sollenia.datatracking.EventParamKey;

/**
 * A parameter of an event: its key and its value.
 */
public class EventParam {

    private final EventParamKey mKey;
    private final String mValue;

    public EventParam(EventParamKey key, String value) {
        this.mKey = key;
        this.mValue = value;
    }

    public EventParamKey getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
