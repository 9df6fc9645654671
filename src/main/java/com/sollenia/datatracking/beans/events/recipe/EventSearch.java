package com.sollenia.datatracking.beans.events.recipe;

import com.sollenia.datatracking.EventParamKey;
import com.sollenia.datatracking.EventType;
import com.sollenia.datatracking.beans.events.AbsEvent;

/**
 * Event bean for 'Search' event.
 */
public class EventSearch extends AbsEvent {


    @Override
    public EventType getType() {
        return EventType.SEARCH;
    }


    /* PUBLIC METHODS */

    /**
     * Method to set the 'searchElementType' parameter.
     *
     * @param   searchElementType is a not null String.
     */
    public void setSearchElementType(String searchElementType) {

        // Only null is rejected; an empty string is accepted and stored.
        if (searchElementType == null)
            throw new IllegalArgumentException("The search element type can not be null");

        addParam(EventParamKey.SEARCH_ELEMENT_TYPE, searchElementType);
    }


    /**
     * Method to set the 'searchType' parameter.
     *
     * @param   searchType is a not null String.
     */
    public void setSearchType(String searchType) {

        // Same rule as the element type: null throws, an empty string is kept.
        if (searchType == null)
            throw new IllegalArgumentException("The search type can not be null");

        addParam(EventParamKey.SEARCH_TYPE, searchType);
    }


    /**
     * Method to set the 'keywords' parameter.
     *
     * @param   keywords is a not null String containing the search keywords.
     */
    public void setKeywords(String keywords) {

        // Keywords are stored unchanged; null throws, while an empty string passes.
        if (keywords == null)
            throw new IllegalArgumentException("The keywords can not be null");

        addParam(EventParamKey.SEARCH_KEYWORDS, keywords);
    }


}
