package com.zensavo.modrecipes.recipes.ingredients.weighing.utils;

public class RecipesWeighingUtils {

    public static final String KEY_UNIT_MG = "UNIT_54";
    public static final String KEY_UNIT_G = "UNIT_27";
    public static final String KEY_UNIT_KG = "UNIT_56";
    public static final String KEY_UNIT_OZ = "UNIT_95";
    public static final String KEY_UNIT_LB = "UNIT_34";

    public static final String KEY_UNIT_CL = "UNIT_14";
    public static final String KEY_UNIT_DL = "UNIT_22";
    public static final String KEY_UNIT_L = "UNIT_32";
    public static final String KEY_UNIT_FL_OZ = "UNIT_39";
    public static final String KEY_UNIT_ML = "UNIT_35";

    /**
     * Get the calculated value of min or max.
     *
     * @param value the base value (in g)
     * @param range the range (in %)
     * @return the range part of the value, rounded up
     */
    public static double getCalculatedValueFromRange(int value, float range) {
        // The int times float product is a float and is then rounded up, so value 250 with range
        // 10 gives 25.0, and value 33 with range 10 gives 3.3, then 4.0.
        return Math.ceil((value * (range / 100)));
    }
}
