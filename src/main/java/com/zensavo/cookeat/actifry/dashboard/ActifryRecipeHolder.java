/*
 * Binds a step-by-step recipe to the first Actifry reported by the BLE manager and keeps the
 * appliance, a countdown timer and the dashboard in step with it. Recipe start, step changes and
 * finish are forwarded to the connection holder, which is looked up through AddonManager by addon
 * id. Each step's type key then decides whether the dashboard is reset and a timer started, or a
 * preparation alert is shown. Timer ticks are published as TimerEvent on EventBus, where the
 * dashboard container listens by addon id. The holder also builds the text summary of program,
 * duration and temperature for a step.
 */
package com.zensavo.cookeat.actifry.dashboard;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.actifry.ActifryConstants;
import com.zensavo.cookeat.actifry.ble.beans.Actifry;
import com.zensavo.cookeat.actifry.utils.ActifryParameters;
import com.zensavo.cookeat.utils.RecipeUtils;
import com.zensavo.cookeat.utils.Utils;
import com.zensavo.cookeat.weighing.WeighingHelper;
import com.zensavo.cookeat.weighing.manager.WeighingManager;
import com.zensavo.cookeat.weighing.utils.WeighingUtils;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.modrecipes.RecipesHelper;
import com.zensavo.modrecipes.beans.get.RecipesOperation;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesStep;
import com.zensavo.modrecipes.events.RecipeEvent;
import com.zensavo.modrecipes.events.TimerEvent;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsRecipeHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modtimer.GSTimerManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Recipe holder for the Actifry.
 */
public class ActifryRecipeHolder extends AbsRecipeHolder {
  /**
   * Value returned by getDomain.
   */
  private static final String DOMAIN = "PRO_ACT";

  private Actifry mActifry;
  /**
   * Starts true and is flipped by the background and foreground callbacks; only
   * isAllowingTimerCreation reads it.
   */
  private boolean isAppInForeground = true;

  protected ActifryRecipeHolder(long addonId) {
    super(addonId);
  }

  /**
   * Constructor
   */
  protected ActifryRecipeHolder(long addonId, RecipesRecipe recipe) {
    super(addonId, recipe);
    GSBleAppliance gsBleAppliance = null;
    // Only the first appliance matching the Actifry service UUID is used; if the list is empty,
    // construction fails with a RuntimeException, so a holder built with a recipe always has a
    // non-null mActifry.
    List<GSBleAppliance> actifries =
        GSBleManager.getInstance().getBleAppliances(Actifry.APPLIANCE_SERVICE_UUID);
    if (!actifries.isEmpty()){
      gsBleAppliance = actifries.get(0);
    }
    if (gsBleAppliance == null){
      throw new RuntimeException("Actifry cannot be null on ActifryRecipeHolder creation!");
    }
    mActifry = (Actifry)gsBleAppliance;
    // Registers the inherited timer interface with GSTimerManager.
    GSTimerManager.getInstance().register(mTimerInterface);
  }

  public Actifry getActifry(){
    return mActifry;
  }

  /**********************
   ********* ROUTINE METHODS
   **********************/

  @Override
  protected void onStepIndexChanged(RecipesStep step) {
      // Index 0 is not sent with changeStep; at start the connection holder receives the recipe
      // through startRecipe in onRecipeStarted instead.
      if (mStepIndex > 0) {
          getActifryConnectionHolder().changeStep(mRecipe, mStepIndex);
      }
      setOnAirAndTimerForStep(step);
  }

  @Override
  protected void onRecipeStarted() {
      super.onRecipeStarted();

      getActifryConnectionHolder().startRecipe(mRecipe);

      // Guards against a missing recipe or a negative index before the first step's timer and
      // state are set.
      if (mStepIndex >= 0 && mRecipe != null) {
          final RecipesStep actifryStep = mRecipe.getSteps().get(mStepIndex);
          setOnAirAndTimerForStep(actifryStep);
      }
  }

  @Override
  public void finishRecipe() {
      super.finishRecipe();

      getActifryConnectionHolder().stopRecipe(mRecipe);
  }

  @Override
  protected void onRecipeFinished() {
      super.onRecipeFinished();

      getActifryDashboardContainer().reset();
  }

  @Override
  public String getDomain() {
      return DOMAIN;
  }

  @Override
  protected boolean isRedoStepAllowed() {
        return true;
    }

