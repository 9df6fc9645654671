/*
 * Builds a MOBILEPAGELOAD event. The constructor adds the section label, element type and uuid
 * params, and the two setters add the optional element label and id. All of them go through
 * addParam, which keeps one value per key.
 */
package com.sollenia.datatracking.beans.events.navigation;

import com.sollenia.datatracking.EventParamKey;
import com.sollenia.datatracking.EventType;
import com.sollenia.datatracking.beans.events.AbsEvent;

/**
 * Event bean for 'MobilePageLoad' event.
 */
public class EventMobilePageLoad extends AbsEvent {

    public EventMobilePageLoad(String sectionLabel, String elementType, String uuid) {
        addParam(EventParamKey.MOBILEPAGELOAD_PARAM_SECTION_LABEL, sectionLabel);
        addParam(EventParamKey.MOBILEPAGELOAD_PARAM_ELEMENT_TYPE, elementType);
        addParam(EventParamKey.MOBILEPAGELOAD_PARAM_UUID, uuid);
    }

    @Override
    public EventType getType() {
        return EventType.MOBILEPAGELOAD;
    }

    /**
     * Calling this again replaces the earlier label instead of adding a second one, because
     * addParam overwrites the entry with the same key.
     */
    public void setParamElementLabel(String elementLabel) {
        addParam(EventParamKey.MOBILEPAGELOAD_PARAM_ELEMENT_LABEL, elementLabel);
    }

    public void setParamElementId(String elementId) {
        addParam(EventParamKey.MOBILEPAGELOAD_PARAM_ELEMENT_ID, elementId);
    }
}
