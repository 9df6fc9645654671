package com.zensavo.modrecipes.recipes.ingredients.weighing.utils;

/**
 * Used to store the configuration used by the Scale Activity.
 */
public class RecipesWeighingConfiguration {
    private boolean mIsAvailable;
    /**
     * Percentage added on top of a weighed quantity when it is turned into a search value; a range
     * of 10 turns a 200 g weighing into 220.
     */
    private float mRange;

    /**
     * Return true if the weighing activity can be used.
     * @return is available
     */
    public boolean isAvailable() {
        return mIsAvailable;
    }

    /**
     * Tells if the scale activity can be used or not.
     * @param isAvailable true if we can access the scale activity
     */
    public void setAvailable(boolean isAvailable) {
        this.mIsAvailable = isAvailable;
    }

    /**
     * Return the range for base.
     * @return range for base in percent
     */
    public float getRange() {
        return mRange;
    }

    /**
     * The base range value in percent.
     * @param range range for base in percent
     */
    public void setRange(float range) {
        this.mRange = range;
    }
}
