package com.zensavo.modrecipes.recipe.sbs.addon;

import com.zensavo.modrecipes.beans.get.RecipesRecipe;

/**
 * Told by {@link AddonManager} of each addon it builds for a recipe, once the addon is managed.
 */
public interface RecipeAddonCreationListener {
    void onRecipeAddonCreated(AbsAddon addon, RecipesRecipe recipe);
}
