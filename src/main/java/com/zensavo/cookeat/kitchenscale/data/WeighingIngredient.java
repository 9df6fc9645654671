package com.zensavo.cookeat.kitchenscale.data;

import com.zensavo.modrecipes.beans.get.RecipesUnit;

/**
 * An ingredient to weigh with the kitchen scale: its id, the name shown, the quantity asked in its
 * unit (none for an ingredient of the search), and once weighed, the quantity weighed in grams.
 */
public class WeighingIngredient {

    private final String mFunctionalId;
    private final String mNameDisplayed;
    private final float mTargetQuantity;
    private final RecipesUnit mUnit;
    private float mWeighingQuantityGram;
    private boolean mIsAlreadyWeighed;

    public WeighingIngredient(String functionalId, String nameDisplayed, float targetQuantity, RecipesUnit unit) {
        mFunctionalId = functionalId;
        mNameDisplayed = nameDisplayed;
        mTargetQuantity = targetQuantity;
        mUnit = unit;
    }

    public String getFunctionalId() {
        return mFunctionalId;
    }

    public String getNameDisplayed() {
        return mNameDisplayed;
    }

    public float getTargetQuantity() {
        return mTargetQuantity;
    }

    public RecipesUnit getUnit() {
        return mUnit;
    }

    public float getWeighingQuantityGram() {
        return mWeighingQuantityGram;
    }

    public void setWeighingQuantityGram(float weighingQuantityGram) {
        mWeighingQuantityGram = weighingQuantityGram;
    }

    public boolean isAlreadyWeighed() {
        return mIsAlreadyWeighed;
    }

    public void setAlreadyWeighed(boolean alreadyWeighed) {
        mIsAlreadyWeighed = alreadyWeighed;
    }
}
