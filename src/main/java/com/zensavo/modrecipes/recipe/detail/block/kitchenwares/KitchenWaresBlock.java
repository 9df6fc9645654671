/*
 * Detail-page block that shows a recipe's kitchenwares in an FLKitchenWares view. getView must run
 * before onRecipeLoaded or onRecipeLoadedError, because both write to the view it stores. The
 * block hides the view for food-cooking recipes, on load errors, and when the recipe has no
 * kitchenwares.
 */
package com.zensavo.modrecipes.recipe.detail.block.kitchenwares;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.modrecipes.ClassificationsHelper;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipeDetailBlock;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;

public class KitchenWaresBlock implements RecipeDetailBlock {
    private FLKitchenWares mKitchenWaresView;

    @NonNull
    @Override
    public TYPE getType() {
        return TYPE.KITCHEN_WARES;
    }

    @NonNull
    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // The root of the inflated layout is cast to FLKitchenWares, so the layout must have that
        // view as its root; attachToRoot false leaves adding it to parent to the caller.
        mKitchenWaresView = (FLKitchenWares) inflater.inflate(R.layout.view_block_kitchen_wares, parent, false);
        return mKitchenWaresView;
    }

    @Override
    public void onRecipeLoaded(RecipesRecipe recipe) {
        if (ClassificationsHelper.isFoodCookingRecipe(recipe)) {
            mKitchenWaresView.setVisibility(View.GONE);
        } else {
            configureKitchenWaresViewHolder(recipe);
        }
    }

    @Override
    public void onRecipeStateChanged(boolean isRecipeStarted) {

    }

    @Override
    public void onRecipeLoadedError() {
        mKitchenWaresView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    private void configureKitchenWaresViewHolder(final RecipesRecipe pRecipe) {
        // A null recipe, a null list and an empty list each hide the view instead of showing an
        // empty grid.
        if (pRecipe != null && pRecipe.getKitchenwares() != null && !pRecipe.getKitchenwares().isEmpty()) {
            mKitchenWaresView.setVisibility(View.VISIBLE);
            mKitchenWaresView.setWaresList(pRecipe.getKitchenwares());
        } else {
            mKitchenWaresView.setVisibility(View.GONE);
        }
    }
}
