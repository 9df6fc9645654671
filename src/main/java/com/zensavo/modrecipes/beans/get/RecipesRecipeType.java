package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Type of a recipe (BRAND or UGC).
 */
public class RecipesRecipeType extends RealmObject {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
