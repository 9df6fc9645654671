/*
 * Holds one recipe, the current step index and whether the recipe is running, and keeps one
 * StatefulStep per step whose displayed state is recomputed from those values and the owning
 * addon's connection status. Starting, finishing and changing steps each update the fields, notify
 * an optional RecipeStateCallback, post sticky events or record analytics, then refresh every step
 * view. It also tracks the id of its current timer in the shared GSTimerManager and saves that id
 * per domain so a leftover timer can be destroyed later. Starts, ticks and finishes of that timer
 * reach subclass hooks through a listener registered with the manager.
 */
package com.zensavo.modrecipes.recipe.sbs.addon;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.util.Log;

import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.modrecipes.analytics.RecipeStepByStepEvent;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesStep;
import com.zensavo.modrecipes.events.RecipeEvent;
import com.zensavo.modrecipes.events.TimerEvent;
import com.zensavo.modrecipes.recipe.sbs.RecipeStateCallback;
import com.zensavo.modrecipes.recipe.sbs.adapter.StatefulStep;
import com.zensavo.modtimer.GSTimerDoesNotExistException;
import com.zensavo.modtimer.GSTimerEngine;
import com.zensavo.modtimer.GSTimerManager;
import com.zensavo.modtimer.interfaces.GSTimerInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Base class for holding recipe information and state.
 */
public abstract class AbsRecipeHolder {

    private static final String TAG = "Recipes.AbsRecipeHolder";
    /**
     * This counter is separate from the addon counter, so holder ids are unique only among
     * holders.
     */
    private static final AtomicLong seq = new AtomicLong(0);

    protected RecipesRecipe mRecipe;
    /**
     * -1 means no current step; it is set on construction, in setRecipe and in finishRecipe.
     */
    protected int mStepIndex;
    protected boolean mIsRecipeStarted;
    protected TimerNotificationInterface mTimerNotificationInterface;
    protected List<StatefulStep> mStatefulSteps;
    /**
     * Stays null until a create method runs; every timer operation below is skipped while it is
     * null.
     */
    protected UUID mTimerId;
    /**
     * One listener instance is kept for the holder's lifetime and is registered or unregistered as
     * the app and holder change state.
     */
    protected GSTimerInterface mTimerInterface;

    private final long mId;
    private final long mAddonId;
    private RecipeStateCallback mRecipeStateCallback;

    protected AbsRecipeHolder(final long addonId) {
        mId = seq.getAndIncrement();
        mAddonId = addonId;
        mRecipe = null;
        mStepIndex = -1;
        // Created before any register call, because the second constructor and setRecipe both
        // register this same instance.
        mTimerInterface = createTimerInterface();
    }

    protected AbsRecipeHolder(final long addonId, final RecipesRecipe recipe) {
        this(addonId);

        mRecipe = recipe;
        // The one-argument constructor never registers; here registration happens only when a
        // recipe is present.
        if (mRecipe != null) {
            GSTimerManager.getInstance().register(mTimerInterface);
        }
        // Runs after mRecipe is assigned so the step list matches it; with a null recipe the list
        // is empty.
        createStatefulSteps();
    }

    /**
     * Rebuilds the list from scratch and assumes no cooking or transfer; the live connection state
     * is applied only by refreshSteps. Example: an unstarted 3-step recipe yields START_RECIPE,
     * NEXT_STEP_DISABLED and FINISH_RECIPE_DISABLED.
     */
    private void createStatefulSteps() {
        List<StatefulStep> statefulSteps = new ArrayList<>();
        if (mRecipe != null && mRecipe.getSteps() != null) {
            int stepCount = mRecipe.getSteps().size();
            for (int i = 0; i < stepCount; i++) {
                statefulSteps.add(new StatefulStep(mRecipe, i, mStepIndex,
                        computeState(i, mStepIndex, stepCount, mIsRecipeStarted, false, false), getAddonId()));
            }
        }
        mStatefulSteps = statefulSteps;
    }

