package com.zensavo.modrecipes.beans.get;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Pack (theme) a recipe belongs to, with its binaries.
 */
public class RecipesPack extends RealmObject {
    private String key;
    private String name;
    private RealmList<RecipesBinary> binaries;

    public RecipesPack() {
    }

    /**
     * A pack known by its key and name alone, as a news names it.
     */
    public RecipesPack(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public RealmList<RecipesBinary> getBinaries() {
        return binaries;
    }
}
