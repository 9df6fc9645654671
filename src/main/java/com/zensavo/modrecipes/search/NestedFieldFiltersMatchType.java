/*
 * Lists match types for nested field filters; LESS_THAN, valued "lessThan", is the only one.
 */
package com.zensavo.modrecipes.search;

public enum NestedFieldFiltersMatchType {

    LESS_THAN("lessThan");

    private final String value;

    NestedFieldFiltersMatchType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