    /**
     * Force steps view to refresh their data (Step State, timer alarm state).
     */
    public void refreshSteps() {
        // The step count comes from the existing list, so the list must already match mRecipe;
        // setRecipe rebuilds it before any later refresh.
        final int statesSize = mStatefulSteps.size();
        for (StatefulStep statefulStep : mStatefulSteps) {
            statefulStep.setCurrentStepIndex(mStepIndex);
            // The owning addon is looked up in AddonManager by id to read the live cooking and
            // transferring flags, which take priority over step position in computeState.
            statefulStep.setState(computeState(statefulStep.getStepIndex(), mStepIndex, statesSize, isRecipeStarted(),
                    AddonManager.getInstance().getAddonForId(getAddonId()).getConnectionHolder().isApplianceCooking(),
                    AddonManager.getInstance().getAddonForId(getAddonId()).getConnectionHolder().isApplianceTransferring()));
            statefulStep.setTimerAlarmState(computeTimerAlarmState(statefulStep.getStepIndex(), mStepIndex));
            // Pushes the recomputed state to whatever view is bound to the step.
            statefulStep.refreshView();
        }
    }

    protected void onRecipeStarted() {
        // Sticky, so subscribers that register later still receive the latest active or inactive
        // state.
        EventBus.getDefault().postSticky(new RecipeEvent(RecipeEvent.RecipeState.ACTIVE));
    }

    protected void onRecipeFinished() {
        // The timer is destroyed first, so its zero TimerEvent is posted before the INACTIVE
        // recipe event.
        destroyTimer();
        EventBus.getDefault().postSticky(new RecipeEvent(RecipeEvent.RecipeState.INACTIVE));
    }

    public long getAddonId() {
        return mAddonId;
    }

    public long getId() {
        return mId;
    }

    public RecipesRecipe getRecipe() {
        return mRecipe;
    }

    public void setRecipe(final RecipesRecipe recipe) {
        mRecipe = recipe;
        mStepIndex = -1; // invalid step index
        createStatefulSteps();
        // Unlike the constructor, this registers the listener whether or not the recipe is null.
        GSTimerManager.getInstance().register(mTimerInterface);
    }

    public abstract String getDomain();

    public abstract SpannableStringBuilder getApplicationInformation(final Context context, final int offset);

    public int getStepIndex() {
        return mStepIndex;
    }

    /**
     * Precondition: a recipe with more than stepIndex steps is set, because the index is used
     * directly on mRecipe.getSteps().
     */
    public void setStepIndex(@IntRange(from = 0) int stepIndex) {
        // Passing the current index does nothing: no hook, callback, analytics event or refresh.
        if (mStepIndex == stepIndex) {
            return;
        }

        mStepIndex = stepIndex;

        // The subclass hook receives the new step before the callback and the analytics event run.
        onStepIndexChanged(mRecipe.getSteps().get(mStepIndex));

        if (mRecipeStateCallback != null) {
            mRecipeStateCallback.onStepChanged(mRecipe, mStepIndex);
        }

        sendStepByStepEvent(mStepIndex);

        refreshSteps();
    }

    /**
     * Subclasses return false to show earlier steps as REDO_STEP_DISABLED instead of REDO_STEP.
     */
    protected boolean isRedoStepAllowed() {
        return true;
    }

    private void sendStepByStepEvent(int stepIndex) {
        GSEventCollector eventCollector = RecipesApi.getInstance().getModuleConfiguration().getEventCollector();

        RecipeStepByStepEvent recipeStepByStepEvent = new RecipeStepByStepEvent();
        recipeStepByStepEvent.setElementId(mRecipe.getFunctionalId());
        recipeStepByStepEvent.setElementLabel(mRecipe.getTitle());
        recipeStepByStepEvent.setId(mRecipe.getFunctionalId());
        recipeStepByStepEvent.setStepId(mRecipe.getSteps().get(stepIndex).getFid().getFunctionalId());
        // Step order is reported one-based, so index 2 is sent as "3".
        recipeStepByStepEvent.setStepOrder(String.valueOf(stepIndex + 1));

        // The event is built even when no collector is configured; in that case it is dropped.
        if (eventCollector != null) {
            eventCollector.collectEvent(recipeStepByStepEvent);
        }
    }

    protected abstract void onStepIndexChanged(RecipesStep recipesStep);

    public RecipeStateCallback getRecipeStateCallback() {
        return mRecipeStateCallback;
    }

    public void setTimerNotificationInterface(final TimerNotificationInterface timerNotificationInterface) {
        mTimerNotificationInterface = timerNotificationInterface;
    }

