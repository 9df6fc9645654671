package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * One classification of a recipe: its type (e.g. FOOD_COOKING) and its key (e.g. IS_FOOD_COOKING).
 */
public class RecipesClassification extends RealmObject {
    private String type;
    private String key;

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }
}
