/*
 * Holds the views of one recipe tile and exposes setters that show, hide or fill them.
 * RecipeAdapterModel calls these setters on each bind. A holder is reused for different recipes,
 * so each setter sets visibility explicitly rather than assuming the layout's default. The
 * rating's content description is shared state: setRating writes it and setLocked prepends to it,
 * so setLocked must run after setRating.
 */
package com.zensavo.modrecipes.recipes.adapter;

import android.support.annotation.DrawableRes;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.RecipesHelper;

public class ViewHolderRecipes extends RecyclerView.ViewHolder {
    /**
     * NONE hides the badge view; GOURMET shows it with the gourmet icon.
     */
    public enum BADGE_TYPE {NONE, GOURMET}

    private TextView mTvRecipeName;
    private ImageView mIvRecipe;
    private ImageView mIvDomain;
    private TextView mTvRating;
    private ImageView mIvCreator;
    /**
     * Shown by setCreatorName, hidden together with the creator image by hideCreatorImageAndName.
     */
    private TextView mTvCreator; // contains creator name or brand name
    private TextView mTvNew;

    /**
     * Kept as a plain View because only its visibility changes.
     */
    private View mViewLock;
    private ImageView mIvBadge;

    public ViewHolderRecipes(View itemView) {
        super(itemView);
        // The delegate replaces the label of the click action with a hint, so accessibility
        // services announce that hint for the tile's click instead of a generic one.
        ViewCompat.setAccessibilityDelegate(itemView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The hint is looked up each time the node info is built, so it follows the
                // current resources.
                CharSequence hintText = itemView.getContext().getResources().getText(R.string.recipes_search_go_to_detail_accessibility_hint);
                info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK.getId(), hintText));
            }
        });
        // The lookups run once per holder; the setters below only update these cached views.
        mTvRecipeName = (TextView) itemView.findViewById(R.id.tv_item_recipes_recipe_name);
        mIvRecipe = (ImageView) itemView.findViewById(R.id.iv_item_recipes_recipe_image);
        mIvDomain = (ImageView) itemView.findViewById(R.id.iv_item_recipes_domain);
        mTvRating = (TextView) itemView.findViewById(R.id.tv_item_home_recipe_rate);
        mIvCreator = (ImageView) itemView.findViewById(R.id.iv_item_recipes_creator);
        mTvCreator = (TextView) itemView.findViewById(R.id.tv_item_recipes_creator);
        mTvNew = (TextView) itemView.findViewById(R.id.tv_item_recipes_new);
        mViewLock = itemView.findViewById(R.id.iv_item_recipes_lock);
        mIvBadge = (ImageView) itemView.findViewById(R.id.iv_item_recipes_badge);
    }

    public void setRecipeName(String recipeName) {
        mTvRecipeName.setText(recipeName);
    }

    public ImageView getRecipeImageView() {
        return mIvRecipe;
    }

    public void setDomainIcon(int drawableResId) {
        mIvDomain.setImageResource(drawableResId);
    }

    public void setRating(float rating) {
        // The visible label and the spoken description are built separately from the same rating
        // value.
        String recipeRating = RecipesHelper.getRatingLabel(mTvRating.getContext(),rating);
        mTvRating.setText(recipeRating);
        String ratingForAccessibility = RecipesHelper.getRatingForAccessibility(mTvRating.getContext(), rating);
        // setLocked may later prepend the lock label to this description, which is why it has to
        // run after this method.
        mTvRating.setContentDescription(ratingForAccessibility);
    }

    public void setCreatorImage(@DrawableRes int drawable, boolean needTint) {
        // Visibility is set first, which undoes an earlier hideCreatorImageAndName on a reused
        // holder.
        mIvCreator.setVisibility(View.VISIBLE);
        if (needTint) {
            // Only the default avatar is tinted, using the theme's main accent color; brand logos
            // are shown with their own colors.
            mIvCreator.setImageDrawable(CharteUtils.getTintedDrawable(mIvCreator.getContext(), drawable, R.attr.gs_accent_color_main));
        } else {
            mIvCreator.setImageResource(drawable);
        }
    }

    public void setCreatorName(String creatorName) {
        // This also restores visibility after hideCreatorImageAndName, even when the name is null.
        mTvCreator.setVisibility(View.VISIBLE);
        mTvCreator.setText(creatorName);
    }

    public void hideCreatorImageAndName() {
        // GONE rather than INVISIBLE, so the space they took collapses.
        mIvCreator.setVisibility(View.GONE);
        mTvCreator.setVisibility(View.GONE);
    }

    public void setNewLabelVisible(boolean isVisible) {
        // GONE collapses the label's space when the recipe is not new.
        mTvNew.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setLocked(boolean isLocked) {
        mViewLock.setVisibility(isLocked ? View.VISIBLE : View.GONE);
        if (isLocked) {
            // Locking only prepends the lock label to the current description; unlocking just
            // hides the lock view and leaves the description as setRating last wrote it.
            mTvRating.setContentDescription(mTvRating.getContext().getString(R.string.recipes_list_lock_label_accessibility) + " " + mTvRating.getContentDescription());
        }
    }

    public void setBadge(BADGE_TYPE badgeType) {
        // Each branch sets visibility explicitly, so a reused holder never shows a stale badge.
        switch (badgeType) {
            case NONE:
                mIvBadge.setVisibility(View.GONE);
                break;
            case GOURMET:
                mIvBadge.setVisibility(View.VISIBLE);
                mIvBadge.setImageResource(R.drawable.ic_gourmet);
                break;
        }
    }
}
