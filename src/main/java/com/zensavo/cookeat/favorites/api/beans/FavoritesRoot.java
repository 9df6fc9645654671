package com.zensavo.cookeat.favorites.api.beans;

/**
 * The favourites server's answer to a check: whether the recipe is in the user's collection.
 */
public class FavoritesRoot {

    private boolean value;

    public boolean isValue() {
        return value;
    }
}
