package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Durations of a recipe, in minutes.
 */
public class RecipesDuration extends RealmObject {
    private int totalTime;

    public int getTotalTime() {
        return totalTime;
    }
}
