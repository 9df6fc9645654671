/*
 * Connects the app to a Bluetooth Companion appliance and keeps the appliance, the recipe holder
 * and the dashboard in step. The constructor finds or registers one shared Companion in
 * GSBleManager. connect() reads the appliance's state through a temporary one-shot listener and
 * then either re-sends the current step or recovers the recipe named by the stored variant id.
 * startRecipe() sends the step's operations and alarms through CompanionBleRequest frames and
 * stores the recipe id in the appliance's memory. Property-change listeners on the Companion then
 * turn STATE, timer, lid and alarm changes into recipe-holder timers, sticky RecipeEvents and
 * dashboard updates.
 */
package com.zensavo.cookeat.companion.dashboard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.analytics.AnalyticsUtils;
import com.zensavo.cookeat.companion.ble.beans.Companion;
import com.zensavo.cookeat.companion.ble.beans.CompanionAction;
import com.zensavo.cookeat.companion.ble.beans.CompanionAlarm;
import com.zensavo.cookeat.companion.ble.beans.CompanionStepInformation;
import com.zensavo.cookeat.companion.ble.requests.CompanionBleRequest;
import com.zensavo.cookeat.companion.utils.CompanionUtils;
import com.zensavo.cookeat.recipe.AbsBleConnectionHolder;
import com.zensavo.cookeat.utils.CLog;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.gsbleframework.parsers.AbsGSFrameParser;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.modpairing.api.GSPairingUiParams;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesBinary;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.events.RecipeEvent;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsConnectionHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.recipe.sbs.dashboard.DashboardManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Every recipe-holder and dashboard lookup goes through AddonManager with mAddonId, so the addon
 * must stay registered while callbacks can still fire.
 */
public class CompanionConnectionHolder extends AbsBleConnectionHolder {
    private static final String TAG = CompanionConnectionHolder.class.getSimpleName();

    /**
     * Domain key passed to connectToAppliance, to the selected-appliance lookup and to each
     * analytics event, so these all refer to the same appliance family.
     */
    private static final String COMPANION_DOMAIN = "PRO_COM";
    /**
     * Pairing mode given to connectToAppliance by both connect and startRecipe.
     */
    private static final int COMPANION_PAIRING_MODE = 1;

    /**
     * Temperature limit for the lid alert when the appliance group equals "APPLIANCE_GROUP_1009";
     * for that group an open lid raises an alert only while getTemperature() is below this value,
     * and other groups ignore temperature.
     */
    private static final int COMPANION_XL_MAX_TEMPERATURE_LID_ALERT = 135;

    /**
     * Main listener for TIME_DISPLAYED, STATE, TIMER_STATE_CHANGED and LID_STATUS_CHANGED; it is
     * built once in the constructor but attached only through addPropertyChangeListeners.
     */
    private PropertyChangeListener mPropertyChangeListener;
    /**
     * Forwards the time and state of alarms 1 to 5 to the recipe holder; attached and detached
     * together with the main listener.
     */
    private PropertyChangeListener mTimerAlarmPropertyChangeListener;
    /**
     * One-shot listener rebuilt on each askStateAndRecoverRecipeIfNeeded call; it stays null until
     * the first connect and removes itself once APPLICATION_VARIANT_ID arrives.
     */
    private PropertyChangeListener mRecoverChangeListener;

    private String mApplianceGroupId;

    /**
     * The appliance object shared with GSBleManager; all frames are built against it and all
     * listeners are attached to it.
     */
    private Companion mCompanion;

    /**
     * The frame parser is registered only when a new Companion is created, so building a second
     * holder while an appliance with the service UUID is registered does not add another parser.
     */
    CompanionConnectionHolder(long addonId, AbsGSFrameParser bleFrameParserHolder) {
        mAddonId = addonId;

        // Retrieve companion instance if exists or create it
        GSBleManager bleManager = GSBleManager.getInstance();
        List<GSBleAppliance> appliances = bleManager.getBleAppliances(Companion.APPLIANCE_SERVICE_UUID);
        // Only the first registered appliance with the Companion service UUID is used; the cast
        // below requires it to be a Companion instance.
        GSBleAppliance appliance = appliances.isEmpty() ? null : appliances.get(0);

        if (appliance == null) {
            mCompanion = new Companion();
            // Auto-connect on scan is set only on a newly created appliance; a reused one keeps
            // its existing setting.
            mCompanion.setIsAutoConnectOnScan(true);
            bleManager.addBleAppliance(mCompanion);
            bleManager.addFrameParser(bleFrameParserHolder);
        } else {
            mCompanion = (Companion) appliance;
        }

        // Listeners are only created here; nothing is attached to mCompanion until the device is
        // ready and the addon is a startup addon.
        mPropertyChangeListener = createPropertyChangeListener();
        mTimerAlarmPropertyChangeListener = createTimerPropertyChangeListener();
    }