    /**
     * Unlike setStepIndex, this neither calls onStepIndexChanged nor skips an unchanged index. The
     * order is: fields, sticky ACTIVE event, callback, analytics, refresh.
     */
    public final void startRecipe(@IntRange(from = 0) int startStepIndex) {
        mStepIndex = startStepIndex;
        mIsRecipeStarted = true;

        onRecipeStarted();

        if (mRecipeStateCallback != null) {
            mRecipeStateCallback.onRecipeStarted(mRecipe);
        }

        sendStepByStepEvent(mStepIndex);

        refreshSteps();
    }

    public void finishRecipe() {
        // The finish hook runs while mStepIndex still holds the last step, before the fields are
        // reset.
        onRecipeFinished();

        mStepIndex = -1;
        mIsRecipeStarted = false;

        if (mRecipeStateCallback != null) {
            mRecipeStateCallback.onRecipeFinished(mRecipe);
        }

        // After the reset every step is computed as not started, so step 0 shows START_RECIPE
        // again unless a transfer is in progress.
        refreshSteps();
    }

    public boolean isRecipeStarted() {
        return mIsRecipeStarted;
    }

    public List<StatefulStep> getStatefulSteps() {
        return mStatefulSteps;
    }

    /**
     * Returns the State of the step according to seb flow
     */
    private StatefulStep.State computeState(int stepIndex, int currentStepIndex, int stepCount,
            boolean isCurrentRecipe, boolean isCookerCooking, boolean isTransferring) {
        final int lastStepIndex = stepCount - 1;

        // Precedence: a transfer overrides everything, then the not-started layout, then cooking,
        // then position relative to the current step.
        if (isTransferring) {
            return StatefulStep.State.TRANSFERRING_STATE;
        }

        // The first-step check comes first, so a not-started one-step recipe shows START_RECIPE
        // rather than FINISH_RECIPE_DISABLED.
        if (!isCurrentRecipe) {
            if (stepIndex == 0) {
                // We do not care about next step not being active.
                return StatefulStep.State.START_RECIPE;
            } else if (stepIndex == lastStepIndex) {
                return StatefulStep.State.FINISH_RECIPE_DISABLED;
            } else {
                return StatefulStep.State.NEXT_STEP_DISABLED;
            }
        } // We have a recipe

        // Cooking overrides position only for a running recipe; while it lasts every step shows
        // COOKING_STATE.
        if (isCookerCooking) {
            return StatefulStep.State.COOKING_STATE;
        }

        // Example with 4 steps and current step 1: step 1 is NEXT_STEP, step 0 REDO_STEP or its
        // disabled form, step 2 NEXT_STEP_DISABLED, step 3 FINISH_RECIPE_DISABLED. With current
        // step 3, step 3 becomes FINISH_RECIPE.
        if (stepIndex == currentStepIndex) {
            if (stepIndex == lastStepIndex) {
                return StatefulStep.State.FINISH_RECIPE;
            }
            return StatefulStep.State.NEXT_STEP;
        }

        // We don't display done state for last step => we always use FINISH_RECIPE_DISABLED instead
        if (stepIndex == lastStepIndex) {
            return StatefulStep.State.FINISH_RECIPE_DISABLED;
        }

        if (stepIndex < currentStepIndex) {
            // Setup redo step enabled or disabled
            if (isRedoStepAllowed()) {
                return StatefulStep.State.REDO_STEP;
            } else {
                return StatefulStep.State.REDO_STEP_DISABLED;
            }
        }

        return StatefulStep.State.NEXT_STEP_DISABLED;
    }

    /**
     * Optionally compute the timer state if this step can be set as a timer alarm.
     *
     * @param stepIndex        the index of the step to compute timer alarm state
     * @param currentStepIndex the index of the current step
     * @return the state of the alarm timer for this step
     */
    protected StatefulStep.TimerAlarmState computeTimerAlarmState(int stepIndex, int currentStepIndex) {
        // By default no step offers an alarm; subclasses override this to enable one.
        return StatefulStep.TimerAlarmState.UNAVAILABLE;
    }

    public void registerRecipeStateCallback(final RecipeStateCallback recipeStateCallback) {
        // Only one callback is kept, and registering replaces the previous one.
        mRecipeStateCallback = recipeStateCallback;
    }

    public void unregisterRecipeStateCallback() {
        mRecipeStateCallback = null;
    }

