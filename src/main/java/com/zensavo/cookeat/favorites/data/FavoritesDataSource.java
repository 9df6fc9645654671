package com.zensavo.cookeat.favorites.data;

import com.zensavo.cookeat.favorites.api.beans.FavoritesRoot;

import java.util.List;

/**
 * The user's favourite recipes, by recipe id.
 */
public interface FavoritesDataSource {

    /**
     * Told once: onResponse when the server answered (success false for an error status), else
     * onFailure.
     */
    interface Callback<T> {
        void onResponse(T response, boolean success);

        void onFailure(Throwable t);
    }

    void isFavorite(String recipeId, Callback<FavoritesRoot> callback);

    /**
     * Adds the recipes to the user's collection on the server; the response is the ids given.
     */
    void addToRemoteFavorite(List<String> recipeIds, Callback<List<String>> callback);

    /**
     * Removes the recipes from the user's collection; the response is the ids given.
     */
    void removeFromFavorite(List<String> recipeIds, Callback<List<String>> callback);
}
