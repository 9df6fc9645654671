/*
 * Binds news to a staggered grid, each item showing the title and an image chosen from the news'
 * medias. A click passes the news and its current adapter position to the listener, if one is set.
 * The item count caps the shown news at the maximum size.
 */
package com.zensavo.modnews.presenters.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavo.modnews.NewsUtils;
import com.zensavo.modnews.R;
import com.zensavo.modnews.beans.NewsObjects;

import java.util.List;

/**
 * The news grid, up to the maximum number of news. When biggerLastNews is set, an odd last news
 * spans the whole width.
 */
public class NewsRecyclerViewAdapter extends RecyclerView.Adapter<NewsRecyclerViewAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(NewsObjects newsObjects, int position);
    }

    private List<NewsObjects> mNewsList;
    private final int mMaximumSize;
    private final boolean mBiggerLastNews;
    private OnItemClickListener mOnItemClickListener;

    public NewsRecyclerViewAdapter(List<NewsObjects> newsList, int maximumSize, boolean biggerLastNews) {
        mNewsList = newsList;
        mMaximumSize = maximumSize;
        mBiggerLastNews = biggerLastNews;
    }

    public void setOnMenuItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setNewsList(List<NewsObjects> newsList) {
        // Only swaps the list; nothing is notified here, so the shown items change when the caller
        // notifies the adapter.
        mNewsList = newsList;
    }

    @Override
    public int getItemCount() {
        // For example, 7 news with a maximum of 6 show 6 items, and an empty list shows none.
        return Math.min(mNewsList.size(), mMaximumSize);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NewsObjects news = mNewsList.get(position);

        holder.mTitle.setText(news.getTitle());
        // After the image, the full-span flag is set on every bind because recycled views keep
        // their old layout params. With biggerLastNews and 5 shown items, position 4 spans the
        // width; with 6, none does. The cast requires a StaggeredGridLayoutManager.
        NewsUtils.displayImageFromMedias(holder.itemView.getContext(), holder.mImage, news);
        ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams())
                .setFullSpan(mBiggerLastNews && position == getItemCount() - 1 && getItemCount() % 2 == 1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, as the bound one may be stale after
                    // items move; it is NO_POSITION (-1) while an update is pending.
                    mOnItemClickListener.onItemClick(news, holder.getAdapterPosition());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;
        final TextView mTitle;

        ViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.news_iv_item);
            mTitle = (TextView) itemView.findViewById(R.id.news_tv_item_title);
        }
    }
}
