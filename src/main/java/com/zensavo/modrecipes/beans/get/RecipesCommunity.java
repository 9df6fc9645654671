package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Rating of a recipe by the community: the average rate and the number of raters.
 */
public class RecipesCommunity extends RealmObject {
    private float rating;
    private int raters;

    public float getRating() {
        return rating;
    }

    public int getRaters() {
        return raters;
    }
}
