/*
 * Realm library module that limits the favorites Realm schema to FavoritesIdentifier.
 */
package com.zensavo.cookeat.favorites.api;

import com.zensavo.cookeat.favorites.api.beans.FavoritesIdentifier;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {FavoritesIdentifier.class}, library = true)
public class FavoritesRealmModule {

}