    /**
     * Looks up the timer id saved for this domain and destroys that timer, wrapping the manager
     * call in a do-nothing listener that is registered and then unregistered, as the other timer
     * methods do.
     */
    protected void destroyOldTimer() {
        UUID lastTimerId = RecipesApi.getInstance().getRecipesTimerManager().getLastSavedTimerId(getDomain());
        if (lastTimerId != null) {
            GSTimerInterface fakeTimerInterface = createFakeTimerInterface();
            GSTimerManager.getInstance().register(fakeTimerInterface);
            GSTimerManager.getInstance().destroyTimer(lastTimerId);
            GSTimerManager.getInstance().unregister(fakeTimerInterface);
        }
    }

    /**
     * Saves the current id per domain so that a later destroyOldTimer can find it.
     */
    protected void saveLastTimer() {
        if (mTimerId != null) {
            RecipesApi.getInstance().getRecipesTimerManager().saveTimerId(getDomain(), mTimerId);
        }
    }

    protected void startAlarms() {

    }

    /**
     * Seconds are converted to milliseconds, so 90 becomes 90000. The saved leftover timer and
     * this holder's own timer are destroyed first. setTimerNotificationInterface must have been
     * called, since the notification is built without a null check.
     */
    public void createCountDownTimer(long promptTimeSeconds) {
        destroyOldTimer();
        destroyTimer();

        mTimerId = GSTimerManager.getInstance().createTimer(
                GSTimerEngine.TYPE.COUNTDOWNTIMER, TimeUnit.SECONDS.toMillis(promptTimeSeconds),
                mTimerNotificationInterface.createTimerNotification(mRecipe, mStepIndex));

        saveLastTimer();
        EventBus.getDefault().postSticky(new TimerEvent(TimeUnit.SECONDS.toMillis(promptTimeSeconds), getAddonId()));
    }

    /**
     * Same sequence as the countdown, except that no notification is attached.
     */
    public void createChronometerTimer(long promptTimeSeconds) {
        destroyOldTimer();
        destroyTimer();

        mTimerId = GSTimerManager.getInstance().createTimer(
                GSTimerEngine.TYPE.CHRONOMETER, TimeUnit.SECONDS.toMillis(promptTimeSeconds), null);

        saveLastTimer();
        EventBus.getDefault().postSticky(new TimerEvent(TimeUnit.SECONDS.toMillis(promptTimeSeconds), getAddonId()));
    }

    public void destroyTimer() {
        if (mTimerId != null) {
            // A zero-value sticky TimerEvent for this addon is posted before the timer is removed
            // from the manager.
            EventBus.getDefault().postSticky(new TimerEvent(0, getAddonId()));
            GSTimerInterface fakeTimerInterface = createFakeTimerInterface();
            GSTimerManager.getInstance().register(fakeTimerInterface);
            GSTimerManager.getInstance().destroyTimer(mTimerId);
            GSTimerManager.getInstance().unregister(fakeTimerInterface);
        }
    }

    /**
     * Resumes the timer through the manager's restart call; does nothing when no timer id exists.
     */
    public void startTimer() {
        if (mTimerId != null) {
            GSTimerInterface fakeTimerInterface = createFakeTimerInterface();
            GSTimerManager.getInstance().register(fakeTimerInterface);
            GSTimerManager.getInstance().restart(mTimerId);
            GSTimerManager.getInstance().unregister(fakeTimerInterface);
        }
    }

    public void pauseTimer() {
        if (mTimerId != null) {
            GSTimerInterface fakeTimerInterface = createFakeTimerInterface();
            GSTimerManager.getInstance().register(fakeTimerInterface);
            GSTimerManager.getInstance().pause(mTimerId);
            GSTimerManager.getInstance().unregister(fakeTimerInterface);
        }
    }

    public void stopTimer() {
        if (mTimerId != null) {
            GSTimerInterface fakeTimerInterface = createFakeTimerInterface();
            GSTimerManager.getInstance().register(fakeTimerInterface);
            GSTimerManager.getInstance().stop(mTimerId);
            GSTimerManager.getInstance().unregister(fakeTimerInterface);
        }
    }

