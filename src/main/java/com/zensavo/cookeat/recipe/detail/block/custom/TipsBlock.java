/*
 * Supplies a custom block for the recipe detail screen. Its view starts hidden and is shown only
 * when a loaded recipe carries non-empty tips text. getView must run before onRecipeLoaded or
 * onRecipeLoadedError, because both use the views it inflates and stores.
 */
package com.zensavo.cookeat.recipe.detail.block.custom;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensavo.cookeat.R;
import com.zensavo.modrecipes.api.RecipeDetailBlock;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;

/**
 * The app's block of the recipe detail screen: the recipe's tips, after the screen's own blocks;
 * hidden when the recipe has none.
 */
public class TipsBlock implements RecipeDetailBlock {

    private View mView;
    private TextView mTvTips;

    @Override
    @NonNull
    public TYPE getType() {
        return TYPE.CUSTOM;
    }

    @Override
    @NonNull
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false, so the caller attaches the view itself.
        mView = inflater.inflate(R.layout.view_block_tips, parent, false);
        mTvTips = (TextView) mView.findViewById(R.id.tv_recipe_detail_tips);
        // Starts hidden, and stays hidden if loading fails or the recipe has no tips.
        mView.setVisibility(View.GONE);
        return mView;
    }

    @Override
    public void onRecipeLoaded(RecipesRecipe recipe) {
        // The null check comes first, so getTips is called only on a loaded recipe; tips of ""
        // give hasTips false.
        boolean hasTips = recipe != null && !TextUtils.isEmpty(recipe.getTips());
        // The text is cleared when there are no tips, so an earlier recipe's tips never linger in
        // the hidden view.
        mTvTips.setText(hasTips ? recipe.getTips() : null);
        mView.setVisibility(hasTips ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRecipeLoadedError() {
        mView.setVisibility(View.GONE);
    }

    @Override
    public void onRecipeStateChanged(boolean isRecipeStarted) {
        // Do nothing
    }

    @Override
    public void onResume() {
        // Do nothing
    }

    @Override
    public void onPause() {
        // Do nothing
    }
}
