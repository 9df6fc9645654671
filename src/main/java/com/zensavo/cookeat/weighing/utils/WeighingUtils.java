package com.zensavo.cookeat.weighing.utils;

import com.zensavo.cookeat.kitchenscale.data.WeighingIngredient;
import com.zensavo.modrecipes.beans.get.RecipesIngredient;
import com.zensavo.modrecipes.beans.get.RecipesStep;
import com.zensavo.modrecipes.beans.get.RecipesUnit;
import com.zensavo.modrecipes.recipes.ingredients.weighing.utils.RecipesWeighingUtils;

/**
 * What the kitchen scale can weigh: the quantities in a unit of mass, or of volume (weighed as
 * water), by the unit's key.
 */
public final class WeighingUtils {

    private WeighingUtils() {
    }

    /**
     * The grams in one of the unit, or 0 for a unit that the scale doesn't weigh (or none).
     */
    static float getGramsPerUnit(RecipesUnit unit) {
        String key = unit != null ? unit.getKey() : null;
        if (key == null) {
            return 0;
        }
        switch (key) {
            case RecipesWeighingUtils.KEY_UNIT_MG:
                return 0.001f;
            case RecipesWeighingUtils.KEY_UNIT_G:
            case RecipesWeighingUtils.KEY_UNIT_ML:
                return 1;
            case RecipesWeighingUtils.KEY_UNIT_KG:
            case RecipesWeighingUtils.KEY_UNIT_L:
                return 1000;
            case RecipesWeighingUtils.KEY_UNIT_OZ:
                return 28.349523f;
            case RecipesWeighingUtils.KEY_UNIT_LB:
                return 453.59237f;
            case RecipesWeighingUtils.KEY_UNIT_CL:
                return 10;
            case RecipesWeighingUtils.KEY_UNIT_DL:
                return 100;
            case RecipesWeighingUtils.KEY_UNIT_FL_OZ:
                return 29.57353f;
            default:
                return 0;
        }
    }

    public static boolean isWeightibleIngredient(WeighingIngredient ingredient) {
        return getGramsPerUnit(ingredient.getUnit()) > 0;
    }

    /**
     * True when one of the step's ingredients can be weighed.
     */
    public static boolean hasWeightibleIngredient(RecipesStep step) {
        if (step.getIngredients() != null) {
            for (RecipesIngredient ingredient : step.getIngredients()) {
                if (getGramsPerUnit(ingredient.getUnit()) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The value in grams; a value in a unit that the scale doesn't weigh is left as it is.
     */
    public static float convertWeightValueFromUnitToGram(float value, RecipesUnit unit) {
        float gramsPerUnit = getGramsPerUnit(unit);
        return gramsPerUnit > 0 ? value * gramsPerUnit : value;
    }

    /**
     * True when the quantity weighed is within the range (in percent of the quantity asked) around
     * the quantity asked: from 190 g to 210 g for 200 g with 5 %.
     */
    public static boolean isIngredientInRange(WeighingIngredient ingredient, float range) {
        float target = convertWeightValueFromUnitToGram(ingredient.getTargetQuantity(), ingredient.getUnit());
        return Math.abs(ingredient.getWeighingQuantityGram() - target) <= target * range / 100;
    }
}
