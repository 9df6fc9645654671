package com.zensavo.cookeat.favorites.api.beans;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A recipe of the user's favourites, as the favourites' Realm keeps it.
 */
public class FavoritesIdentifier extends RealmObject {

    /**
     * The recipe's id; FavoritesFilter.ID names this field.
     */
    @PrimaryKey
    private String id_db;

    public FavoritesIdentifier() {
    }

    public FavoritesIdentifier(String id) {
        id_db = id;
    }
}
