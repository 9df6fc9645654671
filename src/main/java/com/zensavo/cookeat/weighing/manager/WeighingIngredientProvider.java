package com.zensavo.cookeat.weighing.manager;

import com.zensavo.cookeat.kitchenscale.data.WeighingIngredient;
import com.zensavo.cookeat.weighing.utils.WeighingUtils;
import com.zensavo.modrecipes.beans.get.RecipesIngredient;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The ingredients of one recipe to weigh, which keep what was weighed for as long as the provider
 * lives. An ingredient without id takes the recipe's grouping id, "#I#" and its index.
 */
public class WeighingIngredientProvider {

    private final List<WeighingIngredient> mWeighingIngredients = new ArrayList<>();

    public void loadRecipe(RecipesRecipe recipe) {
        mWeighingIngredients.clear();
        List<RecipesIngredient> ingredients = recipe.getIngredients();
        for (int i = 0; ingredients != null && i < ingredients.size(); i++) {
            RecipesIngredient ingredient = ingredients.get(i);
            String id = ingredient.getFid() != null ? ingredient.getFid().getFunctionalId()
                    : recipe.getGroupingId().getFunctionalId() + "#I#" + i;
            mWeighingIngredients.add(new WeighingIngredient(id, ingredient.getApplicationDescription(),
                    ingredient.getQuantity(), ingredient.getUnit()));
        }
    }

    /**
     * The ingredients in the recipe's order, only those the scale can weigh if asked.
     */
    public List<WeighingIngredient> getWeighingIngredients(boolean onlyWeightible) {
        List<WeighingIngredient> result = new ArrayList<>();
        for (WeighingIngredient ingredient : mWeighingIngredients) {
            if (!onlyWeightible || WeighingUtils.isWeightibleIngredient(ingredient)) {
                result.add(ingredient);
            }
        }
        return result;
    }

    /**
     * The ingredient of that id, or null.
     */
    public WeighingIngredient getWeighingIngredient(String functionalId) {
        for (WeighingIngredient ingredient : mWeighingIngredients) {
            if (ingredient.getFunctionalId().equals(functionalId)) {
                return ingredient;
            }
        }
        return null;
    }
}
