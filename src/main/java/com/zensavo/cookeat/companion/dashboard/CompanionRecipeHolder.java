/*
 * Runs a step-by-step recipe against one companion appliance, found among the BLE appliances when
 * the recipe constructor runs. When the recipe starts, it builds one CompanionStepInformation per
 * step, holding that step's operations, actions and alarms. On each step change it sends those
 * actions and alarms through the connection holder and sets the dashboard to a cooking countdown,
 * a preparation state or a smart-recipe alert. Alarms are local countdown timers kept in
 * mAlarmTimers by alarm key. The alarm listener drops a finished timer from that map and shows the
 * alarm message, and computeTimerAlarmState reads the map to pick each step's alarm state.
 * onRecipeStarted must run before step changes, because it is the only place that fills mStepData.
 */
package com.zensavo.cookeat.companion.dashboard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.companion.CompanionMapper;
import com.zensavo.cookeat.companion.ble.beans.Companion;
import com.zensavo.cookeat.companion.ble.beans.CompanionAction;
import com.zensavo.cookeat.companion.ble.beans.CompanionAlarm;
import com.zensavo.cookeat.companion.ble.beans.CompanionOperationComponent;
import com.zensavo.cookeat.companion.ble.beans.CompanionStepInformation;
import com.zensavo.cookeat.companion.utils.CompanionAlarmUtils;
import com.zensavo.cookeat.companion.utils.CompanionUtils;
import com.zensavo.cookeat.utils.CLog;
import com.zensavo.cookeat.utils.RecipeUtils;
import com.zensavo.cookeat.utils.Utils;
import com.zensavo.cookeat.weighing.WeighingHelper;
import com.zensavo.cookeat.weighing.manager.WeighingIngredientProvider;
import com.zensavo.cookeat.weighing.manager.WeighingManager;
import com.zensavo.cookeat.weighing.utils.WeighingUtils;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.modrecipes.beans.get.RecipesOperation;
import com.zensavo.modrecipes.beans.get.RecipesParameter;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesStep;
import com.zensavo.modrecipes.events.RecipeEvent;
import com.zensavo.modrecipes.events.TimerEvent;
import com.zensavo.modrecipes.recipe.sbs.adapter.StatefulStep;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsRecipeHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modtimer.GSTimerDoesNotExistException;
import com.zensavo.modtimer.GSTimerEngine;
import com.zensavo.modtimer.GSTimerManager;
import com.zensavo.modtimer.interfaces.GSTimerInterface;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class CompanionRecipeHolder extends AbsRecipeHolder {

    private static final String TAG = "CompanionRecipeHolder";

    private static final String DOMAIN = "PRO_COM";

    /**
     * Stays null until setApplianceGroupId is called. While it is null, getApplicationInformation
     * returns null and initAllStepsInformation leaves mStepData as it was.
     */
    private String mApplianceGroupId = null;

    /**
     * Indexed like mRecipe.getSteps() and by mStepIndex, so it only lines up with the recipe after
     * initAllStepsInformation has rebuilt it.
     */
    private List<CompanionStepInformation> mStepData;

    /**
     * Several branches check isReady() on this object, for example to decide whether local alarms
     * are scheduled and whether the dashboard is reset.
     */
    private Companion mCompanion;

    private GSTimerInterface mTimerAlarmInterface;
    /**
     * Maps an alarm key to its timer id. An entry is removed when its timer finishes, is
     * cancelled, or is unknown to the timer manager. An empty map is what lets
     * computeTimerAlarmState report TRIGGERED.
     */
    private Map<String, UUID> mAlarmTimers = new HashMap<>();

    /**
     * Read only by isAllowingTimerCreation.
     */
    private boolean isAppInForeground = true;
    private final WeighingIngredientProvider mWeighingIngredientProvider = new WeighingIngredientProvider();

    /**
     * This constructor does not look up mCompanion and registers no timer listeners; only the
     * recipe constructor does both.
     */
    public CompanionRecipeHolder(long addonId) {
        super(addonId);
        mStepData = new ArrayList<>();
    }

    public CompanionRecipeHolder(long addonId, RecipesRecipe recipe) {
        super(addonId, recipe);
        mStepData = new ArrayList<>();
        // Takes the first appliance that advertises the companion service and throws when there is
        // none, so this constructor needs a known companion. The cast assumes that appliance is a
        // Companion.
        List<GSBleAppliance> bleAppliances = GSBleManager.getInstance().getBleAppliances(Companion.APPLIANCE_SERVICE_UUID);
        GSBleAppliance companion = bleAppliances.isEmpty() ? null : bleAppliances.get(0);

        if (companion == null) {
            throw new RuntimeException("Companion cannot be null on CompanionRecipeHolder creation!");
        }

        mCompanion = (Companion) companion;

        // Registers both the alarm listener and the inherited step timer listener. Only the alarm
        // listener is removed later, in onApplicationBackground and onRemoved.
        mTimerAlarmInterface = createAlarmListener();
        GSTimerManager.getInstance().register(mTimerAlarmInterface);
        GSTimerManager.getInstance().register(mTimerInterface);
    }

    public void setApplianceGroupId(String applianceGroupId) {
        mApplianceGroupId = applianceGroupId;
    }

    /**
     * Looked up through AddonManager on every call, so an addon with this id must be registered
     * and must hold a companion connection holder, or the cast fails.
     */
    private CompanionConnectionHolder getConnectionHolder() {
        return (CompanionConnectionHolder) AddonManager.getInstance().getAddonForId(getAddonId()).getConnectionHolder();
    }

    private CompanionDashboardContainer getDashboardContainer() {
        return (CompanionDashboardContainer) AddonManager.getInstance().getAddonForId(getAddonId()).getDashboardContainer();
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }

    @Override
    public void onStepIndexChanged(RecipesStep step) {
        // Stale timers from the previous step are cancelled first so they cannot fire during the
        // new step. When the companion is not ready, the new step's alarms are then scheduled
        // locally.
        cancelAllAlarmTimers();
        if (!mCompanion.isReady()) {
            initStepAlarms(mStepIndex);
        }
        List<CompanionAction> stepActions = mStepData.get(mStepIndex).getStepActions();
        // The alarm map's values are copied into a list, the form sendOperations takes.
        List<CompanionAlarm> stepAlarms = new ArrayList<>(mStepData.get(mStepIndex).getStepAlarms().values());
        getConnectionHolder().sendOperations(mRecipe, mStepIndex, stepActions, stepAlarms);
        // A step with multi-operation actions on a companion that is not ready gets only the
        // smart-recipe alert and no step timer or dashboard step state.
        if (!mCompanion.isReady() && CompanionUtils.isMultiOperationActions(stepActions)) {
            getDashboardContainer().setSmartRecipeAlert();
        } else {
            setOnAirAndTimerForStep(step);
        }
    }

    @Override
    public void onRecipeStarted() {
        super.onRecipeStarted();
        // Must run before the lines below, which index mStepData with mStepIndex.
        initAllStepsInformation(mRecipe);
        List<CompanionAction> stepActions = mStepData.get(mStepIndex).getStepActions();
        List<CompanionAlarm> stepAlarms = new ArrayList<>(mStepData.get(mStepIndex).getStepAlarms().values());
        // The start command is sent with step index 0, while the actions and alarms come from the
        // entry at mStepIndex.
        getConnectionHolder().startRecipe(mRecipe, 0, stepActions, stepAlarms);
        if (!mCompanion.isReady()) {
            initStepAlarms(mStepIndex);
        }

        if (mStepIndex >= 0 && mRecipe != null) {
            RecipesStep step = mRecipe.getSteps().get(mStepIndex);
            List<RecipesOperation> operations = mStepData.get(mStepIndex).getStepOperation();
            // This check uses the step's operations and the companion type, whereas
            // onStepIndexChanged tests the step's actions.
            if (!mCompanion.isReady() && CompanionUtils.isMultiOperationActions(operations, mCompanion.getCompanionType())) {
                getDashboardContainer().setSmartRecipeAlert();
            } else {
                setOnAirAndTimerForStep(step);
            }
        }


    }

    private void initStepAlarms(int stepIndex) {
        Map<String, CompanionAlarm> alarms = mStepData.get(stepIndex).getStepAlarms();
        for (String key : alarms.keySet()) {
            // A worked case: a step lasting 600 s with an alarm countdown of 60 gives 600 - 61 =
            // 539 s until the local timer fires. A result of 0 or less schedules nothing. The cast
            // to int truncates the value.
            int alarmTime = (int) (CompanionUtils.getStepDuration(mStepData.get(stepIndex).getStep(), mApplianceGroupId) - (alarms.get(key).getCountDownTime() + 1));
            if (alarmTime > 0) {
                scheduleAlarmTimer(key, alarms.get(key), alarmTime);
            }
        }
    }

    @Override
    protected void onRecipeFinished() {
        // Cancels the local alarms and sends the appliance a reset operation. The dashboard is
        // reset only when the companion is not ready.
        super.onRecipeFinished();
        cancelAllAlarmTimers();
        getConnectionHolder().sendResetOperation();
        if (!mCompanion.isReady()) {
            getDashboardContainer().reset();
        }
    }

    @Override
    public SpannableStringBuilder getApplicationInformation(Context context, int stepIndex) {
        if (mApplianceGroupId == null) {
            return null;
        }
        List<RecipesOperation> operationForCompanion = RecipeUtils.getOperationsForApplianceGroup(mRecipe.getSteps().get(stepIndex), mApplianceGroupId);
        if (operationForCompanion == null || operationForCompanion.isEmpty()) {
            return null; // The step doesn't required companion
        }

        SpannableStringBuilder applicationInfo = new SpannableStringBuilder();

        if (CompanionUtils.isMultiOperationActions(operationForCompanion, mCompanion.getCompanionType())) {
            applicationInfo.append(context.getString(R.string.common_recipedetail_sbs_appliance_smart_step));
            return applicationInfo;
        }

        RealmList<RecipesParameter> parameters;
        String mode;
        // Any exception while reading the first operation, such as a null program, marks the step
        // as invalid.
        try {
            RecipesOperation programOperation = operationForCompanion.get(0);
            parameters = programOperation.getParameters();
            // The program key is mapped with COMPANION_TYPE.UNKNOWN, not with mCompanion's type.
            mode = CompanionMapper.getProgramName(context, Companion.SELECTION.fromParsedStepIdDb(programOperation.getProgram().getKey(), Companion.COMPANION_TYPE.UNKNOWN));
        } catch (Exception e) {
            return null; // The companion step is invalid
        }

        String speed = RecipeUtils.findParameterValue(parameters, "SPEED");
        String temperature = RecipeUtils.findParameterValue(parameters, "TEMPERATURE");
        String duration = RecipeUtils.findParameterValue(parameters, "DURATION");

        applicationInfo.append(Utils.createLabelAndBoldValue(context, R.string.common_recipedetail_sbs_appliance_mode, mode));
        applicationInfo.append("\n");
        // Records whether a value has already been appended, so a " | " separator goes only
        // between present values.
        boolean hasInfo = false;
        if (!TextUtils.isEmpty(duration)) {
            applicationInfo.append(Utils.createLabelAndBoldValue(context,
                    R.string.common_recipedetail_sbs_appliance_duration, RecipeUtils.formatDuration(context, duration)));
            hasInfo = true;
        }
        if (!TextUtils.isEmpty(speed)) {
            if (hasInfo) {
                applicationInfo.append(" | ");
            }
            applicationInfo.append(Utils.createLabelAndBoldValue(context,
                    R.string.companion_recipedetail_sbs_appliance_speed, speed));
            hasInfo = true;
        }
        if (!TextUtils.isEmpty(temperature)) {
            if (hasInfo) {
                applicationInfo.append(" | ");
            }
            applicationInfo.append(Utils.createLabelAndBoldValue(context,
                    R.string.common_recipedetail_sbs_appliance_temperature, RecipeUtils.formatTemperature(context, temperature)));
        }

        return applicationInfo;
    }

    @Override
    public boolean shouldShowWeighingButton(int stepIndex) {
        // Depends only on a kitchen scale being available and the step having a weighable
        // ingredient, not on the companion.
        final RecipesStep step = mRecipe.getSteps().get(stepIndex);
        return WeighingHelper.hasKitchenScale() && WeighingUtils.hasWeightibleIngredient(step);
    }

    @Override
    public void onApplicationBackground() {
        super.onApplicationBackground();
        // Only the alarm listener is detached; the step timer listener stays registered.
        GSTimerManager.getInstance().unregister(mTimerAlarmInterface);
        isAppInForeground = false;
    }

    @Override
    public void onApplicationForeground() {
        super.onApplicationForeground();
        GSTimerManager.getInstance().register(mTimerAlarmInterface);
        isAppInForeground = true;
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        // Unregisters the alarm listener only.
        GSTimerManager.getInstance().unregister(mTimerAlarmInterface);
    }

    @Override
    protected void onTimerStarted(long duration) {
        // Timer events carry the addon id, so subscribers can tell which addon's timer they refer
        // to.
        EventBus.getDefault().post(new TimerEvent(duration, getAddonId()));
    }

    @Override
    protected void onTimerFinished() {
        // On finish, a zero-duration timer event is posted, then a sticky ACTIVE recipe state, and
        // the dashboard marks the step done.
        EventBus.getDefault().post(new TimerEvent(0, getAddonId()));
        EventBus.getDefault().postSticky(new RecipeEvent(RecipeEvent.RecipeState.ACTIVE));
        getDashboardContainer().setStepDone();
    }

    @Override
    protected void onTimerTicked(long duration) {
        EventBus.getDefault().post(new TimerEvent(duration, getAddonId()));
    }

    @Override
    protected StatefulStep.TimerAlarmState computeTimerAlarmState(int stepIndex, int currentStepIndex) {
        StatefulStep.TimerAlarmState state = StatefulStep.TimerAlarmState.UNAVAILABLE;

        if (mStepData == null || mStepData.isEmpty()) {
            return state;
        }

        // Assumes stepIndex is within mStepData; a non-empty list with fewer entries than steps
        // would throw here.
        final CompanionStepInformation stepInfo = mStepData.get(stepIndex);
        // Check if current step
        if (isRecipeStarted() && stepIndex == currentStepIndex && !mCompanion.isReady() && !CompanionUtils.isMultiOperationActions(stepInfo.getStepActions())) {
            if (!stepInfo.getStepAlarms().isEmpty()) {
                // step has an alarm
                if (isAlarmRunning()) {
                    state = StatefulStep.TimerAlarmState.RUNNING;
                } else {
                    if (mAlarmTimers.isEmpty()) {
                        state = StatefulStep.TimerAlarmState.TRIGGERED;
                    } else {
                        state = StatefulStep.TimerAlarmState.ENABLED;
                    }
                }
            }
        }
        // Check if not the current step
        else if (isRecipeStarted() && !mCompanion.isReady() && !CompanionUtils.isMultiOperationActions(stepInfo.getStepActions())) {
            if (!stepInfo.getStepAlarms().isEmpty()) {
                state = StatefulStep.TimerAlarmState.DISABLED;
            }
        }
        return state;
    }

    @Override
    public void updateTimer(long currentCount, boolean isRunning, boolean isPaused) {
        super.updateTimer(currentCount, isRunning, isPaused);
        // Posts only while a step timer exists. currentCount is taken as seconds and converted, so
        // 90 becomes 90000 ms.
        if (mTimerId != null) {
            EventBus.getDefault().postSticky(new TimerEvent(TimeUnit.SECONDS.toMillis(currentCount), getAddonId()));
        }
    }

    @Override
    public void setRecipe(RecipesRecipe recipe) {
        super.setRecipe(recipe);
        // Also hands the recipe to the weighing manager, so weighing follows the recipe that is
        // set.
        WeighingManager.getInstance().loadRecipe(recipe);
    }


    /**
     * Counts both RUNNING and PAUSE as running. An id the manager no longer knows is logged and
     * counts as not running.
     */
    public boolean isAlarmRunning() {
        for (UUID timer : mAlarmTimers.values()) {
            boolean isTimerRunning = false;
            try {
                GSTimerEngine.STATE timerState = GSTimerManager.getInstance().getState(timer);
                isTimerRunning = timerState == GSTimerEngine.STATE.RUNNING
                        || timerState == GSTimerEngine.STATE.PAUSE;
            } catch (GSTimerDoesNotExistException e) {
                CLog.e(TAG + " Timer does not exists !");
            }
            if (isTimerRunning) {
                return true;
            }
        }
        return false;
    }

    public void onTimeAlarmChanged(@NonNull String key, @NonNull Companion companion, int newAlarmCountdown) {
        // Ignores the call when there is no step data or mStepIndex is outside it, for example -1
        // after resetRecipeHolder.
        if (mStepData.isEmpty() || mStepIndex < 0 || mStepIndex >= mStepData.size()) {
            return;
        }
        CompanionAlarm companionAlarm = mStepData.get(mStepIndex).getStepAlarms().get(key);
        if (companionAlarm != null) {
            // -1 means the alarm was canceled
            if (newAlarmCountdown == -1 || newAlarmCountdown == 0) {
                cancelAlarmTimer(key);
            } else if (companion.getTimeDisplayed() > newAlarmCountdown + 1) {
                scheduleAlarmTimer(key, companionAlarm, companion.getTimeDisplayed() - (newAlarmCountdown + 1));
            }
        }
    }

    public void onTimeAlarmStateChanged(String key, Companion companion, Companion.COMPANION_ALARM_STATE newAlarmState) {
        // The local alarm is dropped only when the companion is ready and the new alarm state is
        // inactive.
        if (companion.isReady() && !newAlarmState.isActive()) {
            cancelAlarmTimer(key);
        }
    }

    public CompanionStepInformation getCurrentStepInfo() {
        // Throws IndexOutOfBoundsException when mStepIndex is -1 or past the step data.
        return mStepData.get(mStepIndex);
    }

    /**
     * Creates a countdown timer, with a notification carrying the alarm message, when the key has
     * none. Otherwise it resets the existing timer's count. If the manager does not know the
     * stored id, the mapping is dropped and no new timer is created.
     */
    private void scheduleAlarmTimer(String key, CompanionAlarm alarm, int time) {
        UUID timerId = mAlarmTimers.get(key);
        if (timerId == null) {
            timerId = GSTimerManager.getInstance().createTimer(GSTimerEngine.TYPE.COUNTDOWNTIMER, TimeUnit.SECONDS.toMillis(time),
                    mTimerNotificationInterface.createTimerNotification(mRecipe, mStepIndex, alarm.getMessage()));
            mAlarmTimers.put(key, timerId);
        } else {
            try {
                GSTimerManager.getInstance().setCurrentCount(timerId, TimeUnit.SECONDS.toMillis(time));
            } catch (GSTimerDoesNotExistException e) {
                CLog.e("CompanionRecipeHolder", "update timer : No timer linked to this id : " + mTimerId);
                mAlarmTimers.remove(key);
            }
        }
    }

    private void cancelAlarmTimer(String key) {
        UUID timerId = mAlarmTimers.get(key);
        if (timerId != null) {
            // Each destroy is bracketed by registering a listener from createFakeTimerInterface
            // and unregistering it afterwards; keep that order.
            final GSTimerInterface fakeInteface = createFakeTimerInterface();
            GSTimerManager.getInstance().register(fakeInteface);
            GSTimerManager.getInstance().destroyTimer(timerId);
            GSTimerManager.getInstance().unregister(fakeInteface);
            mAlarmTimers.remove(key);
        }
    }

    public void cancelAllAlarmTimers() {

        final GSTimerInterface fakeInteface = createFakeTimerInterface();
        GSTimerManager.getInstance().register(fakeInteface);
        for (UUID timerId : mAlarmTimers.values()) {
            GSTimerManager.getInstance().destroyTimer(timerId);
        }
        GSTimerManager.getInstance().unregister(fakeInteface);
        mAlarmTimers.clear();

        // After the timers are destroyed, every stateful step falls back to UNAVAILABLE until
        // refreshSteps recomputes the states.
        for (StatefulStep step : mStatefulSteps) {
            step.setTimerAlarmState(StatefulStep.TimerAlarmState.UNAVAILABLE);
        }

        getDashboardContainer().refreshView();
        refreshSteps();
    }

    /**
     * Restarts every tracked alarm timer and keeps the key-to-id mapping unchanged.
     */
    public void startAllAlarmTimers() {

        final GSTimerInterface fakeInteface = createFakeTimerInterface();
        GSTimerManager.getInstance().register(fakeInteface);
        for (UUID timerId : mAlarmTimers.values()) {
            GSTimerManager.getInstance().restart(timerId);
        }
        GSTimerManager.getInstance().unregister(fakeInteface);

        getDashboardContainer().refreshView();
    }

    /**
     * Pauses the timers without refreshing the dashboard or the steps.
     */
    public void pauseAllAlarmTimers() {

        final GSTimerInterface fakeInterface = createFakeTimerInterface();
        GSTimerManager.getInstance().register(fakeInterface);
        for (UUID timerId : mAlarmTimers.values()) {
            GSTimerManager.getInstance().pause(timerId);
        }
        GSTimerManager.getInstance().unregister(fakeInterface);
    }

    private GSTimerInterface createAlarmListener() {
        // Builds one listener lazily and caches it in the field, so repeated calls return the same
        // instance. Only the finish callback does work.
        if (mTimerAlarmInterface == null) {
            mTimerAlarmInterface = new GSTimerInterface() {
                @Override
                public void onTimerStart(@NonNull UUID timerID, long startTime) {
                    // Do nothing here
                }

                @Override
                public void onTimerStop(@NonNull UUID timerID) {
                    // Do nothing here
                }

                @Override
                public void onTimerFinish(@NonNull UUID timerID) {
                    String keyToRemove = null;
                    // Finds the alarm key whose stored timer id is the finished one. A timer not
                    // in the map, such as the step timer, only triggers the refresh at the end.
                    for (String key : mAlarmTimers.keySet()) {
                        if (mAlarmTimers.get(key) == timerID) {
                            keyToRemove = key;
                            break;
                        }
                    }
                    if (keyToRemove != null) {
                        if (keyToRemove != null) {
                            mAlarmTimers.remove(keyToRemove);
                        }
                        // Once the last alarm has finished, the current step is marked TRIGGERED,
                        // which matches the empty-map rule in computeTimerAlarmState.
                        if (mAlarmTimers.isEmpty()) {
                            // No more alarm to trigger, change the alarm state
                            mStatefulSteps.get(mStepIndex).setTimerAlarmState(StatefulStep.TimerAlarmState.TRIGGERED);
                        }
                        // The message comes from the current step's alarms, so an alarm from
                        // another step shows no warning.
                        final CompanionAlarm alarm = mStepData.get(mStepIndex).getStepAlarms().get(keyToRemove);
                        if (alarm != null) {
                            getDashboardContainer().setAlarmWarning(alarm.getMessage());
                        }
                    }
                    refreshSteps();
                }

                @Override
                public void onTimerTick(@NonNull UUID timerID, long currentCount) {
                    // Do nothing here
                }

                @Override
                public void onTimerPause(@NonNull UUID timerID) {
                    // Do nothing here
                }
        };}
        return mTimerAlarmInterface;

    }

    private void setOnAirAndTimerForStep(RecipesStep step) {
        // The previous step timer is always destroyed, even for step types that create no new one.
        destroyTimer();
        if (step.getType() != null && step.getType().getKey() != null) {
            switch (step.getType().getKey()) {
                case "COOKING":
                    long timeOfDayRecipe = getConnectionHolder().getCompanionTime();
                    // The companion's reported time is used unless it is -1, in which case the
                    // step duration computed from its operations is used instead.
                    createCountDownTimer(timeOfDayRecipe == -1 ? CompanionUtils.getStepDuration(step, mApplianceGroupId) : timeOfDayRecipe);
                    getDashboardContainer().setStepCookingRecipe();
                    break;
                case "PREPARATION":
                    getDashboardContainer().setStepPreparation();
                    break;
                default:
                    break;
            }
        }
    }

    private void initAllStepsInformation(RecipesRecipe recipe) {

        if (mApplianceGroupId == null) {
            return;
        }

        // Cleared first so that restarting the recipe replaces the entries instead of appending to
        // them.
        mStepData.clear();
        for (int i = 0; i < mRecipe.getSteps().size(); ++i) {
            CompanionStepInformation stepInformation = new CompanionStepInformation();
            RecipesStep step = mRecipe.getSteps().get(i);
            stepInformation.setStep(step);
            List<RecipesOperation> operations = RecipeUtils.getOperationsForApplianceGroup(step, mApplianceGroupId);
            // A step with no operations for this appliance group still gets an entry holding only
            // its step, which keeps the indices aligned.
            if (operations == null) {
                CLog.logBleDebug("No operation on  step : " + i);
            } else {
                stepInformation.setStepOperation(operations);
                CompanionOperationComponent component = CompanionUtils.getOperationComponent(operations, mCompanion.getCompanionType());
                stepInformation.setStepActions(component.getActions());
                // The alarms are derived from the component's alarm operations together with its
                // actions.
                stepInformation.setStepAlarms(CompanionAlarmUtils.getCompanionAlarms(component.getAlarmOperations(), component.getActions()));
            }
            mStepData.add(stepInformation);
        }
    }

    public void resetRecipeHolder() {
        // Calls the base finish directly, skipping this class's override, so no reset operation is
        // sent to the appliance. It then sets the index to -1, clears the started flag and
        // notifies the state callback.
        super.onRecipeFinished();
        mStepIndex = -1;
        mIsRecipeStarted = false;

        if (getRecipeStateCallback() != null) {
            getRecipeStateCallback().onRecipeFinished(mRecipe);
        }
        refreshSteps();
        cancelAllAlarmTimers();
        if (!mCompanion.isReady()) {
            getDashboardContainer().reset();
        }
    }

    @Override
    protected void startAlarms() {
        // Restarts all the alarm timers, then recomputes the step states.
        startAllAlarmTimers();
        refreshSteps();
    }

    public boolean isAllowingTimerCreation() {
        // Allowed when no step timer exists yet or the app is in the foreground.
        return mTimerId == null || isAppInForeground;
    }

    public boolean isManualModeRecipeStarted() {
        // True only when the companion is in manual mode and is also cooking.
        return CompanionUtils.isInManualMode(mCompanion) && mCompanion.isApplianceCooking();
    }
}
