/*
 * Holds one row of the weighing list: ingredient id, display name, whether it can be weighed, a
 * formatted quantity and a weighing state. Equality and hash code use the ingredient id alone, so
 * list lookups match an item by id whatever its other fields hold.
 */
package com.zensavo.cookeat.recipe.detail.block.ingredients.weighing.adapter;

public class WeighingIngredientItem {

    /**
     * UNSET means the ingredient is not yet weighed. IN_RANGE, LOWER and HIGHER compare a weighed
     * amount with its target, as WeighingIngredientItemMapper decides.
     */
    public enum STATE {
        UNSET,
        IN_RANGE,
        LOWER,
        HIGHER
    }

    private String mIngredientId;
    private String mName;
    private String mQuantityDisplayed;
    private boolean mIsWeightible;
    private STATE mWeighingState;

    public WeighingIngredientItem(String ingredientId, String name, boolean isWeightible) {
        mIngredientId = ingredientId;
        mName = name;
        mIsWeightible = isWeightible;
    }

    public String getIngredientId() {
        return mIngredientId;
    }

    public String getName() {
        return mName;
    }

    public boolean isWeightible() {
        return mIsWeightible;
    }

    public String getQuantityDisplayed() {
        return mQuantityDisplayed;
    }

    public void setQuantityDisplayed(String quantityDisplayed) {
        mQuantityDisplayed = quantityDisplayed;
    }

    public STATE getWeighingState() {
        return mWeighingState;
    }

    public void setWeighingState(STATE weighingState) {
        mWeighingState = weighingState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WeighingIngredientItem item = (WeighingIngredientItem) o;

        return mIngredientId.equals(item.mIngredientId);

    }

    @Override
    public int hashCode() {
        return mIngredientId.hashCode();
    }
}
