package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Domain of a recipe, the family of appliances it is written for (e.g. PRO_COO).
 */
public class RecipesDomain extends RealmObject {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
