package com.sollenia.datatracking.beans.events;

import com.sollenia.datatracking.EventParamKey;
import com.sollenia.datatracking.EventType;
import com.sollenia.datatracking.beans.events.internal.EventParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the event beans: a type and its parameters, one value per key.
 */
public abstract class AbsEvent {

    private List<EventParam> mParams = new ArrayList<>();

    public AbsEvent() {
    }

    public abstract EventType getType();

    public List<EventParam> getParams() {
        return mParams;
    }

    /**
     * Adds the parameter, or replaces the value of the one with the same key.
     */
    protected void addParam(EventParamKey key, String value) {
        for (int i = 0; i < mParams.size(); i++) {
            if (mParams.get(i).getKey() == key) {
                mParams.set(i, new EventParam(key, value));
                return;
            }
        }
        mParams.add(new EventParam(key, value));
    }
}
