/*
 * Writes and removes the server-confirmed favourite recipe ids in the favourites' Realm; each call
 * opens its own Realm instance, runs one transaction and closes the instance.
 */
package com.zensavo.cookeat.favorites.data;

import com.zensavo.cookeat.favorites.api.FavoritesApi;
import com.zensavo.cookeat.favorites.api.beans.FavoritesIdentifier;

import java.util.List;

import io.realm.Realm;

/**
 * The favourites that the server confirmed, kept in the favourites' Realm.
 */
public class FavoritesLocaleDataSource {

    private static final String ID = "id_db";

    public void save(List<String> recipeIds) {
        Realm realm = FavoritesApi.getInstance().getRealm();
        realm.beginTransaction();
        for (String recipeId : recipeIds) {
            // copyToRealmOrUpdate makes a repeated id overwrite its stored row instead of adding a
            // second one.
            realm.copyToRealmOrUpdate(new FavoritesIdentifier(recipeId));
        }
        realm.commitTransaction();
        realm.close();
    }

    public void delete(List<String> recipeIds) {
        Realm realm = FavoritesApi.getInstance().getRealm();
        realm.beginTransaction();
        // Deletes the rows whose id_db field is among the given ids; an id with no row matches
        // nothing.
        realm.where(FavoritesIdentifier.class).in(ID, recipeIds.toArray(new String[recipeIds.size()])).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }
}
