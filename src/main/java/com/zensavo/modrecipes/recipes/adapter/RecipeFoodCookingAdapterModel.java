/*
 * Adapter model for the tile of one food cooking recipe. It carries the recipe, binds its title
 * and cover image to a holder built from the tile view, and cancels the image load when the holder
 * is recycled. The TYPE string set in the constructor lets the grid tell these tiles apart.
 */
package com.zensavo.modrecipes.recipes.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavo.mod.imageloader.api.GSImageLoaderManager;
import com.zensavo.mod.imageloader.bean.Resolution;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.core.MediaInformations;

/**
 * Tile of a food cooking recipe (how to cook one food), shown first and across the whole grid.
 */
public class RecipeFoodCookingAdapterModel extends AbsAdapterModel {
    /**
     * The grid's adapter spans the tiles of this type over all columns.
     */
    public static final String TYPE = "FOOD_COOKING";
    private final RecipesRecipe mRecipe;

    public RecipeFoodCookingAdapterModel(int layoutId, @NonNull OnAdapterItemClick clickListener, RecipesRecipe recipe) {
        super(layoutId, clickListener);
        // mType is inherited from the parent model, and setting it here tags every tile of this
        // class.
        mType = TYPE;
        mRecipe = recipe;
    }

    public RecipesRecipe getRecipe() {
        return mRecipe;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder holder) {
        ViewHolder tile = (ViewHolder) holder;
        tile.mTvName.setText(mRecipe.getTitle());
        // The placeholder goes in first because a reused holder may still show another recipe's
        // image. It also stays when the cover is not valid.
        tile.mIvImage.setImageResource(R.drawable.placeholder);
        MediaInformations media = MediaInformations.getCoverMediaInformations(mRecipe.getResourceMedias());
        if (media.isValid()) {
            // Every "thumb" in the thumbnail URI becomes "{size}" before the load, which asks for
            // HALF resolution.
            GSImageLoaderManager.getInstance().loadImage(tile.itemView.getContext(), tile.mIvImage,
                    media.getMediaThumbnailUri().replace("thumb", "{size}"), Resolution.RESOLUTION_TYPE.HALF);
        }
    }

    @Override
    public void onViewHolderRecycled(RecyclerView.ViewHolder holder) {
        // Stops a pending load so it cannot land in the image after the holder shows another tile.
        GSImageLoaderManager.getInstance().cancelLoad(((ViewHolder) holder).mIvImage);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvName;
        final ImageView mIvImage;

        ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_item_recipes_food_cooking_name);
            mIvImage = (ImageView) itemView.findViewById(R.id.iv_item_recipes_food_cooking_image);
        }
    }
}
