package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Yield of a recipe: a quantity, its displayed form and its unit.
 */
public class RecipesYield extends RealmObject {
    private float quantity;
    private String quantityDisplay;
    private RecipesUnit unit;
    private String abbreviation;

    public float getQuantity() {
        return quantity;
    }

    public String getQuantityDisplay() {
        return quantityDisplay;
    }

    public RecipesUnit getUnit() {
        return unit;
    }

    public String getAbbreviation() {
        return abbreviation;
    }
}
