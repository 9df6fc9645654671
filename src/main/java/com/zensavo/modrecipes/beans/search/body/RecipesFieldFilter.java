package com.zensavo.modrecipes.beans.search.body;

import java.io.Serializable;
import java.util.Set;

/**
 * Filter of a search on a field: its values, a match (e.g. lessThan) and a type (inclusion or exclusion).
 */
public class RecipesFieldFilter implements Serializable {
    private String field;
    private Set<String> values;
    private String match;
    private String type;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public Set<String> getValues() {
        return values;
    }

    public void setValues(Set<String> values) {
        this.values = values;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public void setType(String type) {
        this.type = type;
    }
}
