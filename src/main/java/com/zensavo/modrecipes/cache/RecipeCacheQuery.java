package com.zensavo.modrecipes.cache;

/**
 * What the recipe cache is asked for: a variant, or a recipe in one yield, for an appliance group.
 */
public class RecipeCacheQuery {

    private String mRecipeId;
    private String mVariantId;
    private String mYieldValue;
    private final String mApplianceGroupId;

    public RecipeCacheQuery(String variantId, String applianceGroupId) {
        mVariantId = variantId;
        mApplianceGroupId = applianceGroupId;
    }

    public RecipeCacheQuery(String recipeId, String yieldValue, String applianceGroupId) {
        mRecipeId = recipeId;
        mYieldValue = yieldValue;
        mApplianceGroupId = applianceGroupId;
    }

    public String getRecipeId() {
        return mRecipeId;
    }

    public String getVariantId() {
        return mVariantId;
    }

    public String getYieldValue() {
        return mYieldValue;
    }

    public String getApplianceGroupId() {
        return mApplianceGroupId;
    }
}
