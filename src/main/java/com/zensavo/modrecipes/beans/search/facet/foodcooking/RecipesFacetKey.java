package com.zensavo.modrecipes.beans.search.facet.foodcooking;

import java.io.Serializable;

/**
 * The yield facet key that fits a weighed ingredient.
 */
public class RecipesFacetKey implements Serializable {
    private String facetKey;

    public String getFacetKey() {
        return facetKey;
    }
}
