package com.zensavo.cookeat.actifry.dashboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.actifry.ActifryConstants;
import com.zensavo.cookeat.actifry.ble.beans.Actifry;
import com.zensavo.cookeat.actifry.utils.ActifryParameters;
import com.zensavo.cookeat.utils.DashboardUtils;
import com.zensavo.modrecipes.beans.get.RecipesStep;
import com.zensavo.modrecipes.events.TimerEvent;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.recipe.sbs.dashboard.AbsDashboardContainer;
import com.zensavo.modrecipes.recipe.sbs.dashboard.DashboardAlertWidget;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A custom dashboard for the Actifry. This uses the AbsDashboardContainer class to encapsulate the
 * content that is common between all the appliances, but this class takes care of adding the
 * view with the specific Actifry stuff.
 */
public class ActifryDashboardContainer extends AbsDashboardContainer {

  /**
   * Enum Used to Help view depending on Actifry state
   */
  private enum ACTIFRY_MODE {
    NOT_CONNECTED,
    CONNECTED,
    RECIPE_IN_PROGRESS,
    GENIUS_WITH_PROGRAM,
    GENIUS_MANUAL
  }

  //LinearLayout part to Show, hide any value
  private LinearLayout mLlActifryBrewingStatus;
  private LinearLayout mLlActifryTemperature;
  private LinearLayout mLlActifryTime;

  private LinearLayout mLlActifryProgramIcon;

  private TextView mTvActifryBrewingStatus;
  private TextView mTvActifryProgram;
  private TextView mTvActifryTemperature;
  private TextView mTvActifryTime;

  private ImageView mIvActifryProgramIcon;

  //Last stored duration, to keep in case of pause
  private long mLastDuration = 0;

  /**
   * Constructor.
   *
   * @param addonId The addon ID.
   */
  ActifryDashboardContainer(long addonId, long recipeHolderId) {
    super(addonId, recipeHolderId);
  }

  @Override protected String getApplianceName() {
    return getDashboardContext().getString(R.string.actifry_appliance_name);
  }

  @Override public void onStart() {
    super.onStart();
    // EventBus throws if the same subscriber registers twice, and onStart can run again on the
    // same instance, so registration is guarded.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override public void onStop() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onStop();
  }

  @Override public View onCreateView(final Context context) {
    super.onCreateView(context);
    final ViewGroup specificView =
        (ViewGroup) mView.findViewById(R.id.fl_dashboard_specific_widget_container);
    // The Actifry layout is attached inside the shared container first; the lookups below search
    // mView and would get null if this ran after them.
    View.inflate(context, R.layout.content_actifry_specific_view, specificView);
    setSpecificDashboardView(specificView);

    //Retrieve Linear Layout
    mLlActifryBrewingStatus =
        (LinearLayout) mView.findViewById(R.id.ll_dashboard_actifry_brewing_status);
    mLlActifryTemperature =
        (LinearLayout) mView.findViewById(R.id.ll_dashboard_actifry_temperature);
    mLlActifryTime = (LinearLayout) mView.findViewById(R.id.ll_dashboard_actifry_time);

    mLlActifryProgramIcon =
        (LinearLayout) mView.findViewById(R.id.ll_dashboard_actifry_program_icon);

    //Retrieve TextView
    mTvActifryProgram = (TextView) mView.findViewById(R.id.tv_dashboard_actifry_program);
    mTvActifryBrewingStatus =
        (TextView) mView.findViewById(R.id.tv_dashboard_actifry_brewing_status);
    mTvActifryTemperature = (TextView) mView.findViewById(R.id.tv_dashboard_actifry_temperature);
    mTvActifryTime = (TextView) mView.findViewById(R.id.tv_dashboard_actifry_time);

    mIvActifryProgramIcon = (ImageView) mView.findViewById(R.id.iv_dashboard_actifry_program_icon);

    return mView;
  }

