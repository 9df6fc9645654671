package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Course of a recipe (starter, main course, ...).
 */
public class RecipesCourses extends RealmObject {
    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
