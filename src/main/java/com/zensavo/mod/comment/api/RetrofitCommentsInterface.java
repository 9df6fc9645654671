package com.zensavo.mod.comment.api;

import com.google.gson.JsonObject;
import com.zensavo.mod.comment.api.beans.CommentsRoot;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The comment server: comments of a recipe variant, and the user's rating of it. The user is the
 * one that the HTTP client of the configuration authenticates.
 */
public interface RetrofitCommentsInterface {

    /**
     * One page (from 0) of the variant's comments of that status.
     */
    @GET("/common-api/comments")
    Call<CommentsRoot> getComments(@Query("variant") String variantId, @Query("status") String status,
                                   @Query("page") int page, @Query("size") int size);

    /**
     * Body: variant, content and status. Answers the comment stored.
     */
    @POST("/common-api/comments")
    Call<JsonObject> createComment(@Body JsonObject comment);

    /**
     * Answers {"rating": value} for the variant.
     */
    @GET("/common-api/ratings")
    Call<JsonObject> getRating(@Query("variant") String variantId);

    /**
     * Body: variant and rating. Answers the rating stored.
     */
    @PUT("/common-api/ratings")
    Call<JsonObject> sendRating(@Body JsonObject rating);
}
