package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Utensil used by a recipe or a step.
 */
public class RecipesUtensil extends RealmObject {
    private String name;

    public String getName() {
        return name;
    }
}
