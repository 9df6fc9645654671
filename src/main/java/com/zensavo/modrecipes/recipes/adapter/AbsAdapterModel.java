package com.zensavo.modrecipes.recipes.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base for one row of RecipeSearchGridRecyclerViewAdapter. Subclasses must set mType, because the
 * adapter hashes it to choose the view type. A null type throws there.
 */
public abstract class AbsAdapterModel {
    private int mLayoutId;
    protected String mType;
    private OnAdapterItemClick mClickListener;

    /**
     * The layout id is inflated once per type, using the first model of that type the adapter
     * registers.
     */
    public AbsAdapterModel(int layoutId, @NonNull OnAdapterItemClick clickListener) {
        mLayoutId = layoutId;
        mClickListener = clickListener;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public String getType() {
        return mType;
    }

    public OnAdapterItemClick getClickListener() {
        return mClickListener;
    }

    /**
     * Creates the ViewHolder that keeps a reference on the given View
     */
    public abstract RecyclerView.ViewHolder initViewHolder(View view);

    /**
     * Configure the ViewHolder with all the data in order to display them
     */
    public abstract void configureViewHolder(RecyclerView.ViewHolder holder);

    /**
     * Allows to do some clean up on the view holder when it is recycled
     *
     * @param holder ViewHolder to clean up
     */
    public abstract void onViewHolderRecycled(RecyclerView.ViewHolder holder);
}
