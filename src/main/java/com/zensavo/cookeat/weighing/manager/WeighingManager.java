package com.zensavo.cookeat.weighing.manager;

import com.zensavo.cookeat.kitchenscale.data.WeighingIngredient;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ingredients to weigh of each recipe (by grouping id) that the recipe detail or the step by
 * step showed, and the recipe that the step by step is cooking: while one is cooked, the others
 * can't be weighed.
 */
public class WeighingManager {

    private static WeighingManager sInstance;

    private final Map<String, WeighingIngredientProvider> mProviders = new HashMap<>();
    private String mRecipeInProgressId;

    public static synchronized WeighingManager getInstance() {
        if (sInstance == null) {
            sInstance = new WeighingManager();
        }
        return sInstance;
    }

    /**
     * The step by step starts cooking the recipe, or stops (null).
     */
    public void loadRecipe(RecipesRecipe recipe) {
        mRecipeInProgressId = recipe != null ? recipe.getGroupingId().getFunctionalId() : null;
        if (recipe != null) {
            getProvider(recipe);
        }
    }

    public List<WeighingIngredient> getWeighingIngredients(RecipesRecipe recipe, boolean onlyWeightible) {
        return getProvider(recipe).getWeighingIngredients(onlyWeightible);
    }

    public boolean hasWeightibleIngredients(RecipesRecipe recipe) {
        return !getWeighingIngredients(recipe, true).isEmpty();
    }

    /**
     * False while the step by step cooks another recipe.
     */
    public boolean isWeighingAuthorized(RecipesRecipe recipe) {
        return mRecipeInProgressId == null || mRecipeInProgressId.equals(recipe.getGroupingId().getFunctionalId());
    }

    /**
     * The ingredients of the recipe of that grouping id, or null when no screen showed it.
     */
    public WeighingIngredientProvider getRecipeWeighingIngredientProvider(String recipeGroupingId) {
        return mProviders.get(recipeGroupingId);
    }

    private WeighingIngredientProvider getProvider(RecipesRecipe recipe) {
        String id = recipe.getGroupingId().getFunctionalId();
        WeighingIngredientProvider provider = mProviders.get(id);
        if (provider == null) {
            provider = new WeighingIngredientProvider();
            provider.loadRecipe(recipe);
            mProviders.put(id, provider);
        }
        return provider;
    }
}
