/*
 * Lists the facets of the food cooking screen, each with a key, a classification key and a title
 * string resource. The presenter contract uses these constants to address one facet at a time.
 */
package com.zensavo.modrecipes.foodcooking;

import android.support.annotation.StringRes;

import com.zensavo.modrecipes.R;

public enum FoodCookingFacetType {

    FRESHNESS("foodFreshness", "RC_FOOD_FRESHNESS", R.string.recipes_food_cooking_freshness_title_android),
    CUTTING("foodCutting", "RC_FOOD_CUTTING", R.string.recipes_food_cooking_cutting_title_android),
    YIELD("yield", "", R.string.recipes_food_cooking_yield_title_android),
    /**
     * COOKING and COOKING_MODE share the same title resource, so both show the same heading.
     */
    COOKING("cooking", "RC_COOKING_RESULT", R.string.recipes_food_cooking_cooking_title_android),
    COOKING_MODE("cookingMode", "RC_COOKING_MODE", R.string.recipes_food_cooking_cooking_title_android);

    private final String key;
    private final String classificationKey;
    /**
     * The annotation lets lint check that only string resource ids are passed in.
     */
    @StringRes
    private final int titleStringRes;

    FoodCookingFacetType(String key, String classificationKey, @StringRes int titleStringRes) {
        this.key = key;
        this.classificationKey = classificationKey;
        this.titleStringRes = titleStringRes;
    }

    public String getKey() {
        return key;
    }

    public String getClassificationKey() {
        return classificationKey;
    }

    public int getTitleStringRes() {
        return titleStringRes;
    }
}
