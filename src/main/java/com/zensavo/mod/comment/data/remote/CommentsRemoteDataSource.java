/*
 * Wraps the module's Retrofit comment service behind CommentsDataSource: each method builds a
 * call, enqueues it, and forwards Retrofit's answer to the module's own callback. Results arrive
 * asynchronously, so callers get nothing back from the methods themselves. An HTTP answer of any
 * status goes to onResponse with the body, the success flag and the status code. A network or
 * conversion failure goes to onFailure with the throwable.
 */
package com.zensavo.mod.comment.data.remote;

import com.google.gson.JsonObject;
import com.zensavo.mod.comment.api.CommentsApi;
import com.zensavo.mod.comment.api.beans.CommentsRoot;
import com.zensavo.mod.comment.data.CommentsDataSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Comments and ratings from the comment server of the module's configuration.
 */
public class CommentsRemoteDataSource implements CommentsDataSource {

    @Override
    public void loadComments(String variantId, int page, int size, CommentsApi.Status status,
                             final CommentsApi.CommentCallback<CommentsRoot> callback) {
        // The status enum is sent by its constant name, so renaming a constant changes what the
        // server receives; page and size are passed through unchanged.
        CommentsApi.getInstance().getService().getComments(variantId, status.name(), page, size)
                .enqueue(new Callback<CommentsRoot>() {
                    @Override
                    public void onResponse(Call<CommentsRoot> call, Response<CommentsRoot> response) {
                        // Retrofit calls onResponse for error statuses too, and then body() is
                        // null, so callers must check the success flag or the code before using
                        // the body.
                        callback.onResponse(response.body(), response.isSuccessful(), response.code());
                    }

                    @Override
                    public void onFailure(Call<CommentsRoot> call, Throwable t) {
                        callback.onFailure(t);
                    }
                });
    }

    @Override
    public void getRate(String variantId, CommentsApi.RateCallback<JsonObject> callback) {
        // Reading and sending a rating share the adapter built by rateCallback, since both answer
        // with a JsonObject.
        CommentsApi.getInstance().getService().getRating(variantId).enqueue(rateCallback(callback));
    }

    @Override
    public void createComment(String variantId, String comment, CommentsApi.Status status,
                              final CommentsApi.CommentCallback<JsonObject> callback) {
        // The request body is built by hand, for example
        // {"variant":"v1","content":"Nice","status":"PUBLISHED"} for a status constant named
        // PUBLISHED; the key names must match what the server expects.
        JsonObject body = new JsonObject();
        body.addProperty("variant", variantId);
        body.addProperty("content", comment);
        body.addProperty("status", status.name());
        CommentsApi.getInstance().getService().createComment(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                callback.onResponse(response.body(), response.isSuccessful(), response.code());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void sendRate(String variantId, float rate, CommentsApi.RateCallback<JsonObject> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("variant", variantId);
        // The rating is added as a JSON number, so 4.5f is sent as 4.5 and not as a string.
        body.addProperty("rating", rate);
        CommentsApi.getInstance().getService().sendRating(body).enqueue(rateCallback(callback));
    }

    /**
     * Forwards both outcomes of a rating call, the same way the anonymous callbacks of the comment
     * calls do.
     */
    private static Callback<JsonObject> rateCallback(final CommentsApi.RateCallback<JsonObject> callback) {
        return new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                callback.onResponse(response.body(), response.isSuccessful(), response.code());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFailure(t);
            }
        };
    }
}
