/*
 * Retrofit endpoints for the user's default collection: fetch it, check whether recipes are in it,
 * and add or remove recipes. Removal sends a DELETE with a body, which needs the HTTP annotation
 * with hasBody because Retrofit's DELETE annotation allows no body.
 */
package com.zensavo.cookeat.favorites.api;

import com.zensavo.cookeat.favorites.api.beans.FavoritesCollection;
import com.zensavo.cookeat.favorites.api.beans.FavoritesRoot;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;

public interface RetrofitFavoritesInterface {

    @GET("/common-api/collections/default")
    Call<FavoritesCollection> getFavorites();

    @POST("/common-api/collections/default/recipes/check")
    Call<FavoritesRoot> isFavorite(@Body Map<String, String> recipeId);

    @HTTP(method = "DELETE", path = "/common-api/collections/default/recipes", hasBody = true)
    Call<Void> removeFromFavorite(@Body List<Map<String, String>> collections);

    @POST("/common-api/collections/default/recipes")
    Call<Void> addToFavorite(@Body List<Map<String, String>> params);
}
