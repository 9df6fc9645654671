/*
 * Recipe holder whose step changes do nothing and which shows no application information and no
 * weighing button. Its timer's start, each tick and its end are posted on the default EventBus as
 * TimerEvents that carry the holder's addon id, so a listener can tell which addon's timer they
 * belong to.
 */
package com.zensavo.modrecipes.recipe.sbs.addon;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesStep;
import com.zensavo.modrecipes.events.TimerEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Recipe holder of the recipes that no appliance addon takes: the steps only, in the recipe's own
 * domain; its timer's time goes to the dashboard as TimerEvents.
 */
public class DefaultRecipeHolder extends AbsRecipeHolder {

    public DefaultRecipeHolder(long addonId, RecipesRecipe recipe) {
        super(addonId, recipe);
    }

    @Override
    public String getDomain() {
        // Empty string when there is no recipe or the recipe has no domain.
        return mRecipe == null || mRecipe.getDomain() == null ? "" : mRecipe.getDomain().getKey();
    }

    @Override
    public SpannableStringBuilder getApplicationInformation(Context context, int offset) {
        return null;
    }

    @Override
    protected void onStepIndexChanged(RecipesStep recipesStep) {
    }

    @Override
    protected void onTimerStarted(long countdownValueMillis) {
        // The start posts the full countdown in milliseconds.
        EventBus.getDefault().post(new TimerEvent(countdownValueMillis, getAddonId()));
    }

    @Override
    protected void onTimerTicked(long remainingTimeMillis) {
        // Each tick posts the time left in milliseconds.
        EventBus.getDefault().post(new TimerEvent(remainingTimeMillis, getAddonId()));
    }

    @Override
    protected void onTimerFinished() {
        // The end posts 0 milliseconds left.
        EventBus.getDefault().post(new TimerEvent(0, getAddonId()));
    }

    @Override
    public boolean shouldShowWeighingButton(int stepIndex) {
        return false;
    }
}
