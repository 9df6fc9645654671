/*
 * Sends favourite requests to the remote data source and copies successful add and remove results
 * into the local data source before answering the caller. isFavorite goes only to the server; the
 * local store is never read. For add and remove, a wrapping callback writes the response ids
 * locally only when success is true, then forwards the same response and flag. Failures are
 * forwarded unchanged.
 */
package com.zensavo.cookeat.favorites.data;

import com.zensavo.cookeat.favorites.api.beans.FavoritesRoot;

import java.util.List;

/**
 * The user's favourites on the server; the device keeps those that the server confirmed added.
 */
public class FavoriteRepository implements FavoritesDataSource {

    private final FavoritesRemoteDataSource mRemoteDataSource;
    private final FavoritesLocaleDataSource mLocaleDataSource;

    public FavoriteRepository(FavoritesRemoteDataSource remoteDataSource, FavoritesLocaleDataSource localeDataSource) {
        mRemoteDataSource = remoteDataSource;
        mLocaleDataSource = localeDataSource;
    }

    @Override
    public void isFavorite(String recipeId, Callback<FavoritesRoot> callback) {
        mRemoteDataSource.isFavorite(recipeId, callback);
    }

    @Override
    public void addToRemoteFavorite(List<String> recipeIds, final Callback<List<String>> callback) {
        mRemoteDataSource.addToRemoteFavorite(recipeIds, new Callback<List<String>>() {
            @Override
            public void onResponse(List<String> response, boolean success) {
                // The local save uses the ids in the server's response, not the ids asked for.
                // When success is false the local store is left alone, but the caller still gets
                // onResponse.
                if (success) {
                    mLocaleDataSource.save(response);
                }
                callback.onResponse(response, success);
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void removeFromFavorite(List<String> recipeIds, final Callback<List<String>> callback) {
        mRemoteDataSource.removeFromFavorite(recipeIds, new Callback<List<String>>() {
            @Override
            public void onResponse(List<String> response, boolean success) {
                if (success) {
                    mLocaleDataSource.delete(response);
                }
                callback.onResponse(response, success);
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFailure(t);
            }
        });
    }
}