    /**
     * Set the current value of the timer. If the timer can no longer be found, a new countdown timer
     * or chronometer is created instead.
     *
     * @param timerValueSeconds the new timer value in seconds
     * @param isCountDownTimer  the timer type to use if a new timer has to be created
     * @param shouldRestart     whether the timer is restarted after the update
     */
    public void updateTimer(long timerValueSeconds, boolean isCountDownTimer, boolean shouldRestart) {
        // Example: a value of 30 with shouldRestart sets the count to 30000 ms and then restarts.
        // If the manager no longer knows the id, a new timer of the requested type is created with
        // that value and started if requested. A null mTimerId makes the whole call a no-op.
        if (mTimerId != null) {
            GSTimerInterface fakeTimerInterface = createFakeTimerInterface();
            try {

                GSTimerManager.getInstance().register(fakeTimerInterface);
                GSTimerManager.getInstance().setCurrentCount(mTimerId, TimeUnit.SECONDS.toMillis(
                        timerValueSeconds));
                if (shouldRestart) {
                    GSTimerManager.getInstance().restart(mTimerId);
                }
                GSTimerManager.getInstance().unregister(fakeTimerInterface);
            } catch (GSTimerDoesNotExistException e) {
                if (isCountDownTimer) {
                    createCountDownTimer(timerValueSeconds);
                } else {
                    createChronometerTimer(timerValueSeconds);
                }
                if (shouldRestart) {
                    startTimer();
                }
                GSTimerManager.getInstance().unregister(fakeTimerInterface);
                Timber.e(e, "Update timer : Timer could not be found. Created a new one instead");
            }
        }
    }

    public long getTimerValue() {
        if (mTimerId != null) {
            try {
                return GSTimerManager.getInstance().getCurrentCount(mTimerId);
            } catch (GSTimerDoesNotExistException e) {
                Log.e(TAG, "GetTimerTime : No timer linked to this id : " + mTimerId);
            }
        }
        // -1 covers both cases: no timer id, or an id the manager no longer knows.
        return -1;
    }

    @NonNull
    protected GSTimerInterface createFakeTimerInterface() {
        return new GSTimerInterface() {
            @Override
            public void onTimerStart(@NonNull UUID uuid, long l) {

            }

            @Override
            public void onTimerTick(@NonNull UUID uuid, long l) {

            }

            @Override
            public void onTimerFinish(@NonNull UUID uuid) {

            }

            @Override
            public void onTimerPause(@NonNull UUID uuid) {

            }

            @Override
            public void onTimerStop(@NonNull UUID uuid) {

            }
        };
    }

    /**
     * Passes start, tick and finish to the subclass hooks only when the uuid matches this holder's
     * current timer id; pause and stop are ignored.
     */
    private GSTimerInterface createTimerInterface() {
        return new GSTimerInterface() {

            @Override
            public void onTimerStart(@NonNull final UUID uuid, final long countdownValueMillis) {
                // As for ticks, starts of other holders' timers are ignored.
                if (uuid.equals(mTimerId)) {
                    onTimerStarted(countdownValueMillis);
                }
            }

            @Override
            public void onTimerTick(@NonNull final UUID uuid, final long remainingTimeMillis) {
                if (uuid.equals(mTimerId)) {
                    onTimerTicked(remainingTimeMillis);
                }
            }

            @Override
            public void onTimerFinish(@NonNull final UUID uuid) {
                if (uuid.equals(mTimerId)) {
                    onTimerFinished();
                }
            }

            @Override
            public void onTimerPause(@NonNull UUID uuid) {

            }

            @Override
            public void onTimerStop(@NonNull UUID uuid) {

            }
        };
    }

    protected abstract void onTimerFinished();

    protected abstract void onTimerTicked(final long remainingTimeMillis);

    protected abstract void onTimerStarted(final long countdownValueMillis);

    public abstract boolean shouldShowWeighingButton(@IntRange(from = 0) int stepIndex);

    /**
     * While unregistered, the subclass timer hooks receive nothing; onApplicationForeground
     * registers the same listener again.
     */
    public void onApplicationBackground() {
        GSTimerManager.getInstance().unregister(mTimerInterface);
    }

    public void onApplicationForeground() {
        GSTimerManager.getInstance().register(mTimerInterface);
    }

    /**
     * Only the listener is unregistered; the timer itself is left in the manager.
     */
    public void onRemoved() {
        GSTimerManager.getInstance().unregister(mTimerInterface);
    }
}
