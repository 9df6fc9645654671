/*
 * Names the ingredient fields that a nested field filter can target. Each constant holds one or
 * two field names, which getValues returns in order as a new list.
 */
package com.zensavo.modrecipes.search;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public enum NestedFieldFiltersFieldType {

    /**
     * Quantity field of ingredients
     */
    QUANTITY("ingredient.quantity"),
    /**
     * Unit field of ingredients
     */
    UNIT("ingredient.unit"),
    /**
     * Any {@link NestedFieldFiltersMatchType} for ingredient.name and ingredient.parentName fields
     */
    NAME_PARENT_NAME("ingredient.name", "ingredient.parentName"),
    /**
     * Any {@link NestedFieldFiltersMatchType} for ingredient.name field
     */
    NAME("ingredient.name");

    private final String firstValue;
    private final String secondValue;

    NestedFieldFiltersFieldType(@NonNull String firstValue) {
        // Single-field constants leave the second name null, and getValues skips it.
        this(firstValue, null);
    }

    NestedFieldFiltersFieldType(@NonNull String firstValue, String secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    /**
     * Builds a new list on each call; NAME_PARENT_NAME yields ingredient.name then
     * ingredient.parentName, and every other constant a one-element list.
     */
    public List<String> getValues() {
        List<String> values = new ArrayList<>();
        values.add(this.firstValue);
        if (this.secondValue != null) {
            values.add(this.secondValue);
        }
        return values;
    }
}
