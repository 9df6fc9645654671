/*
 * Pairs an amount with its unit. Each setter returns this, so both values can be set in one
 * chained expression.
 */
package com.zensavo.modrecipes.beans;

/**
 * The capacity selected for an appliance.
 */
public class RecipesApplianceCapacity {
    private float quantity;
    private String unit;

    public RecipesApplianceCapacity setQuantity(float quantity) {
        this.quantity = quantity;
        return this;
    }

    public RecipesApplianceCapacity setUnit(String unit) {
        this.unit = unit;
        return this;
    }
}
