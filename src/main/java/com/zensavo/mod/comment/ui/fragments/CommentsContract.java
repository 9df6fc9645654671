/*
 * Pairs the comment list screen with its presenter: the presenter loads pages of comments for a
 * variant and keeps their total count, and the view shows them, an empty state or a load error.
 */
package com.zensavo.mod.comment.ui.fragments;

import com.zensavo.mod.comment.ui.BasePresenter;
import com.zensavo.mod.comment.ui.BaseView;
import com.zensavo.mod.comment.ui.beans.CommentData;

import java.util.List;

public interface CommentsContract {

    interface View extends BaseView<Presenter> {

        void showComments(List<CommentData> comments);

        void showNoCommentsAvailable();

        void showLoadingCommentsError();

        boolean hasContent();
    }

    interface Presenter extends BasePresenter {

        void loadComments(String variantId, int page);

        long getTotalElements();
    }
}
