package com.sollenia.datatracking.beans.events.navigation;

import android.support.annotation.NonNull;

import com.sollenia.datatracking.EventParamKey;
import com.sollenia.datatracking.EventType;
import com.sollenia.datatracking.beans.events.AbsEvent;
import com.sollenia.datatracking.utils.StringUtils;

/**
 * Event bean for 'MobilePageUnload' event.
 */
public class EventMobilePageUnload extends AbsEvent {

    /* PUBLIC CONSTRUCTOR */
    /**
     * Class constructor, with a not null parameter.
     * @param uuid a valid UUID
     */
    public EventMobilePageUnload(@NonNull String uuid)
    {
        // Goes through the validating setter, so an invalid UUID makes construction throw
        // IllegalArgumentException.
        setParamUuid(uuid);
    }

    @Override
    public EventType getType() {
        return EventType.MOBILEPAGEUNLOAD;
    }


    /**
     * The UUID is checked before addParam, so an invalid value is never stored.
     */
    public void setParamUuid(String uuid){

        if(!StringUtils.isUuidValid(uuid))
            throw new IllegalArgumentException("The UUID is not valid");

        addParam(EventParamKey.MOBILEPAGEUNLOAD_PARAM_UUID,uuid);
    }


}