  /**
   * Change the state of the view depending of the state of the Actifry Connection/Recipe state
   */
  @Override protected void updateView() {
    super.updateView();
    // These casts assume the addon for this id was built with Actifry holders; any other addon
    // type fails here with ClassCastException.
    final AbsAddon actifryAddon = AddonManager.getInstance().getAddonForId(getAddonId());
    final ActifryRecipeHolder recipeHolder = (ActifryRecipeHolder) actifryAddon.getRecipeHolder();
    final ActifryConnectionHolder connectionHolder =
        (ActifryConnectionHolder) actifryAddon.getConnectionHolder();
    final Actifry actifry = (Actifry) connectionHolder.getBleAppliance();

    //Retrieve parameters from the current step (no step if the recipe is not started)
    RecipesStep step = null;
    if (recipeHolder.isRecipeStarted()) {
      step = recipeHolder.getRecipe().getSteps().get(recipeHolder.getStepIndex());
    }

    final ActifryParameters parameters = ActifryParameters.createActifryParameters(step,
        connectionHolder.getApplianceGroup());
    final String tempString = parameters.getTemperature();
    // A missing or non-numeric temperature falls back to 0, e.g. "180" gives 180, while null or ""
    // gives 0.
    int temperatureInt = 0;
    try {
      temperatureInt = Integer.parseInt(tempString);
    } catch (Exception ignored) {
    }

    //Get the state of the bladespeed to determine the state of the brewing ( working/not working )
    boolean bladeSpeedPositive = false;
    if (actifry.isReady()) {
      // The appliance reports seconds and the dashboard works in milliseconds, e.g. 90 s becomes
      // 90000 ms. When the appliance is not ready, the last known duration is kept.
      mLastDuration = TimeUnit.SECONDS.toMillis(actifry.getTotalRemainingTime());
      bladeSpeedPositive = actifry.getBladeSpeed() > 0;
    }

    // The no-recipe widget is swapped for the Actifry view only when nothing else (pause or alert)
    // owns the dashboard and the appliance still has time remaining.
    if (!mIsPaused && mState == STATE.NONE &&
        actifry != null && actifry.isReady() && actifry.getTotalRemainingTime() > 0) {
      mDashboardNoRecipeWidget.setVisibility(View.GONE);
      getSpecificDashboardView().setVisibility(View.VISIBLE);
    }

    //Determining Appliance state, by default we consider that there is no connection
    ACTIFRY_MODE mode = ACTIFRY_MODE.NOT_CONNECTED;

    //If connected to the actifry we show more information than for "no connection"
    if (actifry.isReady()) {
      mode = ACTIFRY_MODE.CONNECTED;
    }

    //If the recipe is started we show information depending of the operation
    if (recipeHolder.isRecipeStarted()
        && ActifryConstants.GeniusPrograms.isValidEnum(parameters.getProgramId())) {
      mode = ACTIFRY_MODE.GENIUS_WITH_PROGRAM;
      if (ActifryConstants.GeniusPrograms.isGeniusManualMode(parameters.getProgramId())) {
        mode = ACTIFRY_MODE.GENIUS_MANUAL;
      }
    }

    //Apply information depending of the state
    if (getDashboardContext() != null && !mIsPaused) {
      //Temperature text is always set even if 0
      mTvActifryTemperature.setText(
          DashboardUtils.formatDashboardTemperature(getDashboardContext(), temperatureInt));

      mTvActifryBrewingStatus.setText(getDashboardContext().getString(
          bladeSpeedPositive ? R.string.actifry_dashboardcontainer_brewing_active_label
              : R.string.actifry_dashboardcontainer_brewing_inactive_label));

      //Program if a program is selected show it, else show default messages depending of the
      // state of the
      // actifry
      if (!TextUtils.isEmpty(parameters.getProgramName())) {
        mTvActifryProgram.setText(parameters.getProgramName());
      } else if (actifry.isReady() && actifry.isPauseCooking()) {
        mTvActifryProgram.setText(R.string.actifry_dashboardcontainer_cookinginpreparation_label);
      } else {
        mTvActifryProgram.setText(R.string.actifry_dashboardcontainer_cookinginprogress_label);
      }

      //Program icon for genius mode
      if (mode == ACTIFRY_MODE.GENIUS_WITH_PROGRAM) {
        // valueOf cannot fail here, because this mode is set only after isValidEnum accepted the
        // same program id.
        mIvActifryProgramIcon.setImageResource(
            ActifryConstants.GeniusPrograms.valueOf(parameters.getProgramId())
                .getIconDrawableResId());
      }
    }

    // This runs outside the pause check, so the stored duration is still shown while paused.
    updateTimerText(mLastDuration);

    setWidgetVisibility(mode);
  }

