package com.zensavo.modrecipes.recipe.sbs;

import com.zensavo.modrecipes.beans.get.RecipesRecipe;

/**
 * Hears the step by step of a recipe: its start, each change of its current step, and its end.
 */
public interface RecipeStateCallback {
    void onRecipeStarted(RecipesRecipe recipe);

    void onStepChanged(RecipesRecipe recipe, int stepIndex);

    void onRecipeFinished(RecipesRecipe recipe);
}
