/*
 * Shows the Companion's program, motor speed, temperature, time and alarm indicator in a panel
 * inflated into the base dashboard's specific-widget slot. updateView picks the data source: live
 * status from the appliance when it is ready, and otherwise the parameters of the recipe's current
 * step for the Companion appliance group. During live cooking, the time shown comes from
 * mLastDuration, which sticky TimerEvent posts fill between onStart and onStop and which
 * setStepDuration also sets. The text views exist only after onCreateView, and the refresh paths
 * and the live-status update skip their work while the container is paused.
 */
package com.zensavo.cookeat.companion.dashboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.companion.CompanionMapper;
import com.zensavo.cookeat.companion.ble.beans.Companion;
import com.zensavo.cookeat.companion.ble.beans.CompanionOperationStatus;
import com.zensavo.cookeat.companion.utils.CompanionAlarmUtils;
import com.zensavo.cookeat.companion.utils.CompanionUtils;
import com.zensavo.cookeat.utils.DashboardUtils;
import com.zensavo.cookeat.utils.RecipeUtils;
import com.zensavo.modrecipes.beans.get.RecipesOperation;
import com.zensavo.modrecipes.beans.get.RecipesParameter;
import com.zensavo.modrecipes.events.TimerEvent;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.recipe.sbs.dashboard.AbsDashboardContainer;
import com.zensavo.modrecipes.recipe.sbs.dashboard.DashboardAlertWidget;

import io.realm.RealmList;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This class handles a specific {@link AbsDashboardContainer} for the Companion appliance.
 */
public class CompanionDashboardContainer extends AbsDashboardContainer {
    /**
     * Value displayed by default when no information is currently available for a dashboard containers field
     * Usually, it displays a "-" dash character
     */
    private static final String EMPTY_VALUE = "-";
    /**
     * Last program text put on screen.
     */
    private String mCompanionProgram;
    private TextView mCompanionProgramView;
    private TextView mCompanionSpeedView;
    private TextView mCompanionTemperatureView;
    private TextView mCompanionTimeMinView;

    // Alerts
    private View mAlertStateView;

    /**
     * Kept across updates so that a recipe-tracked refresh can re-apply the mode last chosen by
     * setStepCookingRecipe or setStepCookingManual.
     */
    private STEP_STATE mStepState = STEP_STATE.NONE;
    private String mApplianceGroupId;
    /**
     * Time shown during live cooking, fed by timer events or setStepDuration rather than by the
     * appliance status.
     */
    private long mLastDuration = 0;

    /**
     * NONE is the starting mode; selecting it only resets the base dashboard.
     */
    enum STEP_STATE {
        NONE,
        COOKING_MANUAL,
        COOKING_RECIPE
    }

    CompanionDashboardContainer(long addonId, long recipeHolderId) {
        super(addonId, recipeHolderId);
    }

    void setApplianceGroupId(String applianceGroupId) {
        mApplianceGroupId = applianceGroupId;
    }

    /**
     * Return the appliance name
     */
    @Override
    protected String getApplianceName() {
        return getDashboardContext().getString(R.string.companion_appliance_name);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when a subscriber that is already registered registers again, so a
        // repeated onStart is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unsubscribing before the base stop means no timer event reaches the container during or
        // after it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onStop();
    }

    @Override
    public View onCreateView(Context context) {
        // The base call creates mView, the Companion layout is inflated into its specific-widget
        // container, and the views below are looked up from mView.
        super.onCreateView(context);

        ViewGroup container = (ViewGroup) mView.findViewById(R.id.fl_dashboard_specific_widget_container);
        setSpecificDashboardView(container);
        View.inflate(context, R.layout.content_companion_specific_view, container);

        mCompanionProgramView = (TextView) mView.findViewById(R.id.tv_appliance_operations_companion_program);
        mCompanionSpeedView = (TextView) mView.findViewById(R.id.tv_appliance_operations_companion_speed);
        mCompanionTemperatureView = (TextView) mView.findViewById(R.id.tv_appliance_operations_companion_temperature);
        mCompanionTimeMinView = (TextView) mView.findViewById(R.id.tv_appliance_operations_companion_time_min);

        mAlertStateView = mView.findViewById(R.id.ll_companion_onair_alerts_view);

        return mView;
    }

