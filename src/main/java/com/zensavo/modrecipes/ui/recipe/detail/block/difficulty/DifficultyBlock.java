/*
 * Shows the recipe's difficulty score by passing it unchanged to DifficultyWidget. getView must
 * run before onRecipeLoaded, because the widget is only created there. The state, error and
 * lifecycle callbacks are no-ops.
 */
package com.zensavo.modrecipes.ui.recipe.detail.block.difficulty;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.modrecipes.api.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.ui.R;
import com.zensavo.modrecipes.ui.recipe.detail.block.RecipeDetailBlock;

public class DifficultyBlock implements RecipeDetailBlock {

    private DifficultyWidget mDifficultyWidget;

    @Override
    public TYPE getType() {
        return TYPE.DIFFICULTY;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        mDifficultyWidget = (DifficultyWidget) inflater.inflate(R.layout.view_block_difficulty, parent, false);

        return mDifficultyWidget;
    }

    @Override
    public void onRecipeStateChanged(boolean isDynamicData) {

    }


    @Override
    public void onRecipeLoaded(RecipesRecipe recipe) {
        configureRecipeDifficulty(recipe);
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

    private void configureRecipeDifficulty(RecipesRecipe recipe) {
        // A null recipe returns early without changing the widget, so it keeps whatever a previous
        // load set.
        if (null == recipe) {
            return;
        }

        setDifficultyValue(recipe);
    }

    private void setDifficultyValue(RecipesRecipe recipe) {
        // The raw int score goes straight to the widget, which decides the label and whether the
        // row is hidden.
        mDifficultyWidget.setDifficultyDescription(recipe.getDifficulty());
    }
}
