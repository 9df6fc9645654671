package com.zensavo.modrecipes.beans;

/**
 * The capacity selected for an appliance.
 */
public class RecipesApplianceCapacity {
    private float quantity;
    private String unit;

    public float getQuantity() {
        return quantity;
    }

    public RecipesApplianceCapacity setQuantity(float quantity) {
        this.quantity = quantity;
        return this;
    }

    public String getUnit() {
        return unit;
    }

    public RecipesApplianceCapacity setUnit(String unit) {
        this.unit = unit;
        return this;
    }
}
