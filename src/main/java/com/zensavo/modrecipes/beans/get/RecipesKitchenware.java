package com.zensavo.modrecipes.beans.get;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Kitchenware (accessory) used by a recipe or a step.
 */
public class RecipesKitchenware extends RealmObject {
    private String name;
    private RealmList<RecipesResourceMedia> resourceMedias;

    public String getName() {
        return name;
    }

    public RealmList<RecipesResourceMedia> getResourceMedias() {
        return resourceMedias;
    }
}
