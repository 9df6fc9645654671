package com.zensavo.mod.comment.data;

import com.google.gson.JsonObject;
import com.zensavo.mod.comment.api.CommentsApi;
import com.zensavo.mod.comment.api.beans.CommentsRoot;

/**
 * Comments and ratings of recipe variants.
 */
public interface CommentsDataSource {

    void loadComments(String variantId, int page, int size, CommentsApi.Status status,
                      CommentsApi.CommentCallback<CommentsRoot> callback);

    /**
     * The user's rating of the variant, in the "rating" field of the answer.
     */
    void getRate(String variantId, CommentsApi.RateCallback<JsonObject> callback);

    void createComment(String variantId, String comment, CommentsApi.Status status,
                       CommentsApi.CommentCallback<JsonObject> callback);

    void sendRate(String variantId, float rate, CommentsApi.RateCallback<JsonObject> callback);
}
