package com.zensavo.mod.comment.ui.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page (pages count from 0, the first being loaded by the list itself) when
 * the user scrolls near the end of the items loaded so far.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager mLayoutManager;
    private int mCurrentPage = 0;
    private int mPreviousTotalItemCount = 0;
    private boolean mLoading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        // The page asked for has come once the list has grown.
        if (mLoading && totalItemCount > mPreviousTotalItemCount) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
        }
        if (!mLoading && mLayoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            mCurrentPage++;
            mLoading = true;
            onLoadMore(mCurrentPage, totalItemCount, view);
        }
    }

    /**
     * Back to the first page, for a list loaded again from its start.
     */
    public void resetState() {
        mCurrentPage = 0;
        mPreviousTotalItemCount = 0;
        mLoading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
