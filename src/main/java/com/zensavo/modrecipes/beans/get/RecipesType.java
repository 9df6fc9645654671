package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Type of a step (e.g. COOKING, KEEP_WARM).
 */
public class RecipesType extends RealmObject {
    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
