package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * Unit of a quantity (e.g. UNIT_27, grams), kept once by key by syncUnits and read by getUnit.
 */
public class RecipesUnit extends RealmObject implements Serializable {
    @PrimaryKey
    private String key;
    private String name;
    private String pluralName;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getPluralName() {
        return pluralName;
    }
}
