package com.zensavo.modrecipes.beans.search.facet;

import java.io.Serializable;
import java.util.List;

/**
 * A facet of a search answer and its entries.
 */
public class RecipesFacets implements Serializable {
    private String facet;
    private List<RecipesEntry> entries;

    public String getFacet() {
        return facet;
    }

    public List<RecipesEntry> getEntries() {
        return entries;
    }
}
