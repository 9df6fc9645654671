package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Food of an ingredient.
 */
public class RecipesFood extends RealmObject {
    private String name;

    public String getName() {
        return name;
    }
}