  @Override
  public SpannableStringBuilder getApplicationInformation(Context context, int stepIndex) {
    final ActifryConnectionHolder actifryConnectionHolder = getActifryConnectionHolder();
    final String applianceGroup = actifryConnectionHolder.getApplianceGroup();

    // Without an appliance group no operations can be matched, so the step shows no appliance
    // information.
    if (applianceGroup == null) {
      return null;
    }

    final RecipesStep step = mRecipe.getSteps().get(stepIndex);
    final List<RecipesOperation> operationsToHandle =
        RecipeUtils.getOperationsForApplianceGroup(step, applianceGroup);

    // Steps with no operation for this appliance group also yield null rather than an empty
    // builder.
    if (operationsToHandle == null || operationsToHandle.isEmpty()) {
      return null;
    }

    final SpannableStringBuilder builder = new SpannableStringBuilder();
    // A step with several operations for the group gets one generic label instead of program,
    // duration and temperature.
    if (RecipesHelper.isMultiOperationStep(step, applianceGroup)) {
      return builder.append(context.getString(R.string.common_recipedetail_sbs_appliance_smart_step));
    }

    ActifryParameters parameters = ActifryParameters.createActifryParameters(step, applianceGroup);
    String programName = parameters.getProgramName();
    String duration = parameters.getDuration();
    String temperature = parameters.getTemperature();

    // Each part is optional. A newline is added only when the builder already holds text, so there
    // is never a leading newline. For example, with no program name, the duration line comes first
    // and the temperature line follows it after one newline.
    if (programName != null) {
        builder.append(Utils.createLabelAndBoldValue(context,
            R.string.common_recipedetail_sbs_appliance_mode, programName));
    }

    if (!TextUtils.isEmpty(duration)) {
      if (builder.length() > 0) {
        builder.append("\n");
      }
      builder.append(Utils.createLabelAndBoldValue(context,
          R.string.common_recipedetail_sbs_appliance_duration,
          RecipeUtils.formatDuration(context, duration)));
    }
    if (!TextUtils.isEmpty(temperature)) {
      if (builder.length() > 0) {
        builder.append("\n");
      }
      builder.append(Utils.createLabelAndBoldValue(context,
          R.string.common_recipedetail_sbs_appliance_temperature,
          RecipeUtils.formatTemperature(context, temperature)));
    }

    return builder;
  }

  @Override
  public boolean shouldShowWeighingButton(int stepIndex) {
    final RecipesStep step = mRecipe.getSteps().get(stepIndex);
    return WeighingHelper.hasKitchenScale() && WeighingUtils.hasWeightibleIngredient(step);
  }

    /**
     * @return The connection holder for this recipe holder.
     */
    private ActifryConnectionHolder getActifryConnectionHolder() {
        return (ActifryConnectionHolder) AddonManager.getInstance().getAddonForId(getAddonId())
                .getConnectionHolder();
    }

    /***
     * Timer Interface
     */
    @Override
    protected void onTimerFinished() {
        //Send the last timer event
        EventBus.getDefault().post(new TimerEvent(0, getAddonId()));
        //Coming back to Active State
        EventBus.getDefault().postSticky(new RecipeEvent(RecipeEvent.RecipeState.ACTIVE));
        //Change the next step
        this.setStepIndex(Math.min(mStepIndex + 1, mRecipe.getSteps().size() - 1));
        //Refresh the view
        getActifryDashboardContainer().refreshView();
    }

    @Override
    protected void onTimerStarted(long milisec) {
        // Nothing to do here
    }

    @Override
    protected void onTimerTicked(long milliseconds) {
        // Each tick is posted with this holder's addon id. The dashboard's onTimerEvent ignores
        // events for other ids and stores the value so the time survives a pause.
        EventBus.getDefault().post(new TimerEvent(milliseconds, getAddonId()));
    }

    @Override
    public void onApplicationBackground() {
        super.onApplicationBackground();
        this.isAppInForeground = false;
    }

    @Override
    public void onApplicationForeground() {
        super.onApplicationForeground();
        this.isAppInForeground = true;
    }

    @Override
    public void setRecipe(RecipesRecipe recipe) {
      super.setRecipe(recipe);

      WeighingManager.getInstance().loadRecipe(recipe);
  }

    public boolean isAllowingTimerCreation() {
        // Creation is refused only when a timer id already exists while the app is in the
        // background; with no timer, or in the foreground, it is allowed.
        return mTimerId == null || isAppInForeground;
    }

    private void setOnAirAndTimerForStep(RecipesStep actifryStep) {
        // The previous step's timer is destroyed first, so a step change never leaves an old
        // countdown ticking.
        destroyTimer();

        if (actifryStep.getType() != null && actifryStep.getType().getKey() != null) {
            // valueOf throws IllegalArgumentException for a key that is not a STEP_TYPE constant;
            // a null type or key skips the switch entirely.
            final ActifryConstants.STEP_TYPE actifryStepType =
                    ActifryConstants.STEP_TYPE.valueOf(actifryStep.getType().getKey());
            switch (actifryStepType) {
                case COOKING:
                    // The dashboard is reset before the recipe is marked COOKING, so the new step
                    // starts from a clean view.
                    getActifryDashboardContainer().reset();
                    //Set Recipe as ON AIR
                    EventBus.getDefault().postSticky(new RecipeEvent(RecipeEvent.RecipeState.COOKING));

                    // The cooking duration for this appliance group is cast to int. A timer is
                    // created only when it is positive, so a cooking step with no duration runs no
                    // countdown.
                    final int duration = (int) RecipeUtils
                            .getCookingDuration(actifryStep, getActifryConnectionHolder().getApplianceGroup());

                    if (duration > 0) {
                        createCountDownTimer(duration);
                    }

                    break;
                case PREPARATION:
                    //Set Recipe as NOT_ON_AIR
                    EventBus.getDefault().postSticky(new RecipeEvent(RecipeEvent.RecipeState.ACTIVE));
                    getActifryDashboardContainer().setStepPreparation();
                    break;
                default:
                    break;
            }
        }
    }

    private ActifryDashboardContainer getActifryDashboardContainer() {
        // The container is looked up through AddonManager on every call rather than cached, so it
        // follows whatever container the addon currently holds.
        return (ActifryDashboardContainer) AddonManager.getInstance().getAddonForId(getAddonId())
                .getDashboardContainer();
    }
}
