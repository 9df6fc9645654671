/*
 * The recipe holder for the SnT appliance. Each recipe that is set is loaded into WeighingManager.
 * On recipe start or step change, it posts sticky EventBus events that describe the step. Cooking
 * steps reset the dashboard, post COOKING and, when the duration is positive, post a TimerEvent
 * for this addon. Preparation steps post ACTIVE and show the preparation alert.
 */
package com.zensavo.cookeat.snt.dashboard;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.snt.SnTConstants;
import com.zensavo.cookeat.snt.utils.SnTParameters;
import com.zensavo.cookeat.utils.RecipeUtils;
import com.zensavo.cookeat.utils.Utils;
import com.zensavo.cookeat.weighing.WeighingHelper;
import com.zensavo.cookeat.weighing.manager.WeighingManager;
import com.zensavo.cookeat.weighing.utils.WeighingUtils;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesStep;
import com.zensavo.modrecipes.events.RecipeEvent;
import com.zensavo.modrecipes.events.TimerEvent;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsRecipeHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modtimer.GSTimerManager;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SnTRecipeHolder extends AbsRecipeHolder {

    private static final String DOMAIN = "PRO_AUT";

    protected SnTRecipeHolder(long addonId) {
        super(addonId);
    }

    protected SnTRecipeHolder(long addonId, RecipesRecipe recipe) {
        super(addonId, recipe);

        // Only this constructor registers mTimerInterface with GSTimerManager. The addonId-only
        // constructor does not.
        GSTimerManager.getInstance().register(mTimerInterface);
    }

    @Override
    public void setRecipe(RecipesRecipe recipesRecipe) {
        super.setRecipe(recipesRecipe);
        WeighingManager.getInstance().loadRecipe(recipesRecipe);
    }

    /**
     * The timer callbacks do nothing here. The dashboard's time text comes from posted TimerEvents
     * instead.
     */
    @Override
    protected void onTimerStarted(long duration) {

    }

    @Override
    protected void onTimerFinished() {

    }

    @Override
    protected void onTimerTicked(long milliseconds) {

    }

    @Override
    protected void onStepIndexChanged(RecipesStep stepModel) {
        setOnAirForStep(stepModel);
    }

    @Override
    protected void onRecipeStarted() {
        super.onRecipeStarted();

        // Skipped when the step index is negative or there is no recipe, since both are needed to
        // pick the step.
        if (mStepIndex >= 0) {
            if (mRecipe != null) {
                setOnAirForStep(mRecipe.getSteps().get(mStepIndex));
            }
        }
    }

    @Override
    protected void onRecipeFinished() {
        super.onRecipeFinished();
        getSnTDashboardContainer().reset();
    }

    @Override
    protected boolean isRedoStepAllowed() {
        return true;
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }

    @Override
    public SpannableStringBuilder getApplicationInformation(Context context, int stepIndex) {
        SpannableStringBuilder result = new SpannableStringBuilder();

        // stepIndex must be a valid index into the recipe's steps, or get throws.
        SnTParameters parameters = SnTParameters.createSnTParameters(mRecipe.getSteps().get(stepIndex),RecipeUtils.getApplianceGroup(getAddonId()));

        String programName = parameters.getProgramName();
        String duration = parameters.getDuration();

        if (programName != null) {
            result.append(Utils.createLabelAndBoldValue(context, R.string.common_recipedetail_sbs_appliance_mode, programName));
        }

        // With both a program name and a duration, the result is two label and bold-value lines
        // joined by a newline. With only a duration, there is no leading newline.
        if (!TextUtils.isEmpty(duration)) {
            if (result.length() > 0) {
                result.append("\n");
            }
            result.append(Utils.createLabelAndBoldValue(context, R.string.common_recipedetail_sbs_appliance_duration, RecipeUtils.formatDuration(context, duration)));
        }

        return result;
    }

    @Override
    public boolean shouldShowWeighingButton(int stepIndex) {
        final RecipesStep step = mRecipe.getSteps().get(stepIndex);
        // True only when WeighingHelper reports a kitchen scale and the step has at least one
        // weightible ingredient.
        return WeighingHelper.hasKitchenScale() && WeighingUtils.hasWeightibleIngredient(step);
    }

    private void setOnAirForStep(RecipesStep stepModel) {
        // Steps without a type key are ignored. A key must match a STEP_TYPE name, or valueOf
        // throws. Types other than COOKING and PREPARATION pass through the switch with no effect.
        if (stepModel.getType() == null || stepModel.getType().getKey() == null) {
            return;
        }

        SnTConstants.STEP_TYPE stepType = SnTConstants.STEP_TYPE.valueOf(stepModel.getType().getKey());

        switch (stepType) {
            case COOKING:
                getSnTDashboardContainer().reset();
                EventBus.getDefault().postSticky(new RecipeEvent(RecipeEvent.RecipeState.COOKING));

                // The duration is read as seconds. A value of 90 becomes a TimerEvent of 90000 ms,
                // and the int cast drops any fraction.
                int timerDuration = (int) RecipeUtils.getCookingDuration(stepModel, RecipeUtils.getApplianceGroup(getAddonId()));

                if (timerDuration > 0) {
                    EventBus.getDefault().postSticky(new TimerEvent(TimeUnit.SECONDS.toMillis(timerDuration), getAddonId()));
                }
                break;
            case PREPARATION:
                EventBus.getDefault().postSticky(new RecipeEvent(RecipeEvent.RecipeState.ACTIVE));
                getSnTDashboardContainer().setStepPreparation();
                break;
        }
    }


    private SnTDashboardContainer getSnTDashboardContainer() {
        // Looks the container up by addon id on every call, so the addon must be registered in
        // AddonManager.
        return (SnTDashboardContainer) AddonManager.getInstance().getAddonForId(getAddonId()).getDashboardContainer();
    }
}
