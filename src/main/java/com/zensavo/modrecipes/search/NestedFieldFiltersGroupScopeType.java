/*
 * Lists the scopes for grouping nested field filters; RECIPE, valued "recipe", is the only one.
 */
package com.zensavo.modrecipes.search;

public enum NestedFieldFiltersGroupScopeType {
    RECIPE("recipe");

    private final String value;

    NestedFieldFiltersGroupScopeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
