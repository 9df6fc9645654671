/*
 * Binds one recipe to a ViewHolderRecipes tile in the search grid. The adapter calls
 * initViewHolder to wrap the inflated layout and then configureViewHolder on each bind. That step
 * fills in the title, rating, creator or brand, new and lock flags, cover image and badge.
 * onViewHolderRecycled cancels any pending cover-image load for the reused view. The lock state is
 * changed from outside through setLocked and only takes effect on the next bind.
 */
package com.zensavo.modrecipes.recipes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zensavo.mod.imageloader.api.GSImageLoaderManager;
import com.zensavo.mod.imageloader.bean.Resolution;
import com.zensavo.modrecipes.ClassificationsHelper;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.RecipesHelper;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.core.MediaInformations;

public class RecipeAdapterModel extends AbsAdapterModel {
    public static final String RECIPE = "RECIPE";
    private RecipesRecipe mRecipe;
    private Context mContext;
    /**
     * Chosen once at construction; drives the "new" label on every bind.
     */
    private boolean mIsNewRecipe;
    /**
     * Starts false and is switched by the adapter's setLockingEnabled; read only when the holder
     * is bound.
     */
    private boolean mIsLocked;

    public RecipeAdapterModel(Context context, int layoutId, OnAdapterItemClick clickListener, RecipesRecipe recipe, boolean isNewRecipe) {
        super(layoutId, clickListener);
        mContext = context;
        mType = RECIPE;
        mRecipe = recipe;
        mIsNewRecipe = isNewRecipe;
        mIsLocked = false;
    }

    @Override
    public void configureViewHolder(RecyclerView.ViewHolder holder) {
        // The cast assumes this model's layout was wrapped by initViewHolder below, which always
        // returns a ViewHolderRecipes.
        ViewHolderRecipes holderRecipe = (ViewHolderRecipes) holder;
        // With a null recipe nothing is written, so a reused holder keeps whatever the previous
        // binding showed.
        if (mRecipe != null) {
            holderRecipe.setRecipeName(mRecipe.getTitle());
            if (mRecipe.getCommunityTopRecipe() != null) {
                // A recipe without community data shows the label built for a rating of 0.
                holderRecipe.setRating(mRecipe.getCommunityTopRecipe().getRating());
            } else {
                holderRecipe.setRating(0f);
            }
            //Show or hide Creator / Author image based on ugc or by recipes type
            if (!RecipesApi.getInstance().getModuleConfiguration().isUgcEnabled()) {
                //Hide creator image and creator name based on configuration
                holderRecipe.hideCreatorImageAndName();
            } else if (mRecipe.getRecipeType() != null) {
                //Or hide it depending on UGC or By recipes
                if ("UGC".equalsIgnoreCase(mRecipe.getRecipeType().getKey())) {
                    // Community recipes show the creator's nickname with the tinted default
                    // avatar, and the name is null when there is no creator.
                    holderRecipe.setCreatorName(mRecipe.getCreator() != null ? mRecipe.getCreator().getNickname() : null);
                    holderRecipe.setCreatorImage(R.drawable.ic_avatar, true);
                } else {
                    // Any other recipe type shows the brand name and a logo chosen from the brand
                    // key, passing null for both when the brand is missing.
                    holderRecipe.setCreatorName(mRecipe.getBrand() == null ? null : mRecipe.getBrand().getName());
                    holderRecipe.setCreatorImage(RecipesHelper.getLogoDrawableRes(mRecipe.getBrand() == null ? null : mRecipe.getBrand().getKey()), false);
                }
            }

            holderRecipe.setNewLabelVisible(mIsNewRecipe);
            // This must come after setRating, because locking prepends the lock label to the
            // content description that setRating just wrote.
            holderRecipe.setLocked(mIsLocked);
            // Holders are reused, so the image is reset first; otherwise a recipe without a valid
            // cover would keep the previous recipe's picture.
            holderRecipe.getRecipeImageView().setImageResource(R.drawable.placeholder);

            MediaInformations mediaInformations = MediaInformations.getCoverMediaInformations(mRecipe.getResourceMedias());
            if (mediaInformations.isValid()) {
                String mediaUri = mediaInformations.getMediaThumbnailUri();

                // String.replace swaps every occurrence of "thumb" in the URI for the "{size}"
                // token, and the result is passed to the loader with QUARTER resolution.
                mediaUri = mediaUri.replace("thumb", "{size}");
                GSImageLoaderManager.getInstance().loadImage(mContext, holderRecipe.getRecipeImageView(), mediaUri, Resolution.RESOLUTION_TYPE.QUARTER);
                holderRecipe.getRecipeImageView().setTag(mediaInformations.getMediaKey());//Set tag to use it to be sure that the cover image is the correct one
            }

            // The badge is set on every bind, including NONE, so a reused holder never keeps an
            // earlier gourmet badge.
            if (ClassificationsHelper.isGourmetRecipe(mRecipe)) {
                holderRecipe.setBadge(ViewHolderRecipes.BADGE_TYPE.GOURMET);
            } else {
                holderRecipe.setBadge(ViewHolderRecipes.BADGE_TYPE.NONE);
            }
        }
    }

    @Override
    public void onViewHolderRecycled(RecyclerView.ViewHolder holder) {
        // The adapter calls this with the holder being recycled; the instanceof check makes it a
        // no-op for any other holder type.
        if (holder instanceof ViewHolderRecipes) {
            ViewHolderRecipes recipesHolder = (ViewHolderRecipes) holder;
            GSImageLoaderManager.getInstance().cancelLoad(recipesHolder.getRecipeImageView());
        }
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(View view) {
        return new ViewHolderRecipes(view);
    }

    public RecipesRecipe getRecipe() {
        return mRecipe;
    }

    /**
     * Mark if the view will be locked or not
     *
     * @param mIsLocked true if the view should be locked
     */
    public void setLocked(boolean mIsLocked) {
        // No redraw happens here; the caller must notify the adapter so that configureViewHolder
        // runs again.
        this.mIsLocked = mIsLocked;
    }
}
