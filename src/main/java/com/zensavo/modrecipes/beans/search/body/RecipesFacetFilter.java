package com.zensavo.modrecipes.beans.search.body;

import java.io.Serializable;

/**
 * Filter of a search on a facet entry; type "exclusion" keeps out the recipes having it.
 */
public class RecipesFacetFilter implements Serializable {
    private String facet;
    private String key;
    private String type;

    public String getFacet() {
        return facet;
    }

    public void setFacet(String facet) {
        this.facet = facet;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }
}
