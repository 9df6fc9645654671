/*
 * Shows a recipe's preparation, cooking, resting and total times in an FLTimes view created in
 * getView, which must run before onRecipeLoaded. The whole view is hidden when the recipe or its
 * durations are missing. The state, error and lifecycle callbacks are no-ops.
 */
package com.zensavo.modrecipes.ui.recipe.detail.block.durations;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.modrecipes.api.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.ui.R;
import com.zensavo.modrecipes.ui.recipe.detail.block.RecipeDetailBlock;

public class DurationsBlock implements RecipeDetailBlock {

    private FLTimes mDurationsView;

    @Override
    public TYPE getType() {
        return TYPE.DURATIONS;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        mDurationsView = (FLTimes) inflater.inflate(R.layout.view_block_durations, parent, false);

        return mDurationsView;
    }

    @Override
    public void onRecipeStateChanged(boolean isDynamicData) {

    }


    @Override
    public void onRecipeLoaded(RecipesRecipe recipe) {
        configureViewHolderTimes(recipe);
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

    private void configureViewHolderTimes(RecipesRecipe recipe) {
        // Either a null recipe or null durations hides the view, so no time setter is called with
        // partial data.
        if (recipe == null || recipe.getDurations() == null) {
            mDurationsView.setVisibility(View.GONE);
            return;
        }
        // Visibility is restored explicitly, so a view hidden by an earlier load without durations
        // shows again.
        mDurationsView.setVisibility(View.VISIBLE);

        // All four values are read as ints from the same durations object and passed to their
        // setters unchanged. How zero or negative times are displayed is left to FLTimes.
        int timePrep = recipe.getDurations().getPrepTime();
        int timeCook = recipe.getDurations().getCookingTime();
        int timeRest = recipe.getDurations().getRestingTime();
        int timeTotal = recipe.getDurations().getTotalTime();

        mDurationsView.setTotalTime(timeTotal);
        mDurationsView.setPreparationTime(timePrep);
        mDurationsView.setCookingTime(timeCook);
        mDurationsView.setRestTime(timeRest);
    }
}