    public void setApplianceGroupId(String applianceGroupId) {
        mApplianceGroupId = applianceGroupId;
    }

    /**
     * Returns silently when the appliance is not connectible. Once ready, it always asks the type,
     * sends the operations only if the appliance is settable, not resting and the recipe holder
     * has started a recipe, and then attaches the listeners whether or not operations were sent.
     */
    public void startRecipe(final RecipesRecipe recipe, final int stepIndex, final List<CompanionAction> actions, final List<CompanionAlarm> alarms) {
        if (!isApplianceConnectible()) return;

        connectToAppliance(COMPANION_DOMAIN, mCompanion, COMPANION_PAIRING_MODE, new OnDeviceReadyListener() {
            @Override
            public void onDeviceReady() {
                sendAskType();

                if (CompanionUtils.isSettable(mCompanion) && !CompanionUtils.isInRestingState(mCompanion)) {
                    if (getRecipeHolder().isRecipeStarted()) {
                        sendOperations(recipe, stepIndex, actions, alarms);
                    }
                }

                // Called on every ready callback; the remove-before-add in
                // addPropertyChangeListeners keeps repeated connections from stacking listeners.
                addPropertyChangeListeners();
            }
        });
    }

    /**
     * Unlike startRecipe, this path sends no operations; it only reads the appliance state and
     * lets the recovery listener decide what to do.
     */
    @Override
    public void connect(boolean isPairingAllowed) {
        if (!isApplianceConnectible()) {
            CLog.logBleDebug("Appliance cannot be connected (not connectible)");
            return;
        }

        connectToAppliance(COMPANION_DOMAIN, mCompanion, COMPANION_PAIRING_MODE, new OnDeviceReadyListener() {
            @Override
            public void onDeviceReady() {
                askStateAndRecoverRecipeIfNeeded();
            }
        }, isPairingAllowed);
    }

    /**
     * Does nothing unless the addon for mAddonId exists and is a startup addon. The same listener
     * instances are removed and then added again, so repeated calls leave exactly one registration
     * each.
     */
    private void addPropertyChangeListeners() {
        AbsAddon addon = AddonManager.getInstance().getAddonForId(mAddonId);

        if (addon == null || !addon.isStartupAddon()) return;

        // Always remove listener before adding it (to avoid duplicate listener)
        mCompanion.removeChangeListener(mPropertyChangeListener);
        mCompanion.addChangeListener(mPropertyChangeListener);

        mCompanion.removeChangeListener(mTimerAlarmPropertyChangeListener);
        mCompanion.addChangeListener(mTimerAlarmPropertyChangeListener);
    }

    /**
     * Applies the same startup-addon check as addPropertyChangeListeners, so listeners are
     * detached only in the case where they could have been attached.
     */
    private void removePropertyChangeListeners() {
        AbsAddon addon = AddonManager.getInstance().getAddonForId(mAddonId);

        if (addon == null || !addon.isStartupAddon()) return;

        mCompanion.removeChangeListener(mPropertyChangeListener);
        mCompanion.removeChangeListener(mTimerAlarmPropertyChangeListener);
    }

