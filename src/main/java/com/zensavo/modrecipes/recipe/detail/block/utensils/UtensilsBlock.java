/*
 * Detail-page block that lists a recipe's utensil names as bullet-prefixed lines in an FLUtensils
 * view. getView must run before onRecipeLoaded, which writes to the stored view; the other
 * callbacks do nothing, so a load error leaves the view's visibility unchanged. The view is hidden
 * for food-cooking recipes, for a null recipe, and for a recipe with no utensils.
 */
package com.zensavo.modrecipes.recipe.detail.block.utensils;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.modrecipes.ClassificationsHelper;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipeDetailBlock;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesUtensil;

import java.util.LinkedHashSet;
import java.util.Set;

public class UtensilsBlock implements RecipeDetailBlock {

    private FLUtensils mUtensilsView;

    @NonNull
    @Override
    public RecipeDetailBlock.TYPE getType() {
        return RecipeDetailBlock.TYPE.UTENSILS;
    }

    @NonNull
    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        mUtensilsView = (FLUtensils) inflater.inflate(R.layout.view_block_utensils, parent, false);
        return mUtensilsView;
    }

    @Override
    public void onRecipeLoaded(RecipesRecipe recipe) {
        if (ClassificationsHelper.isFoodCookingRecipe(recipe)) {
            mUtensilsView.setVisibility(View.GONE);
        } else {
            configureViewHolderUtensils(recipe);
        }
    }

    @Override
    public void onRecipeStateChanged(boolean isRecipeStarted) {

    }

    @Override
    public void onRecipeLoadedError() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    private void configureViewHolderUtensils(RecipesRecipe recipe) {
        if (recipe != null) {
            // A LinkedHashSet keeps utensil order and drops repeated lines, so two utensils with
            // the same name show as one line.
            Set<String> utensilsList = new LinkedHashSet<>();
            if (null != recipe.getUtensils()) {
                for (RecipesUtensil recipesUtensil : recipe.getUtensils()) {
                    utensilsList.add("\u2022 " + recipesUtensil.getName());
                }
            }
            // Checked here as well as in FLUtensils so that the whole block, not just its inner
            // list, is hidden when there is nothing to list.
            if (utensilsList.isEmpty()) {
                mUtensilsView.setVisibility(View.GONE);
            } else {
                mUtensilsView.setVisibility(View.VISIBLE);
                mUtensilsView.setUtensilsList(utensilsList);
            }
        } else {
            mUtensilsView.setVisibility(View.GONE);
        }
    }
}
