/*
 * Shows a list of navigation paths in a RecyclerView, one row per path with its tag and URI, and
 * reports a tap on a row to an optional listener. The list is kept as passed to the constructor.
 * Every row uses the same view type and the same ViewHolderNavigationPath layout. Each bind
 * installs a new click handler that looks the item up again when the row is tapped.
 */
package com.zensavo.cookeat.debug.navigation;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.debug.navigation.bean.ViewHolderNavigationPath;
import com.zensavo.gsmodnavigation.bean.NavigationPath;

import java.util.List;

class DebugNavigationRecyclerViewAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NavigationPath> items;

    private ClickListener mClickListener;

    DebugNavigationRecyclerViewAdapter(List<NavigationPath> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_debug_navigation, parent, false);
        return new ViewHolderNavigationPath(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ViewHolderNavigationPath.
        configureViewHolder((ViewHolderNavigationPath) holder, position);
    }


    private void configureViewHolder(final ViewHolderNavigationPath vh,
                                     final int position) {
        final NavigationPath item = items.get(position);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // Uses the holder's current adapter position rather than the bound one, so the
                    // reported item matches the row's place at tap time. The listener is read at
                    // tap time, so setting it after binding still takes effect.
                    mClickListener.onItemClick(items.get(vh.getAdapterPosition()));
                }
            }
        });

        if (item != null) {
            vh.textViewNavigationPathTag.setText(item.getTag());
            vh.textViewNavigationPathUri.setText(item.getUri().toString());
        }
    }

    void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    interface ClickListener {
        void onItemClick(NavigationPath item);
    }
}
