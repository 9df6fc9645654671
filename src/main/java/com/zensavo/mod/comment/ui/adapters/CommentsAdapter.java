/*
 * Holds the comments shown in the list and binds each one to an item view of author, date and
 * text. New pages are appended through addItems, which re-sorts the whole list when the sort type
 * is DATE. addItems leaves change notification to the caller, while removeAllItems notifies by
 * itself.
 */
package com.zensavo.mod.comment.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensavo.mod.comment.R;
import com.zensavo.mod.comment.ui.beans.CommentData;
import com.zensavo.mod.comment.ui.beans.SortType;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The comments of the list: author, date and text, in the order of the sort type.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> {

    private final List<CommentData> mItems = new ArrayList<>();
    /**
     * Fixed at construction; a different order needs a new adapter.
     */
    private final SortType mSortType;

    public CommentsAdapter(SortType sortType) {
        mSortType = sortType;
    }

    /**
     * Appends the items; the caller notifies the change.
     */
    public void addItems(List<CommentData> items) {
        mItems.addAll(items);
        // The whole list is sorted again after each append, newest first, so with DATE an item
        // from a later page can land above earlier ones. For example, dates 300 and 100 with 200
        // appended give 300, 200, 100. With NONE, items keep their arrival order.
        if (mSortType == SortType.DATE) {
            Collections.sort(mItems, new Comparator<CommentData>() {
                @Override
                public int compare(CommentData a, CommentData b) {
                    // Long.compare with b first gives descending order, and it does not overflow
                    // the way subtracting two longs could.
                    return Long.compare(b.getCreationDate(), a.getCreationDate());
                }
            });
        }
    }

    public void removeAllItems() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        CommentData item = mItems.get(position);
        holder.mAuthor.setText(item.getAuthor());
        // A date of 0 or less shows an empty date. Other dates use the date format of the default
        // locale, for example 1,000 ms after the epoch shown as that day's date.
        holder.mDate.setText(item.getCreationDate() > 0 ? DateFormat.getDateInstance().format(new Date(item.getCreationDate())) : "");
        holder.mText.setText(item.getText());
    }

    /**
     * Looks up the three text views once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        final TextView mAuthor;
        final TextView mDate;
        final TextView mText;

        CommentViewHolder(View itemView) {
            super(itemView);
            mAuthor = (TextView) itemView.findViewById(R.id.tv_comment_item_author);
            mDate = (TextView) itemView.findViewById(R.id.tv_comment_item_date);
            mText = (TextView) itemView.findViewById(R.id.tv_comment_item_text);
        }
    }
}
