/*
 * Contract for one section of the recipe detail screen. A block reports its TYPE, builds its view,
 * and then reacts to load, error, state and lifecycle callbacks. The blocks shown here need
 * getView called before onRecipeLoaded.
 */
package com.zensavo.modrecipes.ui.recipe.detail.block;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.modrecipes.api.beans.get.RecipesRecipe;

public interface RecipeDetailBlock {

    /**
     * Each implementation returns a single constant from getType; for example, CreatorBlock always
     * returns CREATOR.
     */
    enum TYPE {
        TITLE,
        PACK_YIELD,
        DURATIONS,
        FOOD_COOKING_FACETS,
        INGREDIENTS,
        KITCHENWARE,
        CUSTOM,
        CREATOR,
        DIFFICULTY
    }

    TYPE getType();

    View getView(LayoutInflater inflater, ViewGroup parent);

    void onRecipeStateChanged(boolean isDynamicData);

    void onRecipeLoaded(RecipesRecipe recipe);

    void onRecipeLoadedError();

    void onResume();

    void onPause();
}
