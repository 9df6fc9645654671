/*
 * A setter-built part of a search body that puts several nested field filters under one scope, so
 * they are sent as a single group.
 */
package com.zensavo.modrecipes.beans.search.body;

import java.io.Serializable;
import java.util.List;

/**
 * Filters that one nested element (an ingredient) of a recipe must meet together.
 */
public class RecipesNestedFieldFiltersGroup implements Serializable {
    /**
     * Names the nested element the filters apply to, such as the ingredient list.
     */
    private String scope;
    private List<RecipesNestedFieldFilters> recipesNestedFieldFilters;

    public void setScope(String scope) {
        this.scope = scope;
    }

    public List<RecipesNestedFieldFilters> getRecipesNestedFieldFilters() {
        return recipesNestedFieldFilters;
    }

    public void setRecipesNestedFieldFilters(List<RecipesNestedFieldFilters> recipesNestedFieldFilters) {
        this.recipesNestedFieldFilters = recipesNestedFieldFilters;
    }
}
