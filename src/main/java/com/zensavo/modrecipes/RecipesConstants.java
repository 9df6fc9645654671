/*
 * Groups the fixed string keys shared by the recipes module as constants in nested classes:
 * brands, recipe types, classification types and values, parameter types, privacy levels and
 * domains.
 */
package com.zensavo.modrecipes;

public class RecipesConstants {

    public static final String SOURCE_SYSTEM = "PRO";
    public static final String USER_AGENT = "Cookeat";

    public static final String PLACEHOLDER_SIZE = "{size}";
    public static final String RECIPE_PLACEHOLDER_SIZE = "thumb";

    /**
     * RecipesHelper.getLogoDrawableRes gives MOULINEX, TEFAL and KRUPS their own logos; any other
     * value, including SEB and T_FAL, gets the SEB logo.
     */
    public class Brand {
        public static final String KRUPS = "KRUPS";
        public static final String MOULINEX = "MOULINEX";
        public static final String SEB = "SEB";
        public static final String TEFAL = "TEFAL";
        public static final String T_FAL = "T-FAL";
    }

    /**
     * RecipesHelper.isUGCRecipe matches UGC against the recipe type key, ignoring case.
     */
    public class RecipeType {
        public static final String UGC = "UGC";
        public static final String BRAND = "BRAND";
    }

    public class Classification {
        public class Type {
            public static final String COOKING = "COOKING";
            public static final String COOKING_MODE = "COOKING_MODE";
            public static final String FOOD_COOKING = "FOOD_COOKING";
            public static final String FOOD_CUTTING = "FOOD_CUTTING";
            public static final String FOOD_FRESHNESS = "FOOD_FRESHNESS";
            public static final String SPECIFIC_RECIPE = "SPECIFIC_RECIPE";
        }
        public class Value {
            public static final String GOURMET = "GOURMET";
            public static final String IS_FOOD_COOKING = "IS_FOOD_COOKING";
        }
    }

    public class ParameterType {

        public static final String DURATION = "DURATION";
        public static final String KEEP_WARM = "KEEP_WARM";
        public static final String SPEED = "SPEED";
        public static final String TEMPERATURE = "TEMPERATURE";

    }

    /**
     * RecipesHelper.isLockableRecipe compares COMMUNITY with the privacy level key exactly, case
     * included.
     */
    public class PrivacyLevel {
        public static final String COMMUNITY = "COMMUNITY";
        public static final String PUBLIC = "PUBLIC";
    }

    public class Domain {
        /**
         * This value differs from the constant's name, unlike the other domains.
         */
        public static final String PRO = "PRO_COOKEAT";
        public static final String PRO_COO = "PRO_COO";
        public static final String PRO_COM = "PRO_COM";
        public static final String PRO_AUT = "PRO_AUT";
        public static final String PRO_ACT = "PRO_ACT";
        public static final String PRO_OPG = "PRO_OPG";
    }
}
