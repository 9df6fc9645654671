package com.zensavo.modrecipes.beans.search;

import com.zensavo.modrecipes.beans.search.facet.RecipesFacets;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of a search: a page of recipes and the facets asked for.
 */
public class RecipesSearchRecipes implements Serializable {
    private RecipesPage page;
    private List<RecipesSearchRecipe> recipes;
    private List<RecipesFacets> facets;

    public RecipesPage getPage() {
        return page;
    }

    public List<RecipesSearchRecipe> getRecipes() {
        return recipes;
    }

    public List<RecipesFacets> getFacets() {
        return facets;
    }
}
