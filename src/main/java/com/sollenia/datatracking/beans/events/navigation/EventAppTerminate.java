/*
 * Event bean that adds no parameters of its own and only reports its type as APPTERMINATE.
 */
package com.sollenia.datatracking.beans.events.navigation;

import com.sollenia.datatracking.EventType;
import com.sollenia.datatracking.beans.events.AbsEvent;

/**
 * Event bean for 'AppTerminate' event.
 */
public class EventAppTerminate extends AbsEvent {

    @Override
    public EventType getType() {
        return EventType.APPTERMINATE;
    }
}
