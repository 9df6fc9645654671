/*
 * Holds a search sort's field name and direction as a Realm-persisted object that Gson serializes
 * under the keys name and direction; RecipesSearchManager fills it, for example with
 * firstIngredient.quantity and DESC.
 */
package com.zensavo.modrecipes.beans.search.body;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class RecipesSort extends RealmObject implements Serializable {

    public static final String NAME = "name";
    public static final String DIRECTION = "direction";

    @SerializedName(NAME)
    private String name;
    @SerializedName(DIRECTION)
    private String direction;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

}
