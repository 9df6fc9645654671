/*
 * Holds the display data and changeable UI state of one recipe step in a step-by-step list. The
 * constructor reads the recipe once. It copies the step's image thumbnail, its instructions and
 * the names of its ingredients, utensils and kitchenware into plain fields, and picks an appliance
 * drawable from the recipe's domain key. After that, the row state, current step index and timer
 * alarm state change only through setters. refreshView then hands the whole object to the attached
 * view holder so the row redraws from these fields.
 */
package com.zensavo.modrecipes.recipe.sbs.adapter;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.beans.get.RecipesIngredient;
import com.zensavo.modrecipes.beans.get.RecipesKitchenware;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesResourceMedia;
import com.zensavo.modrecipes.beans.get.RecipesStep;
import com.zensavo.modrecipes.beans.get.RecipesUtensil;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class StatefulStep {

    public long getAddonId() {
        return mAddonId;
    }

    /**
     * Row state read through getState; it is given at construction and can be replaced later with
     * setState.
     */
    public enum State {
        START_RECIPE,
        FINISH_RECIPE,
        FINISH_RECIPE_DISABLED,
        NEXT_STEP,
        NEXT_STEP_DISABLED,
        REDO_STEP,
        REDO_STEP_DISABLED,
        COOKING_STATE,
        TRANSFERRING_STATE
    }

    public enum TimerAlarmState {
        ENABLED,
        RUNNING,
        TRIGGERED,
        DISABLED,
        UNAVAILABLE,
    }

    private State mState;
    /**
     * mStepIndex is this step's fixed position in recipe.getSteps(), while mCurrentStepIndex can
     * be moved afterwards with setCurrentStepIndex, so both indices stay available to compare.
     */
    private int mStepIndex;
    private int mCurrentStepIndex;
    private long mAddonId;

    /**
     * Null until setViewHolder is called; refreshView does nothing while it is null.
     */
    @Nullable
    private StepViewHolder mViewHolder;

    private int mTotalStep;

    /**
     * Stays 0 when the domain key matches none of the cases in setApplianceImage.
     */
    @DrawableRes
    private int mApplianceImage;

    /**
     * Stays null when the step has no first resource media with a media object.
     */
    private String mImage;
    private String mInstructions;
    private List<String> mIngredients;
    private List<String> mUtensils;
    private List<String> mKitchenwares;

    /**
     * Starts as UNAVAILABLE and changes only through setTimerAlarmState.
     */
    private TimerAlarmState mTimerAlarmState = TimerAlarmState.UNAVAILABLE;

    /**
     * stepIndex must be a valid index into recipe.getSteps(), and recipe.getDomain() must be
     * non-null; with 5 steps mTotalStep is 5 and valid indices run from 0 to 4.
     */
    public StatefulStep(
            RecipesRecipe recipe,
            int stepIndex,
            int currentStepIndex,
            State state,
            long addonId) {
        mStepIndex = stepIndex;
        mCurrentStepIndex = currentStepIndex;
        mTotalStep = recipe.getSteps().size();
        mState = state;
        mAddonId = addonId;

        // All step values are read once here, so the getters return what the step held at
        // construction time.
        final RecipesStep step = recipe.getSteps().get(stepIndex);

        setApplianceImage(recipe.getDomain().getKey());
        setImage(step);
        setInstructions(step);
        setIngredients(step);
        setUtensils(step);
        setKitchenWares(step);
    }

    public int getApplianceImage() {
        return mApplianceImage;
    }

    public String getImage() {
        return mImage;
    }

    /**
     * Returns the internal list itself, not a copy; it is never null and is only empty when the
     * step has no ingredients.
     */
    public List<String> getIngredients() {
        return mIngredients;
    }

    public String getInstructions() {
        return mInstructions;
    }

    public State getState() {
        return mState;
    }

    public int getStepIndex() {
        return mStepIndex;
    }

    public int getTotalStep() {
        return mTotalStep;
    }

    public int getCurrentStepIndex() {
        return mCurrentStepIndex;
    }

    public TimerAlarmState getTimerAlarmState() {
        return mTimerAlarmState;
    }

    /**
     * Only stores the value, like the other setters; refreshView must be called afterwards for the
     * holder to show it.
     */
    public void setTimerAlarmState(TimerAlarmState timerAlarmState) {
        mTimerAlarmState = timerAlarmState;
    }

    public void setCurrentStepIndex(int currentStepIndex) {
        mCurrentStepIndex = currentStepIndex;
    }

    public List<String> getUtensils() {
        return mUtensils;
    }

    public List<String> getKitchenwares() {
        return mKitchenwares;
    }

    public void setViewHolder(StepViewHolder viewHolder) {
        mViewHolder = viewHolder;
    }

    public void setState(State state) {
        mState = state;
    }

    /**
     * The holder's refreshData receives this object and reads its current fields, so the setters
     * should run before this call.
     */
    public void refreshView() {
        if (mViewHolder != null) {
            mViewHolder.refreshData(this);
        }
    }

    /**
     * Builds a fresh list on every call, so a step whose RealmList is null still yields an empty
     * list; each entry is the ingredient's application description.
     */
    private void setIngredients(@NonNull RecipesStep step) {
        mIngredients = new ArrayList<>();

        final RealmList<RecipesIngredient> ingredients = step.getIngredients();
        if (ingredients != null) {
            for (RecipesIngredient ingredient : ingredients) {
                mIngredients.add(ingredient.getApplicationDescription());
            }
        }
    }

    /**
     * Each listed domain key maps to one drawable; any other key falls to default and leaves
     * mApplianceImage at its int default of 0.
     */
    private void setApplianceImage(String domainKey) {
        switch (domainKey) {
            case "PRO_COM":
                mApplianceImage = R.drawable.ic_recipe_companion;
                break;
            case "PRO_COO":
                mApplianceImage = R.drawable.ic_recipe_cookeo;
                break;
            case "PRO_ACT":
                mApplianceImage = R.drawable.ic_recipe_actifry;
                break;
            case "PRO_AUT":
                mApplianceImage = R.drawable.ic_recipe_smart_and_tasty;
                break;
            default:
                break;
        }
    }

    /**
     * Takes only the first resource media's thumbnail; each check guards the next call, so an
     * empty list stops before first() is read.
     */
    private void setImage(@NonNull RecipesStep step) {
        if (step.getResourceMedias() != null
                && !step.getResourceMedias().isEmpty()
                && step.getResourceMedias().first() != null
                && step.getResourceMedias().first().getMedia() != null) {
            mImage = step.getResourceMedias().first().getMedia().getThumbnail();
        }
    }

    private void setInstructions(@NonNull RecipesStep step) {
        mInstructions = step.getApplicationDescription();
    }

    /**
     * Follows the same empty-list rule as setIngredients, collecting each utensil's name.
     */
    private void setUtensils(@NonNull RecipesStep step) {
        mUtensils = new ArrayList<>();

        final RealmList<RecipesUtensil> utensils = step.getUtensils();

        if (utensils != null) {
            for (RecipesUtensil utensil : utensils) {
                mUtensils.add(utensil.getName());
            }
        }
    }

    private void setKitchenWares(@NonNull RecipesStep step) {
        mKitchenwares = new ArrayList<>();

        final RealmList<RecipesKitchenware> kitchenwares = step.getKitchenwares();
        if (kitchenwares != null) {
            for (RecipesKitchenware kitchenware : kitchenwares) {
                mKitchenwares.add(kitchenware.getName());
            }
        }
    }
}
