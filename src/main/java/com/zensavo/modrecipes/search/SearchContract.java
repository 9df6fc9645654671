/*
 * Declares the view and presenter sides of the search screen. The view shows filters and a recipe
 * count. The presenter holds the query and filter values keyed by FilterType, which can be set,
 * added, removed, reset or restored from stored strings.
 */
package com.zensavo.modrecipes.search;

import android.content.Context;

import com.zensavo.modrecipes.core.BasePresenter;
import com.zensavo.modrecipes.core.BaseView;

import java.util.LinkedHashMap;
import java.util.Set;

public interface SearchContract {

    interface View extends BaseView<Presenter> {

        void showFilters();

        void showRecipesSearchResult(int recipesCount);
    }

    interface Presenter extends BasePresenter {

        /**
         * Returns a LinkedHashMap, so entries keep the order in which they were inserted.
         */
        LinkedHashMap<String, String> getFilterItems(FilterType type, Context context);

        String getQuery();

        void setQuery(String query);

        void removeFilter(FilterType type);

        Set<String> getFilterValues(FilterType type);

        void resetAllFilters();

        boolean isFacetsLoaded();

        boolean hasActiveFilters();

        void retrieveStoredFilters(FilterType type, String items);

        void setFilterField(FilterType type, String newValue);

        void removeFilterField(FilterType type, String valueToRemove);

        void addFilterField(FilterType type, String newValue);

        boolean containsFilterField(FilterType type, String newValue);

        void getRecipeResultCount();

        boolean isUgcEnabled();
    }

}
