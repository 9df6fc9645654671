package com.zensavo.modrecipes.beans.search.facet;

import java.io.Serializable;

/**
 * An entry of a facet: the key to filter by, its label and its pictogram.
 */
public class RecipesEntry implements Serializable {
    private String key;
    private String value;
    private String pictogram;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public String getPictogram() {
        return pictogram;
    }
}
