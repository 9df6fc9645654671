/*
 * Holds the unit list returned by the units synchronisation.
 */
package com.zensavo.modrecipes.beans.search.body;

import com.google.gson.annotations.SerializedName;
import com.zensavo.modrecipes.beans.get.RecipesUnit;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the units synchronisation.
 */
public class RecipesUnitBody implements Serializable {
    /**
     * The JSON array is named units, so Gson maps it onto this field even though the field has
     * another name.
     */
    @SerializedName("units")
    private List<RecipesUnit> recipesUnits;

    public List<RecipesUnit> getRecipesUnits() {
        return recipesUnits;
    }
}
