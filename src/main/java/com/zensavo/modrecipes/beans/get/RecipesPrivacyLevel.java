package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Privacy level of a recipe (PUBLIC, COMMUNITY).
 */
public class RecipesPrivacyLevel extends RealmObject {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
