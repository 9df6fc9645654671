/*
 * A serializable value for one ingredient in the weighing list. It holds an id, a display name, a
 * weighed quantity in grams, a unit and a preformatted display string, and the SerializedName keys
 * map these fields to JSON through Gson. Identity rests on the ingredient id alone: equals and
 * hashCode both use it. That lets list lookups such as indexOf find an entry even after its
 * quantity or display value has changed.
 */
package com.zensavo.modrecipes.recipes.ingredients.weighing;

import com.google.gson.annotations.SerializedName;
import com.zensavo.modrecipes.beans.get.RecipesUnit;

import java.io.Serializable;

public class RecipesWeighingIngredient implements Serializable {

    /**
     * Zero means not yet weighed, because isAlreadyWeighed needs a strictly positive quantity.
     */
    public static final int DEFAULT_WEIGHING_QUANTITY = 0;

    @SerializedName("ingredientId")
    private String mIngredientId;

    @SerializedName("ingredientName")
    private String mName;

    @SerializedName("ingredientQuantity")
    private int mWeighingQuantityGram;

    @SerializedName("ingredientUnit")
    private RecipesUnit mRecipesUnit;

    @SerializedName("ingredientValue")
    private String mFormattedValueDisplayed;

    public RecipesWeighingIngredient(String ingredientId, String ingredientName, int weighingQuantityGram) {
        this.mIngredientId = ingredientId;
        this.mName = ingredientName;
        this.mWeighingQuantityGram = weighingQuantityGram;
    }

    /**
     * The unit and the formatted value stay null until their setters are called.
     */
    public RecipesWeighingIngredient(String ingredientId, String ingredientName) {
        this(ingredientId, ingredientName, DEFAULT_WEIGHING_QUANTITY);
    }

    public String getIngredientId() {
        return mIngredientId;
    }

    public String getName() {
        return mName;
    }

    public int getWeighingQuantityGram() {
        return mWeighingQuantityGram;
    }

    public void setWeighingQuantityGram(int quantity) {
        this.mWeighingQuantityGram = quantity;
    }

    /**
     * Any positive gram count counts as weighed, and 0 or a negative value does not; for example,
     * 250 gives true and 0 gives false.
     */
    public boolean isAlreadyWeighed() {
        return mWeighingQuantityGram > 0;
    }

    public String getFormattedValueDisplayed() {
        return mFormattedValueDisplayed;
    }

    public void setFormattedValueDisplayed(String formattedValueDisplayed) {
        this.mFormattedValueDisplayed = formattedValueDisplayed;
    }

    public RecipesUnit getRecipesUnit() {
        return mRecipesUnit;
    }

    public void setRecipesUnit(RecipesUnit recipesUnit) {
        this.mRecipesUnit = recipesUnit;
    }

    /**
     * Only the id is compared, so two instances with the same id but different names or quantities
     * are equal. mIngredientId must be non-null here and in hashCode, or a NullPointerException is
     * thrown.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        RecipesWeighingIngredient that = (RecipesWeighingIngredient) o;
        return mIngredientId.equals(that.mIngredientId);
    }

    @Override
    public int hashCode() {
        return mIngredientId.hashCode();
    }
}
