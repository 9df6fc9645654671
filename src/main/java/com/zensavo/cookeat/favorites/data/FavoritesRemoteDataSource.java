/*
 * Sends favourite checks, additions and removals for recipe ids to the favourites service through
 * Retrofit, asynchronously, and turns each Retrofit callback into the app's own Callback.
 * Additions and removals share one path: body builds the list of {"id": recipeId} maps, and
 * enqueue hands the same ids back with the HTTP success flag, so the caller knows which ids the
 * request was about. An exception that Retrofit reports through onFailure is passed on to
 * onFailure.
 */
package com.zensavo.cookeat.favorites.data;

import android.support.annotation.NonNull;

import com.zensavo.cookeat.favorites.api.FavoritesApi;
import com.zensavo.cookeat.favorites.api.beans.FavoritesRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The favourites server (the user is the one that the app's HTTP client authenticates). A recipe
 * goes in a body as {"id": recipeId}.
 */
public class FavoritesRemoteDataSource implements FavoritesDataSource {

    private static final String ID = "id";

    @Override
    public void isFavorite(String recipeId, final Callback<FavoritesRoot> callback) {
        // The check sends one {"id": recipeId} map, not a list.
        FavoritesApi.getInstance().getService().isFavorite(Collections.singletonMap(ID, recipeId))
                .enqueue(new retrofit2.Callback<FavoritesRoot>() {
                    @Override
                    public void onResponse(@NonNull Call<FavoritesRoot> call, @NonNull Response<FavoritesRoot> response) {
                        // Success needs both a 2xx status and a parsed body. A 2xx response with
                        // an empty body is passed on as unsuccessful, with a null result.
                        callback.onResponse(response.body(), response.isSuccessful() && response.body() != null);
                    }

                    @Override
                    public void onFailure(@NonNull Call<FavoritesRoot> call, @NonNull Throwable t) {
                        callback.onFailure(t);
                    }
                });
    }

    @Override
    public void addToRemoteFavorite(List<String> recipeIds, Callback<List<String>> callback) {
        enqueue(FavoritesApi.getInstance().getService().addToFavorite(body(recipeIds)), recipeIds, callback);
    }

    @Override
    public void removeFromFavorite(List<String> recipeIds, Callback<List<String>> callback) {
        enqueue(FavoritesApi.getInstance().getService().removeFromFavorite(body(recipeIds)), recipeIds, callback);
    }

    private static List<Map<String, String>> body(List<String> recipeIds) {
        List<Map<String, String>> body = new ArrayList<>();
        for (String recipeId : recipeIds) {
            body.add(Collections.singletonMap(ID, recipeId));
        }
        return body;
    }

    private static void enqueue(Call<Void> call, final List<String> recipeIds, final Callback<List<String>> callback) {
        call.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // An HTTP error status arrives here with success false, not through onFailure.
                callback.onResponse(recipeIds, response.isSuccessful());
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                callback.onFailure(t);
            }
        });
    }
}
