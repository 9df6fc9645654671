package com.zensavo.modrecipes.analytics;

import java.util.List;
import java.util.Map;

/**
 * Keywords of an advanced search event, written as JSON: the query and the values of each filter.
 */
public class KeywordsAdvanced {

    private String query;
    private Map<String, List<String>> fieldFilters;
    private Map<String, List<String>> facetFilters;

    public void setQuery(String query) {
        this.query = query;
    }

    public void setFieldFilters(Map<String, List<String>> fieldFilters) {
        this.fieldFilters = fieldFilters;
    }

    public void setFacetFilters(Map<String, List<String>> facetFilters) {
        this.facetFilters = facetFilters;
    }
}
