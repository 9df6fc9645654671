/*
 * Tracking event of type DISPLAYELEMENT that records which kind of element was shown and under
 * what condition, keeping both as parameters through the inherited addParam.
 */
package com.sollenia.datatracking.beans.events.feedback;

import com.sollenia.datatracking.EventParamKey;
import com.sollenia.datatracking.EventType;
import com.sollenia.datatracking.beans.events.AbsEvent;

public class DisplayElement extends AbsEvent {



    // ------------------------------------------------------------------------------------
    // UTILS
    // ------------------------------------------------------------------------------------
    @Override
    public EventType getType() {
        return EventType.DISPLAYELEMENT;
    }



    // ------------------------------------------------------------------------------------
    // SETTERS
    // ------------------------------------------------------------------------------------
    public void setParamElementType(final String type) {
        // A null element type is rejected with IllegalArgumentException before anything is stored.
        // The display condition setter has no such check and passes its value through as given.
        if (type == null) {
            throw new IllegalArgumentException("The type is not valid");
        }

        addParam(EventParamKey.DISPLAY_ELEMENT_TYPE, type);
    }

    public void setParamDisplayCondition(final String condition) {

        addParam(EventParamKey.DISPLAY_DISPLAY_CONDITION, condition);
    }

}
