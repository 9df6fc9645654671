/*
 * Realm object grouping a functional id string, the system it came from, and an integer version.
 * RecipesRecipe and RecipesResourceMedia each hold one as fid.
 */
package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Functional identifier of a recipe, a variant or a media.
 */
public class RecipesFid extends RealmObject {
    private String functionalId;
    private String sourceSystem;
    /**
     * Stays 0 until it is set or deserialized.
     */
    private int version;

    public String getFunctionalId() {
        return functionalId;
    }

    public void setFunctionalId(String functionalId) {
        this.functionalId = functionalId;
    }

    public String getSourceSystem() {
        return sourceSystem;
    }

    public void setSourceSystem(String sourceSystem) {
        this.sourceSystem = sourceSystem;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
