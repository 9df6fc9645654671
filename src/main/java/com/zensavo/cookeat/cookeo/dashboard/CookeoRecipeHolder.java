/*
 * Holds the recipe and step position for one Cookeo and turns recipe lifecycle callbacks into
 * appliance commands through the addon's connection holder, which it looks up through AddonManager
 * on every call. On each step change, or on a start resumed past the first step, it clears the
 * previous timer, posts a sticky RecipeEvent and sets up a countdown or a chronometer for the
 * step. Cooking, keep-warm and browning steps are posted as COOKING, and any other step as ACTIVE.
 * Timer ticks and completion are rebroadcast as TimerEvents tagged with the addon id for the
 * dashboard container.
 */
package com.zensavo.cookeat.cookeo.dashboard;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.zensavo.cookeat.cookeo.CookeoUtils;
import com.zensavo.cookeat.cookeo.ble.beans.Cookeo;
import com.zensavo.cookeat.weighing.WeighingHelper;
import com.zensavo.cookeat.weighing.manager.WeighingManager;
import com.zensavo.cookeat.weighing.utils.WeighingUtils;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesStep;
import com.zensavo.modrecipes.events.RecipeEvent;
import com.zensavo.modrecipes.events.TimerEvent;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsRecipeHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CookeoRecipeHolder extends AbsRecipeHolder {

    private static final String DOMAIN = "PRO_COO";
    private Cookeo mCookeo;

    protected CookeoRecipeHolder(long addonId) {
        super(addonId);
    }

    /**
     * Binds to the first appliance the BLE manager lists for the Cookeo service UUID and throws if
     * none is known; the one-argument constructor leaves mCookeo null.
     */
    protected CookeoRecipeHolder(long addonId, RecipesRecipe recipe) {
        super(addonId, recipe);

        // Uses the first known Cookeo appliance
        List<GSBleAppliance> appliances = GSBleManager.getInstance().getBleAppliances(Cookeo.APPLIANCE_SERVICE_UUID);
        GSBleAppliance mainAppliance = (appliances.isEmpty() ? null : appliances.get(0));
        if (mainAppliance == null) {
            throw new RuntimeException("Cookeo cannot be null on CookeoRecipeHolder creation!");
        }
        mCookeo = (Cookeo) mainAppliance;
    }

    public Cookeo getCookeo() {
        return mCookeo;
    }

    @Override
    protected void onStepIndexChanged(RecipesStep step) {
        // At index 0 there is no previous step, so only the timer setup runs; from index 1 on, the
        // appliance is moved from step index-1 to the current index.
        if (mStepIndex > 0) {
            getCookeoConnectionHolder().changeStep(mRecipe, mStepIndex - 1, mStepIndex);
        }
        setOnAirAndTimerForStep(step);
    }

    @Override
    protected void onRecipeStarted() {
        super.onRecipeStarted();
        getCookeoConnectionHolder().sendAndStartRecipe(mRecipe);
        // Only a start at a later step sets up a timer here; a start at index 0 gets none from
        // this method.
        if (mStepIndex > 0 && mRecipe != null) {
            setOnAirAndTimerForStep(mRecipe.getSteps().get(mStepIndex));
        }
    }

    @Override
    protected void onRecipeFinished() {
        super.onRecipeFinished();
        getCookeoConnectionHolder().stopRecipe(mRecipe);
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }

    @Override
    protected boolean isRedoStepAllowed() {
        return false;
    }


    @Override
    public boolean shouldShowWeighingButton(int stepIndex) {
        // stepIndex must be a valid position in the recipe's step list.
        RecipesStep step = mRecipe.getSteps().get(stepIndex);

        return WeighingHelper.hasKitchenScale() && WeighingUtils.hasWeightibleIngredient(step);
    }

    @Override
    public SpannableStringBuilder getApplicationInformation(Context context, int stepIndex) {
        return null;
    }

    private CookeoConnectionHolder getCookeoConnectionHolder() {
        return (CookeoConnectionHolder) AddonManager.getInstance().getAddonForId(getAddonId()).getConnectionHolder();
    }

    @Override
    protected void onTimerFinished() {
        // Posts a zero duration so the dashboard time text resets, then marks the recipe ACTIVE.
        EventBus.getDefault().post(new TimerEvent(0L, getAddonId()));
        EventBus.getDefault().postSticky(new RecipeEvent(RecipeEvent.RecipeState.ACTIVE));
        // When the appliance is not ready, the holder advances the step itself, clamped to the
        // last step; with 5 steps, index 2 moves to 3 and index 4 stays at 4.
        if(!mCookeo.isReady()) {
            setStepIndex(Math.min(mStepIndex + 1, mRecipe.getSteps().size() - 1));
            getCookeoDashboardContainer().refreshView();
        }

    }

    @Override
    protected void onTimerTicked(long milliseconds) {
        // Tagged with the addon id so each dashboard container takes only its own ticks.
        EventBus.getDefault().post(new TimerEvent(milliseconds, getAddonId()));
    }

    @Override
    protected void onTimerStarted(long milliseconds) {
    }

    @Override
    public void finishRecipe() {
        // The base finish runs only when stopping the recipe through the connection holder returns
        // true; otherwise it is skipped.
        if (getCookeoConnectionHolder().stopRecipe(mRecipe)) {
            super.finishRecipe();
        }
    }

    @Override
    public void setRecipe(RecipesRecipe recipe) {
        super.setRecipe(recipe);
        // Gives the weighing manager the same recipe, so scale features follow the recipe now
        // being held.
        WeighingManager.getInstance().loadRecipe(recipe);
    }

    private void setOnAirAndTimerForStep(RecipesStep step) {
        // Clears the previous step's timer before this step's timer is set up.
        destroyTimer();
        if (step.getType() != null && step.getType().getName() != null && step.getType().getKey() != null) {
            switch (step.getType().getKey()) {
                case "COOKING":
                case "COOKING_HIGH_PRESSURE":
                case "COOKING_LOW_PRESSURE":
                    EventBus.getDefault().postSticky(new RecipeEvent(RecipeEvent.RecipeState.COOKING));
                    // The step duration is cast to int, and a zero or negative result creates no
                    // countdown; the countdown is created here but not started.
                    int duration = (int) CookeoUtils.getCookingDuration(step);
                    if (duration > 0) {
                        createCountDownTimer(duration);
                    }
                    break;
                case "KEEP_WARM":
                    EventBus.getDefault().postSticky(new RecipeEvent(RecipeEvent.RecipeState.COOKING));
                    // The keep-warm chronometer starts from 0 right away, while browning below
                    // creates its chronometer without starting it.
                    createChronometerTimer(0L);
                    startTimer();
                    break;
                case "BROWNING":
                    EventBus.getDefault().postSticky(new RecipeEvent(RecipeEvent.RecipeState.COOKING));
                    createChronometerTimer(0L);
                    break;
                default:
                    // postSticky keeps this last state for subscribers that register later.
                    EventBus.getDefault().postSticky(new RecipeEvent(RecipeEvent.RecipeState.ACTIVE));
                    break;
            }
        } else {
            // Steps without a type, name or key are reported ACTIVE and get no timer.
            EventBus.getDefault().postSticky(new RecipeEvent(RecipeEvent.RecipeState.ACTIVE));
        }
    }

    private CookeoDashboardContainer getCookeoDashboardContainer() {
        return (CookeoDashboardContainer) AddonManager.getInstance().getAddonForId(getAddonId()).getDashboardContainer();
    }

}
