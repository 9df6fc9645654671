/*
 * Shows who made a recipe. getView inflates and keeps the CreatorWidget, and onRecipeLoaded then
 * writes into it, so the calls must come in that order. Food-cooking recipes, as judged by
 * ClassificationsHelper, hide the widget. Other recipes go through configureRecipeCreator to
 * setCreatorValue, which fills the widget as UGC or BRAND based on the recipe type key. The click
 * listener is read at load time, so it must be set before onRecipeLoaded to reach the widget. The
 * remaining callbacks do nothing.
 */
package com.zensavo.modrecipes.ui.recipe.detail.block.creator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.modrecipes.api.ClassificationsHelper;
import com.zensavo.modrecipes.api.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.api.beans.get.RecipesRecipeType;
import com.zensavo.modrecipes.ui.R;
import com.zensavo.modrecipes.ui.recipe.detail.block.RecipeDetailBlock;

import java.util.Date;

public class CreatorBlock implements RecipeDetailBlock {

    public interface OnUgcCreatorNameClickListener {
        void onUgcCreatorNameClick(String nickname);
    }

    private CreatorWidget mCreatorWidget;
    private OnUgcCreatorNameClickListener mOnUgcCreatorNameClickListener;

    /**
     * Picks the brand image for brand recipes: null when there is no brand, the original URL of
     * the first resource media when that list is non-empty, and the brand thumbnail URL otherwise.
     */
    private static String getMediaUrl(RecipesRecipe recipe) {
        if (recipe.getBrand() == null) {
            return null;
        }
        if (recipe.getBrand().getResourceMedias() != null && !recipe.getBrand().getResourceMedias().isEmpty()) {
            return recipe.getBrand().getResourceMedias().get(0).getMedia().getOriginal();
        } else {
            return recipe.getBrand().getThumbnailUrl();
        }
    }


    @Override
    public TYPE getType() {
        return TYPE.CREATOR;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        mCreatorWidget = (CreatorWidget) inflater.inflate(R.layout.view_block_creator, parent, false);

        return mCreatorWidget;
    }

    @Override
    public void onRecipeStateChanged(boolean isDynamicData) {

    }

    @Override
    public void onRecipeLoaded(RecipesRecipe recipe) {
        final boolean isFoodCookingRecipe = ClassificationsHelper.isFoodCookingRecipe(recipe);
        // Visibility is set in both cases, so a widget hidden for a food-cooking recipe reappears
        // if a later recipe is not one.
        mCreatorWidget.setVisibility(isFoodCookingRecipe ? View.GONE : View.VISIBLE);
        if (!isFoodCookingRecipe) {
            configureRecipeCreator(recipe);
        }
    }

    @Override
    public void onRecipeLoadedError() {

    }

    public void setOnUgcCreatorNameClickListener(OnUgcCreatorNameClickListener onUgcCreatorNameClickListener) {
        mOnUgcCreatorNameClickListener = onUgcCreatorNameClickListener;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    private void configureRecipeCreator(RecipesRecipe recipe) {
        // A null recipe leaves the widget exactly as it was.
        if (null == recipe) {
            return;
        }

        setCreatorValue(recipe);
    }

    private void setCreatorValue(RecipesRecipe recipe) {
        final RecipesRecipeType recipeType = recipe.getRecipeType();
        final Date publicationDate = recipe.getPublicationDate();

        // A recipe with no type is shown as UGC with an empty name and no media, but it is still
        // wired to the click listener.
        if (null == recipeType) {
            mCreatorWidget.setCreatorDescription(CreatorWidget.CREATOR.UGC, "", null, publicationDate, mOnUgcCreatorNameClickListener);
        } else {
            // Keys match case-insensitively, so "ugc" and "Brand" both qualify. Any other key
            // skips both branches and leaves the widget's previous content in place.
            if ("UGC".equalsIgnoreCase(recipeType.getKey())) {
                // A missing creator becomes an empty name instead of null.
                String username = recipe.getCreator() == null ? "" : recipe.getCreator().getNickname();
                mCreatorWidget.setCreatorDescription(CreatorWidget.CREATOR.UGC, username, null, publicationDate, mOnUgcCreatorNameClickListener);
            } else if ("BRAND".equalsIgnoreCase(recipeType.getKey())) {
                String brandName = recipe.getBrand() != null ? recipe.getBrand().getName() : "";
                // Brand entries get the media URL and a null listener, so only UGC names receive
                // the click callback.
                mCreatorWidget.setCreatorDescription(CreatorWidget.CREATOR.BRAND, brandName, getMediaUrl(recipe), publicationDate, null);
            }
        }
    }
}
