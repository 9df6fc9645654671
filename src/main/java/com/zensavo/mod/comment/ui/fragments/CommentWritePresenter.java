/*
 * Drives the comment-writing screen. On start it checks sign-in, prompting once and closing the
 * screen on the next signed-out start, and otherwise fetches the user's current rating from the
 * data source. mCommentWriteRequest holds the last rating known from the server, so isReadyToSend
 * and sendRatingComment compare the user's request with it and send only a changed rating and a
 * non-empty comment. Each send is tracked by its own RequestStatus, and every callback goes
 * through notifyViewWhenEverythingSubmitted, which reports one success or error once all started
 * requests have answered. Callbacks drop their result when the view is no longer active.
 */
package com.zensavo.mod.comment.ui.fragments;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.zensavo.mod.comment.api.CommentsApi;
import com.zensavo.mod.comment.data.CommentsDataSource;
import com.zensavo.mod.comment.utils.Preconditions;

public class CommentWritePresenter implements CommentWriteContract.Presenter {

    private final OnUserInformationListener mUserInformationListener;
    private final CommentWriteContract.View mView;

    private CommentsDataSource mCommentsDataSource;
    private String mVariantId;

    /**
     * Alternates between signed-out starts: set after the sign-in prompt is shown, so the next
     * signed-out start closes the screen instead of prompting again; any signed-in start resets
     * it.
     */
    private boolean mAuthenticationDialogAlreadyShown = false;

    /**
     * Replaced with fresh instances on each sendRatingComment; callbacks read these fields when
     * they run, so they update whichever instance is current at that moment.
     */
    private RequestStatus mRequestCommentSending;
    private RequestStatus mRequestRateSending;

    /**
     * Baseline of the last rating known from the server, filled by getUserRating and by a
     * successful rate send; incoming requests are compared with it to detect a changed rating.
     */
    private CommentWriteRequest mCommentWriteRequest;

    public interface OnUserInformationListener {

        boolean isUserAuthenticated();

        void showAuthenticationScreen(AppCompatActivity activity);
    }

    public interface OnRateSentWithSuccessListener {

        void onRateSentWithSuccess(float rate);
    }

    /**
     * Each argument, the listener included, goes through Preconditions.checkNotNull with its own
     * message; the view receives this presenter only after every field is set.
     */
    public CommentWritePresenter(@NonNull CommentWriteContract.View commentWriteView,
                                 @NonNull String variantId,
                                 @NonNull CommentsDataSource commentsDataSource,
                                 @Nullable OnUserInformationListener userInformationListener) {

        mRequestCommentSending = new RequestStatus();
        mRequestRateSending = new RequestStatus();

        mView = Preconditions.checkNotNull(commentWriteView, "view cannot be null!");
        mVariantId = Preconditions.checkNotNull(variantId, "mVariantId cannot be null!");
        mCommentsDataSource = Preconditions.checkNotNull(commentsDataSource, "CommentsRemoteDataSource cannot be null!");
        mUserInformationListener = Preconditions.checkNotNull(userInformationListener, "OnUserInformationListener cannot be null!");
        mCommentWriteRequest = new CommentWriteRequest();
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // Example: the first start while signed out shows the prompt and sets the flag; if the
        // user comes back still signed out, the second start clears the flag and exits the screen.
        if (!mUserInformationListener.isUserAuthenticated()) {
            if(!mAuthenticationDialogAlreadyShown) {
                mAuthenticationDialogAlreadyShown = true;
                mView.showAuthentication();
            } else {
                mAuthenticationDialogAlreadyShown = false;
                mView.exitCommentWrite();
            }
            return;
        }
        mAuthenticationDialogAlreadyShown = false;
        getUserRating(mVariantId);
    }

    @Override
    public void sendRatingComment(String variantId, CommentWriteRequest commentWriteRequest) {
        // When signed out nothing happens, not even the sending indicator.
        if (!mUserInformationListener.isUserAuthenticated()) {
            return;
        }

        mView.showCommentSendingIndicator(true);

        // Fresh statuses start unrequested; only the parts started below count toward the final
        // notification.
        mRequestCommentSending = new RequestStatus();
        mRequestRateSending = new RequestStatus();

        // Exact float comparison with the last server rating: with a stored 4.0, a request of 4.0
        // sends no rate while 3.5 does.
        if (commentWriteRequest.getRate() != mCommentWriteRequest.getRate()) {
            mRequestRateSending.startSending();
        }

        if (!commentWriteRequest.getComment().isEmpty()) {
            mRequestCommentSending.startSending();
        }

        // Both statuses are marked before either request is sent, so a quick answer to the rate
        // cannot report completion while the comment has not been started yet.
        if (mRequestRateSending.isSending()) {
            sendUserRating(variantId, commentWriteRequest.getRate());
        }

        if (mRequestCommentSending.isSending()) {
            sendComment(variantId, commentWriteRequest.getComment());
        }
    }

