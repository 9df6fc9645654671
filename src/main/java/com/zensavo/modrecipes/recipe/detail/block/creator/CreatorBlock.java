/*
 * Recipe detail block that shows who published a recipe: getView inflates a CreatorWidget and
 * keeps it, and onRecipeLoaded later fills it from the recipe's type, creator or brand and
 * publication date. getView must run before onRecipeLoaded, since the widget field is only set
 * there. The other lifecycle callbacks do nothing.
 */
package com.zensavo.modrecipes.recipe.detail.block.creator;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipeDetailBlock;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;

public class CreatorBlock implements RecipeDetailBlock {

    private CreatorWidget mCreatorWidget;

    @Override
    @NonNull
    public TYPE getType() {
        return TYPE.CREATOR;
    }

    @NonNull
    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        mCreatorWidget = (CreatorWidget) inflater.inflate(R.layout.view_block_creator, parent, false);
        return mCreatorWidget;
    }

    @Override
    public void onRecipeLoaded(RecipesRecipe recipe) {
        configureRecipeCreator(recipe);
    }

    @Override
    public void onRecipeLoadedError() {
        // Do nothing here
    }

    @Override
    public void onPause() {
        // Do nothing
    }

    @Override
    public void onResume() {
        // Do nothing
    }

    @Override
    public void onRecipeStateChanged(boolean isRecipeStarted) {
        // Do nothing
    }

    /*
     * PRIVATE METHODS
     */
    private void configureRecipeCreator(RecipesRecipe recipe) {
        // A null recipe leaves the widget as inflated.
        if (recipe != null) {
            setCreatorValue(recipe);
        }
    }

    /**
     * Type keys are compared case-insensitively, so "ugc" and "Brand" match; a non-null type whose
     * key is neither UGC nor BRAND makes no call, so the widget keeps its inflated content. For
     * BRAND the brand key is passed as the logo value, and a missing creator or brand falls back
     * to empty text.
     */
    private void setCreatorValue(RecipesRecipe recipe) {
        if (recipe.getRecipeType() == null) {
            // Without a recipe type, the recipe is treated as UGC
            mCreatorWidget.setCreatorDescription(CreatorWidget.CREATOR.UGC, "", null, recipe.getPublicationDate());
        } else if ("UGC".equalsIgnoreCase(recipe.getRecipeType().getKey())) {
            mCreatorWidget.setCreatorDescription(CreatorWidget.CREATOR.UGC, recipe.getCreator() == null ? "" : recipe.getCreator().getNickname(), null, recipe.getPublicationDate());
        } else if ("BRAND".equalsIgnoreCase(recipe.getRecipeType().getKey())) {
            mCreatorWidget.setCreatorDescription(CreatorWidget.CREATOR.BRAND, recipe.getBrand() == null ? "" : recipe.getBrand().getName(), recipe.getBrand() == null ? "" : recipe.getBrand().getKey(), recipe.getPublicationDate());
        }
    }
}
