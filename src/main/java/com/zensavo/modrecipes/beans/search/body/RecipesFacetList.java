package com.zensavo.modrecipes.beans.search.body;

import java.io.Serializable;

/**
 * A facet that a search answers with its entries, and the parameters of that facet.
 */
public class RecipesFacetList implements Serializable {
    private String facet;
    private RecipesFacetListParams params;

    public RecipesFacetList(String facet) {
        this.facet = facet;
    }

    public void setParams(RecipesFacetListParams params) {
        this.params = params;
    }
}
