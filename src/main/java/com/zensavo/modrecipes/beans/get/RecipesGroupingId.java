package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Identifier shared by the variants of one recipe (its top recipe).
 */
public class RecipesGroupingId extends RealmObject {
    private String functionalId;

    public String getFunctionalId() {
        return functionalId;
    }

    public void setFunctionalId(String functionalId) {
        this.functionalId = functionalId;
    }
}
