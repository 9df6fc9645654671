package com.zensavo.modrecipes.beans.search.body;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A filter on the fields of a nested element: one of the fields must have one of the values, or be
 * less than the value with match "lessThan".
 */
public class RecipesNestedFieldFilters implements Serializable {
    private List<String> fields;
    private List<String> values = new ArrayList<>();
    private String match;

    public List<String> getFields() {
        return fields;
    }

    public List<String> getValues() {
        return values;
    }

    public RecipesNestedFieldFilters withFields(List<String> fields) {
        this.fields = fields;
        return this;
    }

    public RecipesNestedFieldFilters withValue(String value) {
        values.add(value);
        return this;
    }

    public RecipesNestedFieldFilters withMatch(String match) {
        this.match = match;
        return this;
    }
}
