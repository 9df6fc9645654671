/*
 * Loads a variant's published comments in pages of 50 and turns each Content into a CommentData
 * for the view. start loads the first page only when the view is empty and no first-page load is
 * pending; later pages come from the view calling loadComments. Each answer either shows the empty
 * state, appends the converted page and records the total count, or reports a load error, and it
 * is dropped once the view is inactive.
 */
package com.zensavo.mod.comment.ui.fragments;

import android.support.annotation.NonNull;

import com.zensavo.mod.comment.api.CommentsApi;
import com.zensavo.mod.comment.api.beans.CommentsRoot;
import com.zensavo.mod.comment.api.beans.Content;
import com.zensavo.mod.comment.data.CommentsDataSource;
import com.zensavo.mod.comment.ui.beans.CommentData;
import com.zensavo.mod.comment.utils.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentsPresenter implements CommentsContract.Presenter {

    private static final int DEFAULT_PAGE_SIZE = 50;
    private static final int FIRST_PAGE = 0;
    private final CommentsContract.View mCommentsView;

    private String mVariantId;
    private CommentsDataSource mCommentsDataSource;

    /**
     * Total from the last answer that carried items, read by the view for its toolbar title; stays
     * 0 until then.
     */
    private long mTotalElements = 0;

    /**
     * Keeps start from sending a second first-page request; cleared on any answer or failure,
     * whatever page it was for.
     */
    private boolean mLoadingFirstPage = false;

    /**
     * Default constructor for this presenter
     *
     * @param commentsView       commentsView
     * @param variantId          variantId
     * @param commentsDataSource commentsDataSource
     */
    public CommentsPresenter(@NonNull CommentsContract.View commentsView,
                             @NonNull String variantId,
                             @NonNull CommentsDataSource commentsDataSource) {
        mCommentsView = Preconditions.checkNotNull(commentsView, "commentsView cannot be null!");
        mVariantId = Preconditions.checkNotNull(variantId, "mVariantId cannot be null!");
        mCommentsView.setPresenter(this);
        mCommentsDataSource = Preconditions.checkNotNull(commentsDataSource, "CommentsDataSource cannot be null!");
    }

    @Override
    public void start() {
        // Skips reloading when items are already shown or the first page is still loading, for
        // example on resume.
        if (!mCommentsView.hasContent() && !mLoadingFirstPage) {
            mLoadingFirstPage = true;
            loadComments(mVariantId, FIRST_PAGE);
        }
    }

    @Override
    public void loadComments(String variantId, int page) {
        mCommentsDataSource.loadComments(variantId, page, DEFAULT_PAGE_SIZE, CommentsApi.Status.PUBLISHED, new CommentsApi.CommentCallback<CommentsRoot>() {
            @Override
            public void onResponse(CommentsRoot response, boolean isSuccess, int httpStatusCode) {
                // Cleared before the isActive check, so a late answer still lets later starts load
                // again.
                mLoadingFirstPage = false;
                if (isSuccess) {
                    if (!mCommentsView.isActive()) {
                        return;
                    }

                    // A body without page data, or with a total of zero or less, shows the empty
                    // state even if it holds items.
                    if (response != null && (response.getPage() == null || response.getPage().getTotalElements() <= 0)) {
                        mCommentsView.showNoCommentsAvailable();
                    } else {
                        // A successful null body gives an empty list, and an empty list changes
                        // nothing on screen.
                        List<Content> recipeComments = response != null ? response.getContent() : Collections.<Content>emptyList();
                        if (!recipeComments.isEmpty()) {
                            final List<CommentData> commentDataList = new ArrayList<>();
                            for (Content recipeComment : recipeComments) {
                                CommentData commentData = new CommentData();
                                // Missing fields get defaults: empty text, a null author and a
                                // creation time of 0.
                                commentData.setText(recipeComment.getContent() == null ? "" : recipeComment.getContent());
                                commentData.setAuthor(recipeComment.getCreator() == null ? null : recipeComment.getCreator().getNickname());
                                commentData.setCreationDate(recipeComment.getCreationDate() == null ? 0 : recipeComment.getCreationDate().getTime());
                                commentDataList.add(commentData);
                            }
                            // The server's total takes precedence over the page length; for
                            // example a total of 120 with 50 items on the page stores 120.
                            mTotalElements = response != null && response.getPage() != null ? response.getPage().getTotalElements() : recipeComments.size();
                            mCommentsView.showComments(commentDataList);
                        }
                    }
                } else {
                    if (!mCommentsView.isActive()) {
                        return;
                    }

                    // A non-success status is handled like a failure.
                    mCommentsView.showLoadingCommentsError();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mLoadingFirstPage = false;
                if (!mCommentsView.isActive()) {
                    return;
                }

                mCommentsView.showLoadingCommentsError();
            }
        });
    }

    @Override
    public long getTotalElements() {
        return mTotalElements;
    }
}
