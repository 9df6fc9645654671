package com.zensavo.modrecipes.beans.search.body;

import java.io.Serializable;

/**
 * Parameters of a facet: the statuses, separated by "¤¤", of the entries it lists.
 */
public class RecipesFacetListParams implements Serializable {
    private String status;

    public RecipesFacetListParams(String status) {
        this.status = status;
    }
}
