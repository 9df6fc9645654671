/*
 * Pairs the comment-writing screen with its presenter: the view shows the user's rating, the
 * sign-in prompt, a sending indicator and submit results, while the presenter loads the rating,
 * judges whether a request is worth sending and sends it.
 */
package com.zensavo.mod.comment.ui.fragments;

import com.zensavo.mod.comment.ui.BasePresenter;
import com.zensavo.mod.comment.ui.BaseView;

public interface CommentWriteContract {

    interface View extends BaseView<Presenter> {

        void showUserRating(float rate);

        void showUserRatingError();

        void showAuthentication();

        void exitCommentWrite();

        void showCommentSendingIndicator(boolean show);

        void showSubmitSuccess();

        void showSubmitError();
    }

    interface Presenter extends BasePresenter {

        void sendRatingComment(String variantId, CommentWriteRequest request);

        void getUserRating(String variantId);

        boolean isReadyToSend(CommentWriteRequest request);
    }
}
