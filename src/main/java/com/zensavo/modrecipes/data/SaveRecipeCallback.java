/*
 * Callback that receives the saved recipe or the failure of saving it.
 */
package com.zensavo.modrecipes.data;

import com.zensavo.modrecipes.beans.get.RecipesRecipe;

/**
 * Answer of RecipesDataSource.saveRecipe.
 */
public interface SaveRecipeCallback {
    void onSuccess(RecipesRecipe recipe);

    void onFailure(Throwable throwable);
}
