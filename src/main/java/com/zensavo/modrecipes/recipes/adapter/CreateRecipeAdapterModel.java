/*
 * Represents the fixed "create recipe" tile in the recipe grid, identified by the "CREATE_RECIPE"
 * type string. It carries no data, so creating its holder is the only work it does, and it needs
 * nothing at bind or recycle time.
 */
package com.zensavo.modrecipes.recipes.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CreateRecipeAdapterModel extends AbsAdapterModel {
    public static final String TYPE = "CREATE_RECIPE";

    public CreateRecipeAdapterModel(int layoutId, @NonNull OnAdapterItemClick clickListener) {
        super(layoutId, clickListener);
        // The adapter derives the view type from this string, so every instance shares one view
        // type and one layout.
        mType = TYPE;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(View view) {
        return new ViewHolderCreateRecipe(view);
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder holder) {
        //Nothing to do
    }

    @Override
    public void onViewHolderRecycled(RecyclerView.ViewHolder holder) {
        //Nothing to do
    }
}
