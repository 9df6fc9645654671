package com.zensavo.modrecipes.api;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.modrecipes.beans.get.RecipesRecipe;

/**
 * This interface is used to add new block to the default's recipe detail screen.
 */
public interface RecipeDetailBlock {
    /**
     * Kinds of block a detail screen can hold; each block reports its kind through getType.
     */
    enum TYPE {
        TITLE,
        PACK_YIELD,
        DURATIONS,
        FOOD_COOKING_FACETS,
        INGREDIENTS,
        UTENSILS,
        KITCHEN_WARES,
        CUSTOM,
        CREATOR,
        DIFFICULTY
    }

    /**
     * This method is used in the Recipe detail screen to get the actual view of the block.
     */
    @NonNull
    View getView(LayoutInflater layoutInflater, ViewGroup container);

    /**
     * This method is used to dispatch the information that the recipe has been loaded.
     */
    void onRecipeLoaded(RecipesRecipe recipe);

    /**
     * This method is used to dispatch the information that the recipe is not available.
     */
    void onRecipeLoadedError();

    /**
     * This method is used to dispatch the information that the recipe state changed.
     */
    void onRecipeStateChanged(boolean isRecipeStarted);

    /**
     * Must never return null; tells the detail screen which kind of block this is.
     */
    @NonNull
    TYPE getType();

    /**
     * Called when the block is visible to the user.
     */
    void onResume();

    /**
     * Called when the block is not visible to the user.
     */
    void onPause();
}