    /**
     * Detaches the main listeners so that only the recovery listener reacts while the state is
     * read, and removes any previous recovery listener so that repeated connects keep a single
     * one. The ask-type and ask-state frames sent at the end trigger the property changes this
     * listener waits for.
     */
    private void askStateAndRecoverRecipeIfNeeded() {
        /**
         * Use a temporary listener to retrieve the variant id
         * and recover the recipe.
         */
        removePropertyChangeListeners();
        mCompanion.removeChangeListener(mRecoverChangeListener);

        mRecoverChangeListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                // The addon may have been removed while the request was in flight; the listener
                // then detaches itself without touching the recipe holder, which would no longer
                // be reachable.
                if (AddonManager.getInstance().getAddonForId(mAddonId) == null) {
                    mCompanion.removeChangeListener(this);
                    return;
                }

                // After the program type is known, alarms and memory are requested; the listener
                // keeps waiting until an APPLICATION_VARIANT_ID change arrives.
                if ("PROGRAM_TYPE".equals(event.getPropertyName())) {
                    sendAskAlarms();
                    sendAskMemory();
                } else if ("APPLICATION_VARIANT_ID".equals(event.getPropertyName())) {
                    // Removed before any work so this branch runs at most once per recovery
                    // listener.
                    mCompanion.removeChangeListener(this);
                    String variantId = mCompanion.getApplicationVariantId();

                    // TextUtils.isEmpty treats both null and "" as no stored variant. With a
                    // started recipe on a settable appliance, the current step is re-sent through
                    // startRecipe, which also attaches the listeners; otherwise the listeners are
                    // attached directly.
                    if (TextUtils.isEmpty(variantId)) {
                        // No variant ID on Companion, we must send recipe in foreground
                        if (CompanionUtils.isSettable(mCompanion) && getRecipeHolder().isRecipeStarted()) {
                            CompanionStepInformation stepInfo = getRecipeHolder().getCurrentStepInfo();

                            // The step alarms are held in a map; only its values are copied into a
                            // new list for sending.
                            startRecipe(getRecipeHolder().getRecipe(), getRecipeHolder().getStepIndex(), stepInfo.getStepActions(), new ArrayList<>(stepInfo.getStepAlarms().values()));
                        } else {
                            addPropertyChangeListeners();
                        }
                    } else {
                        // Is recipe still running ? On Companion or not ? Then recover it !
                        recoverRecipe(getRecipeHolder().getRecipe(), variantId);
                    }
                }
            }
        };

        mCompanion.addChangeListener(mRecoverChangeListener);

        sendAskType();
        sendAskState();
    }

    /**
     * The local recipe is reused only when its functional id contains the appliance's variant id;
     * otherwise the recipe is fetched from the backend by variant id. In both paths the appliance
     * step is turned into a recipe index by subtracting 1, so appliance step 3 becomes index 2.
     */
    private void recoverRecipe(@Nullable RecipesRecipe recipe, String variantId) {
        if (recipe == null || !recipe.getFunctionalId().contains(variantId)) {
            // Request the recipe from backend and use it to recover the previous recipe
            if (recipe != null) {
                // The holder is cleared only when it held a different recipe; with no recipe there
                // is nothing to reset.
                getRecipeHolder().resetRecipeHolder();
            }

            Appliance companion = getSelectedCompanion();
            // With no selected Companion, an empty group id is sent to the backend.
            String applianceGroupId = companion != null ? companion.getApplianceGroup().getId() : "";

            RecipesApi.getInstance().getRecipesDataSource().getRecipeFromVariant(variantId, applianceGroupId, new RecipesApi.RecipeCallback<RecipesRecipe>() {
                @Override
                public void onResponse(RecipesRecipe responseVal, boolean isSuccess, int httpCode) {
                    // Only a non-null recipe is used, whatever the success flag or HTTP code; a
                    // null body shows the same not-available error as a network failure.
                    if (responseVal != null) {
                        getRecipeHolder().setRecipe(responseVal);
                        getRecipeHolder().startRecipe(mCompanion.getCurrentApplianceStep() - 1);
                        getDashboardContainer().refresh();

                        DashboardManager.getInstance().showDashboard(mAddonId);
                    } else {
                        getDashboardContainer().setRecipeNotAvailableError();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    getDashboardContainer().setRecipeNotAvailableError();
                }
            });
        } else {
            // Use existing recipe to recover the previous recipe
            if (getRecipeHolder().isRecipeStarted()) {
                // The recipe is already running locally, so the listeners are reattached and only
                // the step index is moved to match the appliance.
                addPropertyChangeListeners();

                getRecipeHolder().setStepIndex(mCompanion.getCurrentApplianceStep() - 1);
            } else {
                // This branch starts the recipe but does not attach the main listeners.
                getRecipeHolder().startRecipe(mCompanion.getCurrentApplianceStep() - 1);
            }

            // The dashboard is shown in both local branches, but in the backend branch only after
            // a non-null response.
            DashboardManager.getInstance().showDashboard(mAddonId);
        }
    }

    @Override
    public void disconnect() {
        // After the disconnect the appliance is removed from GSBleManager, so the UUID lookup in a
        // later holder's constructor no longer finds it.
        GSBleManager.getInstance().disconnect(mCompanion);

        mCompanion.removeChangeListener(mTimerAlarmPropertyChangeListener);

        GSBleManager.getInstance().removeBleAppliance(mCompanion);
    }

    @Override
    public void onRemoved() {
        // The superclass cleanup runs first; all three listeners are then detached from the shared
        // Companion.
        super.onRemoved();

        mCompanion.removeChangeListener(mPropertyChangeListener);
        mCompanion.removeChangeListener(mTimerAlarmPropertyChangeListener);
        mCompanion.removeChangeListener(mRecoverChangeListener);
    }

    @Override
    public boolean isApplianceTransferring() {
        // Binary transfer is not supported for this appliance, so it never reports a transfer in
        // progress.
        return false;
    }

    @Override
    public boolean isApplianceCooking() {
        return mCompanion.isApplianceCooking();
    }

    @Override
    public void transferPackBinary(RecipesBinary binary, String packKey, String lang, String packName, AbsConnectionHolder.OnTransferBinaryStateChanged listener) {
        // Not available
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public GSBleAppliance getBleAppliance() {
        return mCompanion;
    }

    @NonNull
    @Override
    public GSPairingUiParams.Builder getPairingUiParamsBuilder() {
        // Falls back to an empty name when no Companion is selected for the domain.
        Appliance selectedCompanion = getSelectedCompanion();
        String applianceName = selectedCompanion != null ? selectedCompanion.getName() : "";

        return super.getPairingUiParamsBuilder()
                .setApplianceName(applianceName)
                .setApplianceActionStepMessage(R.string.companion_pairing_step3_description);
    }

    int getCompanionTime() {
        // Returns -1 while the appliance is not ready, so callers can tell "no value" apart from a
        // displayed time of 0.
        return mCompanion.isReady() ? mCompanion.getTimeDisplayed() : -1;
    }

    /**
     * Each action becomes one operation frame carrying the recipe's total step count, the step
     * index, the action count and the action's position; three actions send frames with index 0, 1
     * and 2, all with count 3. With no actions, a single resting frame is sent instead. The
     * recipe's functional id is then written to the appliance's memory, and memory, state and
     * alarms are requested so the listeners receive the new values.
     */
    void sendOperations(RecipesRecipe recipe, int recipeStepIndex, List<CompanionAction> stepActions, List<CompanionAlarm> stepAlarms) {
        int applianceStepsCount = recipe.getSteps().size();
        if (stepActions != null && !stepActions.isEmpty()) {
            int operationStepsCount = stepActions.size();
            int idx = 0;

            for (CompanionAction action : stepActions) {
                sendAction(action, applianceStepsCount, recipeStepIndex, operationStepsCount, idx);
                idx++;
            }
        } else {
            sendRestingAction(applianceStepsCount, recipeStepIndex);
        }

        // A null list sends no alarm frame; an empty list is still sent.
        if (stepAlarms != null) {
            sendAlarm(stepAlarms);
        }

        // The stored id is what askStateAndRecoverRecipeIfNeeded later reads back as the variant
        // id and matches against the recipe's functional id.
        sendVariantIdInMemory(recipe.getFunctionalId());

        sendAskMemory();
        sendAskState();
        sendAskAlarms();
    }

    private void sendAlarm(List<CompanionAlarm> stepAlarms) {
        // Each send builds a fresh request for mCompanion; a malformed frame is logged and
        // dropped, and the remaining sends still go out.
        CompanionBleRequest fm = new CompanionBleRequest(mCompanion);

        try {
            fm.sendAlarmsCommand(stepAlarms);
        } catch (MalformedBleRequestException e) {
            CLog.logBleError("malformed operation frame", e);
        }
    }

    private void sendRestingAction(int applianceStepsCount, int recipeStepIndex) {
        CompanionBleRequest fm = new CompanionBleRequest(mCompanion);

        try {
            // Resting frame: one operation at index 0, manual selection, motor off, and zero
            // temperature, zero duration and no keep-warm.
            fm.sendOperationCommand(applianceStepsCount, recipeStepIndex, 1, 0, Companion.SELECTION.MANUAL, Companion.COMPANION_MOTOR_SPEED.OFF, 0, 0, false, 0);
        } catch (MalformedBleRequestException e) {
            CLog.logBleError("malformed operation frame", e);
        }
    }

    private void sendAction(CompanionAction action, int applianceStepsCount, int recipeStepIndex, int operationStepsCount, int idx) {
        CompanionBleRequest fm = new CompanionBleRequest(mCompanion);

        try {
            // Program and motor speed are mapped from the parsed step values, with the program
            // depending on the Companion type. Keep-warm is enabled exactly when the keep-warm
            // temperature is non-zero, and that temperature is sent as its value.
            fm.sendOperationCommand(applianceStepsCount, recipeStepIndex,
                    operationStepsCount, idx,
                    Companion.SELECTION.fromParsedStepIdDb(action.getProgramKey(), mCompanion.getCompanionType()),
                    Companion.COMPANION_MOTOR_SPEED.fromParsedStepValue(action.getSpeedValue()),
                    action.getTemperature(),
                    action.getDuration(),
                    action.getKeepWarmTemperature() != 0, action.getKeepWarmTemperature());
        } catch (MalformedBleRequestException e) {
            CLog.logBleError("malformed operation frame", e);
        }
    }

    void sendResetOperation() {
        sendResetOperation(false);
    }

    /**
     * Without force, nothing is sent while the appliance is in idle state; with force, the
     * stop-and-reset frame is always attempted.
     */
    void sendResetOperation(boolean force) {
        // If we are in idle state is current program and can stack a program
        // we don't need to reset current program
        if (!force && CompanionUtils.isInIdleState(mCompanion)) {
            return;
        }

        CompanionBleRequest bleRequest = new CompanionBleRequest(mCompanion);

        try {
            bleRequest.sendStopAndResetCommand();
        } catch (MalformedBleRequestException e) {
            CLog.logBleError("malformed frame", e);
        }
    }

    /**
     * Same pattern as the other send helpers: build a request against mCompanion and log a
     * malformed frame instead of throwing.
     */
    private void sendAskType() {
        try {
            CompanionBleRequest bleRequest = new CompanionBleRequest(mCompanion);
            bleRequest.sendAskTypeCommand();
        } catch (MalformedBleRequestException e) {
            CLog.logBleError("malformed frame to ask type", e);
        }
    }

    private void sendAskAlarms() {
        try {
            CompanionBleRequest bleRequest = new CompanionBleRequest(mCompanion);
            bleRequest.sendRequestAlarmsCommand();
        } catch (MalformedBleRequestException e) {
            CLog.logBleError("malformed frame to ask type", e);
        }
    }

    private void sendAskState() {
        try {
            CompanionBleRequest bleRequest = new CompanionBleRequest(mCompanion);
            bleRequest.sendAskStateCommand();
        } catch (MalformedBleRequestException e) {
            CLog.logBleError("malformed frame to ask type", e);
        }
    }

    /**
     * Stores the given id in the appliance's memory; sendOperations passes the recipe's functional
     * id.
     */
    private void sendVariantIdInMemory(String variantId) {
        try {
            CompanionBleRequest bleRequest = new CompanionBleRequest(mCompanion);
            bleRequest.sendMemory(variantId);
        } catch (MalformedBleRequestException e) {
            CLog.logBleError("malformed frame to ask type", e);
        }
    }

    private void sendAskMemory() {
        try {
            CompanionBleRequest bleRequest = new CompanionBleRequest(mCompanion);
            bleRequest.sendAskMemoryCommand();
        } catch (MalformedBleRequestException e) {
            CLog.logBleError("malformed frame to ask type", e);
        }
    }

    @NonNull
    private PropertyChangeListener createPropertyChangeListener() {
        return new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                // Property names are matched as plain strings; any other property falls through to
                // the default case and is ignored.
                switch (event.getPropertyName()) {
                    case "TIME_DISPLAYED":
                        CLog.logBleDebug("remaining time : " + event.getNewValue() + " (was " + event.getOldValue() + ")");
                        break;
                    case "STATE":
                        CLog.logBleDebug("state : " + event.getNewValue() + " (was " + event.getOldValue() + ")");
                        // STATE values are read as ints; the old value is kept to detect real
                        // changes for analytics.
                        int newValue = (int) event.getNewValue();
                        int oldValue = (int) event.getOldValue();

                        // Cooking or keeping warm posts COOKING; otherwise ACTIVE or INACTIVE
                        // depends on whether a recipe is started. Sticky posting lets later
                        // subscribers read the last state.
                        if (mCompanion.isApplianceCooking() || CompanionUtils.isKeepingWarm(mCompanion)) {
                            EventBus.getDefault().postSticky(new RecipeEvent(RecipeEvent.RecipeState.COOKING));
                        } else {
                            boolean isRecipeStarted = getRecipeHolder().isRecipeStarted();

                            EventBus.getDefault().postSticky(new RecipeEvent(isRecipeStarted ? RecipeEvent.RecipeState.ACTIVE : RecipeEvent.RecipeState.INACTIVE));
                        }

                        // Entering idle ends a started recipe, resets the dashboard unless an
                        // alert is on screen, and asks the memory again so that the variant id is
                        // re-read.
                        if (CompanionUtils.isInIdleState(mCompanion)) {
                            if (getRecipeHolder().isRecipeStarted()) {
                                AddonManager.getInstance().finishRecipe(getRecipeHolder().getRecipe());
                            }

                            if (!getDashboardContainer().isShowingAlert()) {
                                getDashboardContainer().reset();
                            }

                            sendAskMemory();
                        }

                        // Analytics fire only when the state really changed, using the zero-based
                        // recipe step index derived from the appliance step.
                        if (newValue != oldValue && getRecipeHolder() != null) {
                            AnalyticsUtils.sendApplianceBakingEvent(
                                    getRecipeHolder().getRecipe(),
                                    mCompanion.getCurrentApplianceStep() - 1,
                                    newValue,
                                    COMPANION_DOMAIN);
                        }

                        // Runs on every STATE event, changed or not, so the dashboard and steps
                        // always reflect the latest state.
                        getDashboardContainer().refresh();
                        getRecipeHolder().refreshSteps();

                        break;
                    case "TIMER_STATE_CHANGED":
                        CLog.logBleDebug("Timer state changed  : " + event.getNewValue() + " (was " + event.getOldValue() + ")");
                        boolean isRunning = (boolean) event.getNewValue();
                        boolean wasRunning = (boolean) event.getOldValue();

                        // True only on a stopped-to-running transition; a running-to-running
                        // update gives false, so timers are not restarted.
                        boolean isTimerStartedOrInit = isRunning && !wasRunning;
                        if (CompanionUtils.isInManualMode(mCompanion)) {
                            updateDashboardCookingManual(isRunning, isTimerStartedOrInit);

                            if (isRunning && isTimerStartedOrInit) {
                                AnalyticsUtils.sendApplianceManualBakingEvent(
                                        mCompanion.getState(),
                                        COMPANION_DOMAIN);
                            }
                        } else {
                            updateDashboardRecipeCooking(isRunning, isTimerStartedOrInit);
                        }

                        // In some states we need to create and update the current step timer
                        if (mCompanion.getApplicationVariantId() != null) {
                            // Alarm timers are touched only while a variant id is stored. When the
                            // step timer should be updated, a start in KEEP_WARM cancels all
                            // alarms, any other start restarts them, and a stop with displayed or
                            // keep-warm time left pauses them; otherwise entering SETTING cancels
                            // them.
                            if (mCompanion.shouldUpdateCurrentStepTimer()) {
                                // Timer is not created or is running
                                // Now we are keeping warm, we need to cancel other alarm to keep only keep warm timer
                                if (isRunning && !wasRunning) {
                                    if (mCompanion.getState() == Companion.COMPANION_STATE.KEEP_WARM.getIntValue()) {
                                        getRecipeHolder().cancelAllAlarmTimers();
                                    } else {
                                        getRecipeHolder().startAllAlarmTimers();    // We specifically need to restart them from the beginning
                                    }
                                } else if (!isRunning && (mCompanion.getTimeDisplayed() != 0 || mCompanion.getKeepWarmTime() != 0) && wasRunning) {
                                    getRecipeHolder().pauseAllAlarmTimers();
                                }
                            } else {
                                if (mCompanion.getState() == Companion.COMPANION_STATE.SETTING.getIntValue()) {
                                    getRecipeHolder().cancelAllAlarmTimers();
                                }
                            }
                        }

                        break;
                    case "LID_STATUS_CHANGED":
                        // The event value is inverted to get the lid-open flag, so a true new
                        // value means the lid is closed.
                        boolean isLidOpened = !(boolean) event.getNewValue();
                        boolean wasLidOpened = !(boolean) event.getOldValue();
                        // The group returned by getApplianceGroup() is compared with
                        // "APPLIANCE_GROUP_1009", ignoring case.
                        boolean isUSAOrCanada = "APPLIANCE_GROUP_1009".equalsIgnoreCase(getApplianceGroup());

                        // Lid opened while cooking, unless this group is above the alert temperature
                        if ((!isUSAOrCanada || mCompanion.getTemperature() < COMPANION_XL_MAX_TEMPERATURE_LID_ALERT)
                                && mCompanion.isApplianceCooking() && isLidOpened) {
                            // For example, with that group at temperature 140 no alert is shown
                            // even while cooking with the lid open; any other group gets the alert
                            // whatever the temperature. Closing a lid that was open clears the
                            // alert by resetting the dashboard.
                            updateDashboardLidError(true);
                        } else if (wasLidOpened && !isLidOpened) {
                            // Lid state goes from open to close
                            updateDashboardLidError(false);
                        }

                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * The property name is passed on unchanged so the recipe holder can tell which of the five
     * alarms changed.
     */
    private PropertyChangeListener createTimerPropertyChangeListener() {
        return new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                // Manage time and state of alarms 1 to 5
                switch (event.getPropertyName()) {
                    case "TIME_ALARM_1":
                    case "TIME_ALARM_2":
                    case "TIME_ALARM_3":
                    case "TIME_ALARM_4":
                    case "TIME_ALARM_5":
                        // Alarm times arrive as ints and alarm states as COMPANION_ALARM_STATE
                        // values; the casts depend on the Companion posting those types.
                        getRecipeHolder().onTimeAlarmChanged(event.getPropertyName(), mCompanion, (int) event.getNewValue());

                        CLog.logBleError(event.getPropertyName() + " set  : " + event.getNewValue() + " (was " + event.getOldValue() + ")");

                        break;
                    case "ALARM_1_STATE":
                    case "ALARM_2_STATE":
                    case "ALARM_3_STATE":
                    case "ALARM_4_STATE":
                    case "ALARM_5_STATE":
                        getRecipeHolder().onTimeAlarmStateChanged(event.getPropertyName(), mCompanion, (Companion.COMPANION_ALARM_STATE) event.getNewValue());

                        CLog.logBleError("Alarm state : " + event.getNewValue() + " (was " + event.getOldValue() + ")");

                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * On a start transition the dashboard switches to manual cooking. Stopwatch mode keeps a timer
     * even at zero displayed time; otherwise a displayed time of 0 or less destroys it. The timer
     * is started only on a start transition and paused on any event that reports it not running.
     */
    private void updateDashboardCookingManual(boolean isRunning, boolean isTimerStartedOrInit) {
        // In manual mode we are not concerned to know if timer was already running or not
        // The value given is enough to get remaining time
        // But if we are updating layout with an already running timer
        // We don't need to reset state (timer is already running)
        // In cooking state we consider that if the timer is not displayed
        // It's either that is was not set or it's about to finish
        if (isTimerStartedOrInit) {
            getDashboardContainer().setStepCookingManual();
        }

        if (mCompanion.getTimeDisplayed() != 0 || mCompanion.isTimerStopwatchEnabling()) {
            createOrUpdateTimer(isRunning, mCompanion.getTimeDisplayed());
        } else if (mCompanion.getTimeDisplayed() <= 0) {
            getRecipeHolder().destroyTimer();
        }

        if (isRunning) {
            if (isTimerStartedOrInit) {
                getRecipeHolder().startTimer();
            }
        } else {
            getRecipeHolder().pauseTimer();
        }
    }

    /**
     * In SETTING with no displayed time the timer is destroyed. Otherwise the displayed time
     * drives the timer, or the keep-warm time when only that is set in KEEP_WARM. The timer starts
     * on a start transition and pauses only while some time remains.
     */
    private void updateDashboardRecipeCooking(boolean isRunning, boolean isTimerStartedOrInit) {
        // In recipe cooking state, we are not in manual state
        // and the cooking state happen when we are on automatic
        // recipe (with manual time added or not)
        if (isTimerStartedOrInit) {
            getDashboardContainer().setStepCookingRecipe();
        }

        if (mCompanion.getState() == Companion.COMPANION_STATE.SETTING.getIntValue() && mCompanion.getTimeDisplayed() == 0) {
            getRecipeHolder().destroyTimer();
        } else {
            if (mCompanion.getTimeDisplayed() != 0) {
                // Main timer is displayed and not started (or maybe in pause)
                // Update countdown timer value
                createOrUpdateTimer(isRunning, mCompanion.getTimeDisplayed());
            } else if (mCompanion.getState() == Companion.COMPANION_STATE.KEEP_WARM.getIntValue() && mCompanion.getKeepWarmTime() != 0) {
                createOrUpdateTimer(isRunning, mCompanion.getKeepWarmTime());
            }

            if (isTimerStartedOrInit) {
                getRecipeHolder().startTimer();
            } else if (!isRunning && (mCompanion.getTimeDisplayed() != 0 || mCompanion.getKeepWarmTime() != 0)) {
                getRecipeHolder().pauseTimer();
            }
        }
    }

    private void updateDashboardLidError(boolean isError) {
        // Clearing the alert resets the whole dashboard instead of removing only the lid alert.
        if (isError) {
            getDashboardContainer().setLidOpenedAlert();
        } else {
            getDashboardContainer().reset();
        }
    }

    /**
     * A timer value of -1 in the holder means no timer exists; one is created only if the holder
     * allows it. A new chronometer always starts from 0 and ignores timerValue. An existing timer
     * moves one step in its direction while running: countdown 120 becomes 119, stopwatch 30
     * becomes 31, and a stopped timer keeps its value. The second argument is true for a
     * countdown.
     */
    private void createOrUpdateTimer(boolean isRunning, int timerValue) {
        boolean shouldIncrement = mCompanion.isTimerStopwatchEnabling();

        // Create or update timer
        if (getRecipeHolder().getTimerValue() == -1 && getRecipeHolder().isAllowingTimerCreation()) {
            if (!shouldIncrement) {
                getRecipeHolder().createCountDownTimer(timerValue);
            } else {
                getRecipeHolder().createChronometerTimer(0);
            }
        } else {
            getRecipeHolder().updateTimer(
                    timerValue + (isRunning ? (shouldIncrement ? 1 : -1) : 0),
                    !shouldIncrement,
                    isRunning
            );
        }
    }

    private CompanionRecipeHolder getRecipeHolder() {
        // The addon for mAddonId must still be registered; the recovery listener checks for it
        // before calling here.
        return (CompanionRecipeHolder) AddonManager.getInstance().getAddonForId(mAddonId).getRecipeHolder();
    }

    private CompanionDashboardContainer getDashboardContainer() {
        return (CompanionDashboardContainer) AddonManager.getInstance().getAddonForId(mAddonId).getDashboardContainer();
    }

    @Nullable
    private Appliance getSelectedCompanion() {
        // Only the first selected appliance for the Companion domain is used; a null or empty
        // selection list gives null.
        List<ApplianceUserApplianceSelection> applianceUserApplianceSelections = ApplianceApi.getInstance().getSelectedAppliancesForDomain(COMPANION_DOMAIN);

        return applianceUserApplianceSelections != null && !applianceUserApplianceSelections.isEmpty() ? applianceUserApplianceSelections.get(0).getAppliance() : null;
    }
}
