/*
 * The answer of the ingredient autocompletion is nested three levels deep: fieldFilters, then
 * ingredientFieldValues, then values. Any level can be null when the answer leaves it out.
 */
package com.zensavo.modrecipes.beans.search.acp;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the ingredient autocompletion: the ingredient names that start with the text typed.
 */
public class IngredientAutoComplete implements Serializable {
    private FieldFilters fieldFilters;

    public FieldFilters getFieldFilters() {
        return fieldFilters;
    }

    /**
     * Wraps the single ingredient field that the answer carries.
     */
    public static class FieldFilters implements Serializable {
        private FieldValues ingredientFieldValues;

        public FieldValues getIngredientFieldValues() {
            return ingredientFieldValues;
        }
    }

    public static class FieldValues implements Serializable {
        private List<String> values;

        public List<String> getValues() {
            return values;
        }
    }
}
