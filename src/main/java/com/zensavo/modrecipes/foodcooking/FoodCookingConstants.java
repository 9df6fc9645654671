/*
 * Cooking mode identifiers. Each starts with the classification key of
 * FoodCookingFacetType.COOKING_MODE.
 */
package com.zensavo.modrecipes.foodcooking;

public class FoodCookingConstants {

    public static final String COOKING_MODE_BROWN = "RC_COOKING_MODE_00001";
    public static final String COOKING_MODE_BOIL = "RC_COOKING_MODE_00002";
    public static final String COOKING_MODE_HIGH_PRESSURE = "RC_COOKING_MODE_00004";
    public static final String COOKING_MODE_LOW_PRESSURE = "RC_COOKING_MODE_00005";

}
