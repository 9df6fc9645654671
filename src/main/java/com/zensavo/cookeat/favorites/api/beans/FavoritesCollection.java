package com.zensavo.cookeat.favorites.api.beans;

/**
 * The user's default collection, as the favourites server gives it; the app reads none of it.
 */
public class FavoritesCollection {
}
