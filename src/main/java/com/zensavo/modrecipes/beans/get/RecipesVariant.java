package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Variant of a recipe: the same recipe for another yield.
 */
public class RecipesVariant extends RealmObject {
    private RecipesFid fid;
    private RecipesYield yield;

    public RecipesFid getFid() {
        return fid;
    }

    public RecipesYield getYield() {
        return yield;
    }
}