    @Override
    protected void updateView() {
        super.updateView();

        // The holders and the appliance come from the addon registered under this container's
        // addon id and are cast to the Companion types, so that addon has to be a CompanionAddon.
        AbsAddon absAddon = AddonManager.getInstance().getAddonForId(getAddonId());
        final CompanionRecipeHolder recipeHolder = (CompanionRecipeHolder) absAddon.getRecipeHolder();
        final CompanionConnectionHolder connectionHolder = (CompanionConnectionHolder) absAddon.getConnectionHolder();
        final Companion appliance = (Companion) connectionHolder.getBleAppliance();

        // Ready means live status is available; an idle appliance leaves the displayed values as
        // they were.
        if (appliance.isReady()) {
            if (CompanionUtils.isInIdleState(appliance)) {
                return;
            } else if (appliance.getApplicationVariantId() == null) {
                // No application step: the appliance is shown in manual mode
                setStepState(STEP_STATE.COOKING_MANUAL);
                setOperationInfo(CompanionUtils.createOperationStatus(appliance), CompanionUtils.isKeepingWarm(appliance));
            } else {
                // Operation information is not updated while an alert is shown
                if (mState != AbsDashboardContainer.STATE.ALERT) {
                    setStepState(mStepState); // Use the last step mode
                    setOperationInfo(CompanionUtils.createOperationStatus(appliance), CompanionUtils.isKeepingWarm(appliance));
                }
                // The alarm indicator is refreshed even while an alert blocks the operation info.
                setAlarmRunning(CompanionAlarmUtils.isAlarmRunning(recipeHolder));
            }
        } else {
            RecipesOperation operation;
            RealmList<RecipesParameter> params;
            try {
                // Takes the first Companion operation of the step at the holder's step index; a
                // missing recipe, an out-of-range index or an empty operation list all throw and
                // land in the catch below.
                operation = RecipeUtils.getOperationsForApplianceGroup(recipeHolder.getRecipe().getSteps().get(recipeHolder.getStepIndex()), mApplianceGroupId).get(0);
                params = operation.getParameters();
            } catch (Exception e) {
                // No operation available for the current step: nothing to display
                return;
            }

            String value = RecipeUtils.findParameterValue(params, "SPEED");
            setSpeed(Companion.COMPANION_MOTOR_SPEED.fromParsedStepValue(value));

            value = RecipeUtils.findParameterValue(params, "TEMPERATURE");
            // A temperature of 0 or below is displayed as the dash.
            setTemperature(CompanionUtils.parseIntOrZero(value));

            // Parse duration
            value = RecipeUtils.findParameterValue(params, "DURATION");
            // Step durations are in seconds, so a DURATION of 90 is shown as 90000 ms;
            // mLastDuration is not used on this path.
            setTime(TimeUnit.SECONDS.toMillis(CompanionUtils.parseIntOrZero(value)));

            // The program name depends on both the step's program key and the appliance's
            // Companion type.
            setProgram(Companion.SELECTION.fromParsedStepIdDb(operation.getProgram().getKey(), appliance.getCompanionType()));

            setAlarmRunning(CompanionAlarmUtils.isAlarmRunning(recipeHolder));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTimerEvent(TimerEvent timerEvent) {
        // Sticky events are delivered again on registration, so the addon id filter keeps another
        // addon's timer off this panel; the stored value lets later status updates show the same
        // time.
        if (timerEvent.mAddonId == getAddonId()) {
            mLastDuration = timerEvent.milliseconds;
            setTime(mLastDuration);
        }
    }

    /*
     *  Specific methods
     */
    void refresh() {
        // Nothing is redrawn while paused; updateView reads the current appliance and recipe state
        // whenever it does run.
        if (!mIsPaused) {
            updateView();
        }
    }

    public void setStepDuration(long stepDuration) {
        // Stored even while paused, so the next update shows it.
        this.mLastDuration = stepDuration;
        if (!mIsPaused) {
            updateView();
        }
    }

    void setStepCookingRecipe() {
        // setStepState stores the mode before its pause check, so the mode survives a pause.
        setStepState(STEP_STATE.COOKING_RECIPE);
        if (!mIsPaused) {
            updateView();
        }
    }

    void setStepCookingManual() {
        setStepState(STEP_STATE.COOKING_MANUAL);
        if (!mIsPaused) {
            updateView();
        }
    }

    void setStepDone() {
        // The alert text needs a context, and without one no alert is set.
        if (getDashboardContext() != null) {
            setStepAlert(R.drawable.ic_step_done, getDashboardContext().getString(R.string.companion_dashboardcontainer_step_done_description), false, false);
        }
    }

    void setSmartRecipeAlert() {
        if (getDashboardContext() != null) {
            // Uses the silent alert variant rather than setStepAlert.
            setSilentStepAlert(R.drawable.ic_alerte, getDashboardContext().getString(R.string.companion_dashboardcontainer_appliance_smart), true, false);
        }
    }

    void setStepPreparation() {
        if (getDashboardContext() != null) {
            setSilentStepAlert(R.drawable.ic_preparation, getDashboardContext().getString(R.string.companion_dashboardcontainer_step_preparation_description), true, false);
        }
    }

    void setLidOpenedAlert() {
        if (getDashboardContext() != null) {
            // The appliance name is inserted into the lid-open message.
            setStepAlert(R.drawable.ic_alerte, getDashboardContext().getString(R.string.companion_dashboardcontainer_lid_open, getApplianceName()), true, false);
        }
    }

    boolean isShowingAlert() {
        // Both conditions are needed because the container can be in the alert state for an alert
        // type other than the custom one.
        return (mState == AbsDashboardContainer.STATE.ALERT && mLastAlert == DashboardAlertWidget.ALERT_TYPE.CUSTOM_ALERT);
    }

    private void setProgram(String companionProgram) {
        mCompanionProgram = companionProgram;
        mCompanionProgramView.setText(mCompanionProgram);
    }

    /**
     * Set program from the given Companion selection
     */
    private void setProgram(Companion.SELECTION selection) {
        // Uses the view's context, so onCreateView must have run first.
        mCompanionProgram = CompanionMapper.getProgramName(mView.getContext(), selection);
        mCompanionProgramView.setText(mCompanionProgram);
    }

    /**
     * Set speed, or the empty value when unknown
     */
    private void setSpeed(Companion.COMPANION_MOTOR_SPEED companionSpeed) {
        String text = EMPTY_VALUE;
        if (companionSpeed != null) {
            text = companionSpeed.getReadableName();
        }
        mCompanionSpeedView.setText(text);
    }

    /**
     * Set temperature, or the empty value when not positive
     */
    private void setTemperature(int companionTemperature) {
        CharSequence text = EMPTY_VALUE;
        // Zero and negative values count as unknown; setOperationInfo passes 0 when there is no
        // status.
        if (companionTemperature > 0) {
            text = DashboardUtils.formatDashboardTemperature(mCompanionTemperatureView.getContext(), companionTemperature);
        }
        mCompanionTemperatureView.setText(text);
    }

    /**
     * Set base duration.
     *
     * @param millisSecond duration time
     */
    private void setTime(long millisSecond) {
        // Negative durations are clamped, so -500 ms is displayed as 0.
        if (millisSecond < 0)
            millisSecond = 0;
        CharSequence durationText = DashboardUtils.formatDashboardTime(mCompanionTimeMinView.getContext(), millisSecond);
        mCompanionTimeMinView.setText(durationText);
    }

    private void setAlarmRunning(boolean isRunning) {
        // The indicator is left unchanged when there is no view or the container is paused.
        if (mView != null && !mIsPaused) {
            mAlertStateView.setVisibility(isRunning ? View.VISIBLE : View.GONE);
        }
    }

    /*
     * PRIVATE METHODS
     */

    private void setStepState(STEP_STATE state) {
        // The mode is stored and the base dashboard reset before the pause check, so a paused
        // container still remembers the mode without changing visibility.
        mStepState = state;
        reset();

        if (mIsPaused) {
            return;
        }

        switch (state) {
            case COOKING_MANUAL:
                // Only manual mode makes the specific panel visible here.
                getSpecificDashboardView().setVisibility(View.VISIBLE);
                showManualMode();
                break;

            case COOKING_RECIPE:
                showRecipeMode();
                break;

            default:
                break;
        }
    }

    /**
     * Updates displayed operation status.
     */
    private void setOperationInfo(CompanionOperationStatus operationStatus, boolean keelWarm) {
        // Returns early without a view or while paused, leaving the previous values on screen.
        if (mView == null || mIsPaused) {
            return;
        }

        // Without a status, every field falls back: unknown program, motor off, the dash for
        // temperature and a zero time.
        if (operationStatus == null) {
            setProgram(Companion.SELECTION.UNKNOWN);
            setSpeed(Companion.COMPANION_MOTOR_SPEED.OFF);
            setTemperature(0);
            setTime(0);
            return;
        }

        // Keeping warm replaces the program name with a fixed label.
        if (keelWarm) {
            setProgram(getDashboardContext().getString(R.string.companion_dashboardcontainer_keepwarm_label));
        } else {
            setProgram(operationStatus.getSelection());
        }

        setSpeed(operationStatus.getMotorSpeed());
        setTemperature(operationStatus.getTemperature());
        // The time comes from mLastDuration, not from the status.
        setTime(mLastDuration);
    }

    private void showManualMode() {
        // Hides the transfer, alert and no-recipe widgets and the step indicator, and replaces the
        // recipe title with the manual-mode title.
        mDashboardTransferWidget.setVisibility(View.GONE);
        mDashboardAlertWidget.setVisibility(View.GONE);
        mDashboardNoRecipeWidget.setVisibility(View.GONE);

        mRecipeTitleView.setVisibility(View.VISIBLE);
        mStepIndicatorView.setVisibility(View.GONE);
        mRecipeTitleView.setText(mRecipeTitleView.getContext().getString(R.string.common_dashboardcontainer_manual_mode_title));
    }

    private void showRecipeMode() {
        // Shows the step indicator and leaves the title text unchanged.
        mDashboardTransferWidget.setVisibility(View.GONE);
        mDashboardAlertWidget.setVisibility(View.GONE);
        mDashboardNoRecipeWidget.setVisibility(View.GONE);

        mRecipeTitleView.setVisibility(View.VISIBLE);
        mStepIndicatorView.setVisibility(View.VISIBLE);
    }
}
