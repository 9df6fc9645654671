/*
 * Defines the two sides of the recipe list screen. The View shows pages of recipes, errors, an
 * empty state and ingredient suggestions. The Presenter loads pages, holds the filters and sort,
 * and answers questions about them. Both extend the shared base types, and the View is typed by
 * its Presenter.
 */
package com.zensavo.modrecipes.recipes;

import android.support.annotation.Nullable;

import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchBody;
import com.zensavo.modrecipes.core.BasePresenter;
import com.zensavo.modrecipes.core.BaseView;
import com.zensavo.modrecipes.search.SortType;

import java.util.List;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface RecipesContract {

    interface View<T extends Presenter> extends BaseView<T> {
        boolean hasContent();

        void showIngredientAutoComplete(List<String> ingredients);

        void showNoRecipes(boolean show);

        /**
         * lockingEnabled tells the view whether lockable recipes are shown locked (the user was
         * logged out when they were loaded).
         */
        void showRecipes(List<RecipesRecipe> recipes, int total, int currentPage, boolean lockingEnabled);

        void showLoadingRecipesError();

        void resetState();

        void updateRecipesLocking(boolean recipesLocked);
    }

    interface Presenter extends BasePresenter {
        /**
         * The activity passes 0 to start again after a filter change.
         */
        void loadRecipes(int page);

        /**
         * Replaces the filters used by later loads; the activity calls this just before
         * loadRecipes(0).
         */
        void setFilters(RecipesSearchBody searchBodyOrFavorites);

        void setSort(SortType newSort);

        SortType getActiveSort();

        SortType getSavedSelectedSort();

        void saveSelectedSort();

        void loadIngredientAutoComplete();

        int getActiveFiltersCount();

        boolean isUgcEnabled();

        boolean hasActiveFilters();

        boolean isBrandRecipeFilterSelected();

        void reloadRecipesLastPage();

        /**
         * May return null when no URL is available.
         */
        @Nullable
        String getCreateRecipeUrl();
    }
}