    @Override
    public void getUserRating(String variantId) {
        // The rating is read from the "rating" member of the JSON body; a failed status, a null
        // body or a missing member all show the rating error.
        mCommentsDataSource.getRate(variantId, new CommentsApi.RateCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response, boolean isSuccess, int httpStatusCode) {
                if (isSuccess && response != null && response.get("rating") != null) {
                    if (!mView.isActive()) {
                        return;
                    }
                    // Stored as the baseline for later change checks before it is displayed.
                    mCommentWriteRequest.setRate(response.get("rating").getAsFloat());
                    mView.showUserRating(mCommentWriteRequest.getRate());
                } else {
                    if (!mView.isActive()) {
                        return;
                    }
                    mView.showUserRatingError();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (!mView.isActive()) {
                    return;
                }
                mView.showUserRatingError();
            }
        });
    }

    @Override
    public boolean isReadyToSend(CommentWriteRequest request) {
        // True when the rating differs from the last server rating or a comment was typed; for
        // example a baseline of 0 with a rate of 0 and empty text gives false.
        return mCommentWriteRequest.getRate() != request.getRate()
                || !request.getComment().isEmpty();
    }

    private void sendComment(String variantId, String comment) {
        // Comments are created with PENDING status.
        mCommentsDataSource.createComment(variantId, comment, CommentsApi.Status.PENDING,
                new CommentsApi.CommentCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response, boolean isSuccess, int httpStatusCode) {
                        if (!mView.isActive()) {
                            return;
                        }
                        // Cleared whatever isSuccess is; setComment turns the null into an empty
                        // string.
                        mCommentWriteRequest.setComment(null);
                        mRequestCommentSending.finishSending(isSuccess);
                        notifyViewWhenEverythingSubmitted();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (!mView.isActive()) {
                            return;
                        }
                        mRequestCommentSending.finishSending(false);
                        notifyViewWhenEverythingSubmitted();
                    }
                });
    }

    private void sendUserRating(String variantId, final float rate) {
        mCommentsDataSource.sendRate(variantId, rate, new CommentsApi.RateCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response, boolean isSuccess, int httpStatusCode) {
                if (isSuccess) {
                    // Runs before the isActive check, so the module-wide listener hears of a
                    // successful rate even after the view has gone.
                    if (getOnRateSentWithSuccessListener() != null) {
                        getOnRateSentWithSuccessListener().onRateSentWithSuccess(rate);
                    }
                    if (!mView.isActive()) {
                        return;
                    }

                    // The sent rating becomes the new baseline, so sending the same value again no
                    // longer counts as a change.
                    mCommentWriteRequest.setRate(rate);
                    mRequestRateSending.finishSending(true);
                    notifyViewWhenEverythingSubmitted();
                } else {
                    if (!mView.isActive()) {
                        return;
                    }

                    mRequestRateSending.finishSending(false);
                    notifyViewWhenEverythingSubmitted();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                if (!mView.isActive()) {
                    return;
                }

                mRequestRateSending.finishSending(false);
                notifyViewWhenEverythingSubmitted();
            }
        });
    }

    /**
     * Reports once per submission: with both requests started it waits until neither is still
     * sending and succeeds only if both did; with one started it reports that one's result.
     * Example: the rate succeeds while the comment is still sending, so nothing is shown; the
     * comment then fails and showSubmitError follows.
     */
    private void notifyViewWhenEverythingSubmitted() {
        if (mRequestCommentSending.isRequested() && mRequestRateSending.isRequested()) {
            if (!mRequestCommentSending.isSending() && !mRequestRateSending.isSending()) {
                boolean successComment = mRequestCommentSending.hasRespondedWithSuccess();
                boolean successRate = mRequestRateSending.hasRespondedWithSuccess();
                notifyViewRequestFinished(successComment && successRate);
            }
        } else if (mRequestCommentSending.isRequested() && !mRequestCommentSending.isSending()) {
            notifyViewRequestFinished(mRequestCommentSending.hasRespondedWithSuccess());
        } else if (mRequestRateSending.isRequested() && !mRequestRateSending.isSending()) {
            notifyViewRequestFinished(mRequestRateSending.hasRespondedWithSuccess());
        }
    }

    /**
     * Hides the sending indicator after showing the result, closing what sendRatingComment opened.
     */
    private void notifyViewRequestFinished(boolean success) {
        if (success) {
            mView.showSubmitSuccess();
        } else {
            mView.showSubmitError();
        }
        mView.showCommentSendingIndicator(false);
    }

    @Nullable
    public OnRateSentWithSuccessListener getOnRateSentWithSuccessListener() {
        return CommentsApi.getInstance().getOnRateSentWithSuccessListener();
    }
}
