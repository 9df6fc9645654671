/*
 * Describes a recipe search as an analytics event of type SEARCH. Its element type, search type
 * and keywords are stored as string entries in the map inherited from GSEvent.
 */
package com.zensavo.modrecipes.analytics;

import com.zensavo.gsmodeventcollector.events.GSEvent;

public class RecipeSearchEvent extends GSEvent {

    public final static String TYPE = "SEARCH";

    private static final String ELEMENT_TYPE = "Search_el_type";
    private static final String ELEMENT_SEARCH_KEYWORDS = "keywords";
    private static final String ELEMENT_TYPE_VALUE = "recipe";
    private static final String ELEMENT_SEARCH_TYPE = "search_type";
    private static final String ELEMENT_SEARCH_TYPE_SIMPLE_VALUE = "simple";
    private static final String ELEMENT_SEARCH_TYPE_ADVANCED_VALUE = "advanced";

    public RecipeSearchEvent() {
        super(TYPE);
        // The element type is fixed to "recipe" at construction and has no setter.
        map.put(ELEMENT_TYPE, ELEMENT_TYPE_VALUE);
    }

    public String getSearchElementype() {
        return map.get(ELEMENT_TYPE);
    }

    /**
     * Each enum constant is stored as its lowercase label, so ADVANCED becomes "advanced";
     * getSearchType returns that label, not the enum.
     */
    public void setSearchType(SEARCH_TYPE search_type) {
        switch (search_type) {
            case SIMPLE:
                map.put(ELEMENT_SEARCH_TYPE, ELEMENT_SEARCH_TYPE_SIMPLE_VALUE);
                break;
            case ADVANCED:
                map.put(ELEMENT_SEARCH_TYPE, ELEMENT_SEARCH_TYPE_ADVANCED_VALUE);
                break;
            default:
                break;
        }
    }

    public String getSearchType() {
        return map.get(ELEMENT_SEARCH_TYPE);
    }

    public void setKeywords(String value) {
        // Holds either the raw query or the JSON that AnalyticsUtils builds for advanced searches.
        map.put(ELEMENT_SEARCH_KEYWORDS, value);
    }

    public String getKeywords() {
        return map.get(ELEMENT_SEARCH_KEYWORDS);
    }


    public enum SEARCH_TYPE {
        SIMPLE,
        ADVANCED
    }

}
