/*
 * Answers yes/no questions about a recipe by scanning its classification list for one exact type
 * and key pair taken from RecipesConstants. Each public check is a single call to the shared
 * private matcher, so adding a new check means choosing its type and key pair.
 */
package com.zensavo.modrecipes;

import com.zensavo.modrecipes.beans.get.RecipesClassification;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;

/**
 * Reads the classifications of a recipe.
 */
public class ClassificationsHelper {

    /**
     * Private constructor: the class only holds static helpers and is never instantiated.
     */
    private ClassificationsHelper() {
    }

    /**
     * A food cooking recipe (how to cook one food) is classified FOOD_COOKING / IS_FOOD_COOKING.
     */
    public static boolean isFoodCookingRecipe(RecipesRecipe recipe) {
        return hasClassification(recipe, RecipesConstants.Classification.Type.FOOD_COOKING, RecipesConstants.Classification.Value.IS_FOOD_COOKING);
    }

    public static boolean isGourmetRecipe(RecipesRecipe recipe) {
        return hasClassification(recipe, RecipesConstants.Classification.Type.SPECIFIC_RECIPE, RecipesConstants.Classification.Value.GOURMET);
    }

    /**
     * Returns false for a null recipe or a null classification list. Matching is case-sensitive,
     * and equals is called on the constant, so a classification with a null type or key simply
     * fails to match. The loop stops at the first hit.
     */
    private static boolean hasClassification(RecipesRecipe recipe, String type, String key) {
        if (recipe != null && recipe.getClassifications() != null) {
            for (RecipesClassification classification : recipe.getClassifications()) {
                if (type.equals(classification.getType()) && key.equals(classification.getKey())) {
                    return true;
                }
            }
        }
        return false;
    }
}
