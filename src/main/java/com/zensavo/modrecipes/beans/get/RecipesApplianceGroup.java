package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Appliance group (model of appliance) that a sequence, a binary or a recipe is made for.
 */
public class RecipesApplianceGroup extends RealmObject {
    private String key;

    public String getKey() {
        return key;
    }
}
