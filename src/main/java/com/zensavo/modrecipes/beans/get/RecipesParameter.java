package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Parameter of an operation (e.g. TEMPERATURE, DURATION) and its value.
 */
public class RecipesParameter extends RealmObject {
    private String commonKey;
    private String value;

    public String getCommonKey() {
        return commonKey;
    }

    public String getValue() {
        return value;
    }
}
