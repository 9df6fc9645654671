/*
 * Defines the search screen's contract: a view that can focus its search field, and a presenter
 * that holds the text query.
 */
package com.zensavo.modrecipes.recipes.search;

import com.zensavo.modrecipes.recipes.RecipesContract;

public interface SearchRecipesContract {

    interface View extends RecipesContract.View<Presenter> {
        void focusSearch();
    }

    interface Presenter extends RecipesContract.Presenter {
        void setQuery(String query);

        String getQuery();

        boolean hasActiveQuery();
    }
}
