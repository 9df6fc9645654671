/*
 * Pairs the food cooking view with its presenter. The presenter loads facets, records or clears a
 * chosen value for each FoodCookingFacetType, and reports the available values and the selected
 * key. The view shows facet lists, cooking mode results, the value chosen for a facet, and an
 * error state.
 */
package com.zensavo.modrecipes.foodcooking;

import com.zensavo.modrecipes.beans.search.facet.RecipesEntry;
import com.zensavo.modrecipes.core.BasePresenter;
import com.zensavo.modrecipes.core.BaseView;
import com.zensavo.modrecipes.foodcooking.adapter.FoodCookingResult;

import java.util.List;

public interface FoodCookingContract {

    interface View extends BaseView<Presenter> {

        void showFacetsResults(boolean forceSelect, List<RecipesEntry> freshness,
                               List<RecipesEntry> cutting, List<RecipesEntry> yield,
                               List<RecipesEntry> cooking);

        void showCookingModeResults(boolean isAdvice, List<FoodCookingResult> cookingResults);

        /**
         * Shows the value chosen for one facet type, together with the weighed yield text (used
         * for the yield facet only).
         */
        void showSelectedFacet(FoodCookingFacetType foodCookingFacetType, String facetValue,
                               String yieldWeighed);

        void showError();
    }

    interface Presenter extends BasePresenter {

        void loadFacets(boolean shouldInitView, boolean shouldSelectYieldFacetValue);

        /**
         * Choices are keyed by facet type, so addFacetValue and removeFacet each change only the
         * one type they are given.
         */
        void addFacetValue(FoodCookingFacetType facetType, String value);

        void removeFacet(FoodCookingFacetType facetType);

        List<RecipesEntry> getValuesForFacet(FoodCookingFacetType facetType);

        String getSelectedFacetKey(FoodCookingFacetType facetType);
    }
}