  @Override protected void setAlert(DashboardAlertWidget.ALERT_TYPE alertType) {
    // A sticky custom alert on screen is re-applied instead of being replaced, so it stays until
    // the state leaves ALERT.
    if (mState == STATE.ALERT
        && mLastAlert != null
        && mLastAlert == DashboardAlertWidget.ALERT_TYPE.CUSTOM_STICKY_ALERT) {
      setAlert(mLastAlert, false);
    } else {
      super.setAlert(alertType);
    }
  }

  /**
   * Change Visibility of segment depending of the Actifry mode
   */
  private void setWidgetVisibility(ACTIFRY_MODE mode) {
    // While paused, the current visibility is left untouched.
    if (mIsPaused) {
      return;
    }

    switch (mode) {
      case NOT_CONNECTED:
        mLlActifryProgramIcon.setVisibility(View.GONE);
        mLlActifryBrewingStatus.setVisibility(View.GONE);
        mLlActifryTemperature.setVisibility(View.GONE);
        mLlActifryTime.setVisibility(View.VISIBLE);
        break;
      case CONNECTED:
        mLlActifryProgramIcon.setVisibility(View.GONE);
        mLlActifryBrewingStatus.setVisibility(View.VISIBLE);
        mLlActifryTemperature.setVisibility(View.GONE);
        mLlActifryTime.setVisibility(View.VISIBLE);
        break;
      case RECIPE_IN_PROGRESS:
      case GENIUS_MANUAL:
        mLlActifryProgramIcon.setVisibility(View.GONE);
        mLlActifryBrewingStatus.setVisibility(View.GONE);
        mLlActifryTemperature.setVisibility(View.VISIBLE);
        mLlActifryTime.setVisibility(View.VISIBLE);
        break;
      case GENIUS_WITH_PROGRAM:
        mLlActifryProgramIcon.setVisibility(View.VISIBLE);
        mLlActifryBrewingStatus.setVisibility(View.GONE);
        mLlActifryTemperature.setVisibility(View.GONE);
        mLlActifryTime.setVisibility(View.VISIBLE);
        break;
    }
  }

  /*************************** EVENT METHODS ***************************/

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTimerEvent(TimerEvent event) {
    // Timer events are posted for every addon, so only events carrying this dashboard's id are
    // used.
    if (event.mAddonId == getAddonId()) {
      // The value is stored so updateView can redraw it, including after a pause.
      mLastDuration = event.milliseconds;
      updateTimerText(mLastDuration);
    }
  }

  void setStepPreparation() {
    if (getDashboardContext() != null) {
      setSilentStepAlert(R.drawable.ic_preparation,
          getDashboardContext().getString(
              R.string.actifry_dashboardcontainer_step_preparation_description), true, false);
    }
  }

  private void updateTimerText(long milliseconds) {
    // Timer events can arrive before onCreateView has bound the views or when no context is
    // available.
    if (mTvActifryTime != null && getDashboardContext() != null) {
      final String timer =
          DashboardUtils.formatDashboardTime(getDashboardContext(), milliseconds);
      mTvActifryTime.setText(timer);
    }
  }
}
