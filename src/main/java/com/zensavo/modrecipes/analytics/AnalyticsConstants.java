/*
 * Holds the section label, element type labels, a baking state and vocal step-by-step state keys
 * used when building recipe analytics events.
 */
package com.zensavo.modrecipes.analytics;

public class AnalyticsConstants {

    /**
     * Same text as RecipeStepByStepEvent.SECTION_LABEL_VALUE, and ELEMENT_TYPE_RECIPE_DETAIL
     * matches its ELEMENT_TYPE_VALUE. Changing one without the other splits the reported values.
     */
    public static final String SECTION_LABEL = "RECIPE";

    public static final String ELEMENT_TYPE_RECIPE_SEARCH = "Recipe_Search";
    public static final String ELEMENT_TYPE_RECIPE_PERSONNAL_NOTE = "Recipe_Personal_Note";
    public static final String ELEMENT_TYPE_RECIPE_DETAIL = "Recipe_Detailed";
    public static final String ELEMENT_TYPE_TUTO_VOCAL = "Recipe_StepByStep_vocal_tuto";
    public static final String ELEMENT_TYPE_VOCAL = "Recipe_StepByStep_vocal";
    public static final String ELEMENT_TYPE_RECIPE_FILTERS = "Recipe_Filters";
    public static final String ELEMENT_TYPE_RECIPE_PACK = "Recipe_Pack_Display";
    public static final String ELEMENT_TYPE_FOOD_COOKING_CHARACTERISTICS = "Food_Cooking_Characteristics";
    public static final String ELEMENT_TYPE_FOOD_COOKING_DETAILED = "Food_Cooking_Detailed";

    public static final String BAKING_STATE_MANUAL = "manual_cooking";

    public static final String VOCAL_STEP_BY_STEP_START = "STEP_BY_STEP_START";
    public static final String VOCAL_STEP_BY_STEP_STOP = "STEP_BY_STEP_STOP";
    public static final String VOCAL_STATE_STEP_READ = "STEP_READ";
    public static final String VOCAL_STATE_STEP_PREVIOUS = "STEP_PREVIOUS";
    public static final String VOCAL_STATE_STEP_NEXT = "STEP_NEXT";
}
