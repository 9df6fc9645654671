/*
 * Connects one BLE cooking appliance to a step-by-step recipe add-on identified by an add-on id.
 * The constructor reuses the first appliance the BLE manager already holds for the service UUID,
 * or registers a new one along with the supplied frame parser. It then attaches a dispatcher whose
 * listener turns appliance notifications into timer changes, sticky recipe-state events on the
 * default EventBus, dashboard refreshes and analytics. Outgoing commands go through
 * RecipeActifryBleRequest: starting a recipe or changing step may stop a running program, then
 * sends the step's cooking operations and writes the recipe's functional id and step index into
 * appliance memory. When the appliance becomes ready the holder asks for its state and memory, and
 * a memory notification lets it reload the recipe from the recipes repository and show the
 * dashboard.
 */
package com.zensavo.cookeat.actifry.dashboard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.actifry.ActifryConstants;
import com.zensavo.cookeat.actifry.ble.beans.Actifry;
import com.zensavo.cookeat.actifry.ble.interfaces.ActifryBleApplianceEventDispatcher;
import com.zensavo.cookeat.actifry.ble.interfaces.ActifryBleApplianceEventListener;
import com.zensavo.cookeat.actifry.ble.requests.RecipeActifryBleRequest;
import com.zensavo.cookeat.analytics.AnalyticsUtils;
import com.zensavo.cookeat.recipe.AbsBleConnectionHolder;
import com.zensavo.cookeat.utils.ApplianceMemoryUtils;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;
import com.zensavo.gsbleframework.components.SLog;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.gsbleframework.parsers.AbsGSFrameParser;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.modpairing.api.GSPairingUiParams;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesBinary;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesStep;
import com.zensavo.modrecipes.events.RecipeEvent;
import com.zensavo.modrecipes.events.TimerEvent;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsConnectionHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.recipe.sbs.dashboard.DashboardManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class ActifryConnectionHolder extends AbsBleConnectionHolder {

    private static final String TAG = "ActifryConnectionHolder";

    /**
     * Pairing mode passed to connectToAppliance by both connect and startRecipe.
     */
    private static final int ACTIFRY_PAIRING_MODE = 2;
    /**
     * Domain key shared by pairing, both analytics events and the lookup of the user's selected
     * appliances.
     */
    private static final String ACTIFRY_DOMAIN = "PRO_ACT";

    /**
     * Tolerance, in seconds, between the appliance's total remaining time and the local timer
     * before the local timer is resynced. With a local 100 s, a report of 97 s differs by 3 and
     * resyncs, while 98 s differs by 2 and is ignored.
     */
    private static final int MAX_TIME_DIFFERENCE_ALLOWED = 2;

    /**
     * Appliance object registered with GSBleManager; every request, readiness check and flag
     * lookup in this holder targets it.
     */
    private Actifry mActifry;
    /**
     * Set to null in onRemoved so the listener is detached only once.
     */
    private ActifryBleApplianceEventDispatcher mActifryBleApplianceEventDispatcher;

    /* package */ ActifryConnectionHolder(final long pAddonId, final AbsGSFrameParser pFrameParser) {
        // Stored before the listener is built because the callbacks and helpers resolve the
        // add-on, its recipe holder and its dashboard container through this id.
        mAddonId = pAddonId;

        final GSBleManager lBleManager = GSBleManager.getInstance();
        final List<GSBleAppliance> lBleAppliances = lBleManager.getBleAppliances(Actifry.APPLIANCE_SERVICE_UUID);
        // Only the first appliance under the service UUID is used; an empty list yields null and
        // triggers registration below.
        final GSBleAppliance lBleAppliance = lBleAppliances.isEmpty() ? null : lBleAppliances.get(0);
        // New appliance is set to connect as soon as a scan finds it and to rescan after a
        // disconnect; the frame parser is added only on this branch, alongside the new appliance.
        if (lBleAppliance == null) {
            mActifry = new Actifry();
            mActifry.setIsAutoConnectOnScan(true);
            mActifry.setIsAutoScanOnDisconnect(true);

            lBleManager.addBleAppliance(mActifry);
            lBleManager.addFrameParser(pFrameParser);
        } else {
            // Reusing the registered instance keeps a single appliance object shared between
            // holders; the cast expects that object to be an Actifry.
            mActifry = (Actifry) lBleAppliance;
        }

        mActifryBleApplianceEventDispatcher = new ActifryBleApplianceEventDispatcher(new ActifryBleApplianceEventListener() {

            @Override
            public void onCookingPauseChanged(final Actifry pActifry, final boolean pIsPausedCooking) {
                SLog.d("Actifry # onCookingPauseChanged --> " + pIsPausedCooking);
                // Notifications are ignored unless a recipe is running or the add-on is a startup
                // add-on.
                if (!isConnectModeAllowed()) {
                    return;
                }

                // Appliance pause maps onto the local timer: paused stops the countdown, resumed
                // restarts it, then the dashboard redraws.
                if (pIsPausedCooking) {
                    getActifryRecipeHolder().pauseTimer();
                } else {
                    getActifryRecipeHolder().startTimer();
                }
                getActifryDashboardContainer().refreshView();
            }

            @Override
            public void onAutoEndCookingChanged(final Actifry pActifry, final boolean pIsAutoCooking) {
                SLog.d("Actifry # onAutoEndCookingChanged --> " + pIsAutoCooking);
            }

            @Override
            public void onConnectedProgramChanged(final Actifry pActifry, final boolean pIsConnectedProgram) {
                SLog.d("Actifry # onConnectedProgramChanged --> " + pIsConnectedProgram);
            }

            @Override
            public void onHeaterStateChanged(final Actifry pActifry, final boolean pIsHeaterOn) {
                SLog.d("Actifry # onHeaterStateChanged --> " + pIsHeaterOn);
            }

            @Override
            public void onApplianceTypeChanged(final Actifry pActifry, final int pType) {
                SLog.d("Actifry # onApplianceTypeChanged --> " + pType);
            }

            @Override
            public void onTotalRemainingTimeChanged(final Actifry pActifry, final int pTotalRemainingTime) {
                SLog.d("Actifry # onTotalRemainingTimeChanged --> " + pTotalRemainingTime);
                if (!isConnectModeAllowed()) {
                    return;
                }

                getActifryDashboardContainer().refreshView();
                // Timer value is in milliseconds; only positive values are turned into seconds, so
                // a non-positive value such as -1 is compared unchanged. Example: 95000 ms becomes
                // 95 s; an appliance report of 90 s differs by 5 and triggers the resync below.
                long lRemainingDuration = getActifryRecipeHolder().getTimerValue();

                lRemainingDuration = lRemainingDuration > 0 ? TimeUnit.MILLISECONDS.toSeconds(lRemainingDuration) : lRemainingDuration;

                // A report of zero always resyncs, even when it matches the local value, so the
                // end of a program is never missed.
                if (Math.abs(pTotalRemainingTime - lRemainingDuration) > MAX_TIME_DIFFERENCE_ALLOWED || pTotalRemainingTime == 0) {
                    // Timer event carries the appliance value converted back to milliseconds.
                    EventBus.getDefault().postSticky(new TimerEvent(TimeUnit.SECONDS.toMillis(pTotalRemainingTime)));
                    int lRemainingTime = pTotalRemainingTime;
                    // At zero the recipe state falls back to ACTIVE or INACTIVE and the local
                    // timer is given 1 second instead of 0; any other value means the appliance is
                    // cooking.
                    if (pTotalRemainingTime == 0) {
                        final boolean lIsRecipeStarted = getActifryRecipeHolder().isRecipeStarted();
                        EventBus.getDefault().postSticky(new RecipeEvent(lIsRecipeStarted ? RecipeEvent.RecipeState.ACTIVE
                                                                                          : RecipeEvent.RecipeState.INACTIVE));
                        lRemainingTime = 1;
                    } else {
                        EventBus.getDefault().postSticky(new RecipeEvent(RecipeEvent.RecipeState.COOKING));
                    }
                    // Without a started recipe the timer is managed in manual mode; with one, the
                    // recipe timer is updated and left running unless the appliance reports a
                    // paused program.
                    if (!getActifryRecipeHolder().isRecipeStarted()) {
                        createOrUpdateTimerForManualMode(lRemainingTime);
                    } else {
                        getActifryRecipeHolder().updateTimer(lRemainingTime, true, !pActifry.isPauseCooking());
                    }
                }
            }

            @Override
            public void onOperationIndexChanged(final Actifry pActifry, final int pOperationIndex) {
                SLog.d("Actifry # onOperationIndexChanged --> " + pOperationIndex);
            }

            @Override
            public void onOperationRemainingTimeChanged(final Actifry pActifry, final int pOperationRemainingTime) {
                SLog.d("Actifry # onOperationRemainingTimeChanged --> " + pOperationRemainingTime);
            }

            @Override
            public void onTempInstructionChanged(final Actifry pActifry, final int pTempInstruction) {
                SLog.d("Actifry # onTempInstructionChanged --> " + pTempInstruction);
            }

            @Override
            public void onTempCTNChanged(final Actifry pActifry, final int pTemp) {
                SLog.d("Actifry # onTempCTNChanged --> " + pTemp);
            }

            @Override
            public void onErrorChanged(final Actifry pActifry, final int pError) {
                SLog.d("Actifry # onErrorChanged --> " + pError);
            }

            @Override
            public void onBladeSpeedChanged(final Actifry pActifry, final int pBladeSpeed) {
                SLog.d("Actifry # onBladeSpeedChanged --> " + pBladeSpeed);
            }

            @Override
            public void onVentSpeedChanged(final Actifry pActifry, final int pVentSpeed) {
                SLog.d("Actifry # onVentSpeedChanged --> " + pVentSpeed);
            }

            @Override
            public void onMemoryChanged(final Actifry pActifry, final String pMemory) {
                SLog.d("Actifry # onMemoryChanged --> " + pMemory);
                if (!isConnectModeAllowed()) {
                    return;
                }
                // Memory string is parsed into a variant id and step index; a null result means
                // nothing to recover and the notification is dropped.
                ApplianceMemoryUtils.VariantAndStepFromMemory lMemoryObject = ApplianceMemoryUtils.getReadVariantIdAndStepIndexFromMemory(pMemory);
                if (lMemoryObject != null) {
                    SLog.d("Actifry # Memory --> VariantId : " + lMemoryObject.variantId + " | StepIndex : " + lMemoryObject.stepIndex);
                    recoverRecipe(lMemoryObject.variantId, lMemoryObject.stepIndex);
                }
            }

            @Override
            public void onEvent(final String pEvent) {
                SLog.d("Actifry # onEvent --> " + pEvent);
            }

            @Override
            public void onApplianceStateChanged(final Actifry pActifry, final Integer pPreviousState, final Integer pState) {
                SLog.d("Actifry # onApplianceStateChanged --> oldState : " + pPreviousState + " | newState : " + pState);
                // Analytics are sent before the connect-mode guard, so every state change is
                // reported: with the recipe and step when one is started, otherwise as a manual
                // event with the appliance's current state.
                if (getActifryRecipeHolder() != null && getActifryRecipeHolder().isRecipeStarted()) {
                    AnalyticsUtils.sendApplianceBakingEvent(getActifryRecipeHolder().getRecipe(),
                            getActifryRecipeHolder().getStepIndex(),
                            pState,
                            ACTIFRY_DOMAIN);
                } else {
                    AnalyticsUtils.sendApplianceManualBakingEvent(mActifry.getState(), ACTIFRY_DOMAIN);
                }
                if (!isConnectModeAllowed()) {
                    return;
                }

                // CUISSON state is published as COOKING; any other state publishes ACTIVE or
                // INACTIVE depending on whether a recipe is started.
                if (pState.intValue() == Actifry.APPLIANCE_STATE.CUISSON) {
                    EventBus.getDefault().postSticky(new RecipeEvent(RecipeEvent.RecipeState.COOKING));
                } else {
                    final boolean lIsRecipeStarted = getActifryRecipeHolder().isRecipeStarted();
                    EventBus.getDefault().postSticky(new RecipeEvent(lIsRecipeStarted ? RecipeEvent.RecipeState.ACTIVE
                                                                                      : RecipeEvent.RecipeState.INACTIVE));
                }
            }
        }, mActifry, true);
    }

    @Override
    public GSBleAppliance getBleAppliance() {
        return mActifry;
    }

    @NonNull
    @Override
    public GSPairingUiParams.Builder getPairingUiParamsBuilder() {
        // Pairing screen shows the first selected appliance's name, or an empty name when the user
        // has selected none for this domain.
        final String lApplianceName = getSelectedActifry() != null ? getSelectedActifry().getAppliance().getName() : "";

        return super.getPairingUiParamsBuilder()
                    .setApplianceName(lApplianceName)
                    .setApplianceActionStepMessage(R.string.actifry_pairing_step3_description);
    }

    @Override
    public void onApplianceReady(@NonNull final GSBleAppliance pBleAppliance) {
        // Base handling runs first; the requests below are only sent when connect mode is allowed.
        super.onApplianceReady(pBleAppliance);

        SLog.d("Actifry # onApplianceReady");

        if (!isConnectModeAllowed()) {
            return;
        }

        // Both asks share one try, so if the state request throws, the memory request is skipped
        // too.
        try {
            new RecipeActifryBleRequest(mActifry).askState();
            new RecipeActifryBleRequest(mActifry).askMemory();
        } catch (final MalformedBleRequestException pE) {
            Timber.e(pE, "Fail to ask Actifry state and memory");
        }
    }

    /**
     * True while the add-on's recipe holder has a started recipe, or when the registered add-on is
     * a startup add-on; false when the add-on is not registered and no recipe holder is found.
     */
    private boolean isConnectModeAllowed() {
        return (getActifryRecipeHolder() != null && getActifryRecipeHolder().isRecipeStarted())
               || (AddonManager.getInstance().getAddonForId(mAddonId) != null
                   && AddonManager.getInstance().getAddonForId(mAddonId).isStartupAddon());
    }

    /**
     * Aligns the local recipe with what the appliance memory says. Same recipe (functional id
     * equals the variant id, ignoring case) only moves the step index when it differs; a different
     * or missing recipe is finished and reloaded; with no started recipe, state is requested again
     * and the recipe is loaded.
     */
    private void recoverRecipe(final String pVariantId, final int pStepIndex) {
        final ActifryRecipeHolder lRecipeHolder = getActifryRecipeHolder();

        if (lRecipeHolder.isRecipeStarted()) {
            final RecipesRecipe lRecipe = lRecipeHolder.getRecipe();

            if (lRecipe != null && lRecipe.getFunctionalId().equalsIgnoreCase(pVariantId)) {
                if (lRecipeHolder.getStepIndex() != pStepIndex) {
                    lRecipeHolder.setStepIndex(pStepIndex);
                }
            } else {
                lRecipeHolder.finishRecipe();
                // Third argument is true when the appliance is not flagged as recipe-started, and
                // it decides whether the loaded recipe's step is pushed to the appliance.
                startRecipeFromRepository(pVariantId, pStepIndex, !mActifry.isRecipeStarted());
            }
        } else {
            try {
                // Failure here is only logged; loading the recipe proceeds regardless.
                new RecipeActifryBleRequest(mActifry).askState();
            } catch (MalformedBleRequestException pE) {
                Timber.e(pE, "Fail to ask Actifry state and memory");
            }
            startRecipeFromRepository(pVariantId, pStepIndex, !mActifry.isRecipeStarted());
        }
    }

    private void startRecipeFromRepository(final String pVariantId, final int pStepIndex, final boolean pIsRecipeStarted) {
        final ApplianceUserApplianceSelection lUserSelectedAppliance = getSelectedActifry();
        // Empty group id when no appliance is selected for the domain.
        final String lApplianceGroupId = (lUserSelectedAppliance != null) ? lUserSelectedAppliance.getAppliance().getApplianceGroup().getId() : "";

        // Lookup is asynchronous; everything below runs in the callback, after this method
        // returns.
        RecipesApi.getInstance().getRecipesDataSource().getRecipeFromVariant(pVariantId,
                                                                             lApplianceGroupId,
                                                                             new RecipesApi.RecipeCallback<RecipesRecipe>() {

                                                                                 @Override
                                                                                 public void onResponse(final RecipesRecipe pRecipe,
                                                                                                        final boolean pIsFromCache,
                                                                                                        final int pStatusCode) {
                                                                                     // A null recipe and a failed lookup both end in the
                                                                                     // same not-available error on the dashboard.
                                                                                     if (pRecipe == null) {
                                                                                         getActifryDashboardContainer().setRecipeNotAvailableError();
                                                                                     } else {
                                                                                         getActifryRecipeHolder().setRecipe(pRecipe);
                                                                                         // Recipe is set and started at the remembered step
                                                                                         // before the optional changeStep, which reads steps
                                                                                         // from this same recipe.
                                                                                         getActifryRecipeHolder().startRecipe(pStepIndex);

                                                                                         if (pIsRecipeStarted) {
                                                                                             changeStep(pRecipe, pStepIndex);
                                                                                         }

                                                                                         getActifryDashboardContainer().refreshView();
                                                                                         // Dashboard is opened for the startup add-on of the
                                                                                         // recipe's domain, which may differ from this
                                                                                         // holder's add-on.
                                                                                         final long lAddonId = AddonManager.getInstance()
                                                                                                                           .getStartupAddonForDomain(pRecipe.getDomain()
                                                                                                                                                            .getKey())
                                                                                                                           .getId();
                                                                                         DashboardManager.getInstance().showDashboard(lAddonId);
                                                                                     }
                                                                                 }

                                                                                 @Override
                                                                                 public void onFailure(Throwable pThrowable) {
                                                                                     getActifryDashboardContainer().setRecipeNotAvailableError();
                                                                                 }
                                                                             });
    }

    @Override
    public boolean isApplianceCooking() {
        return false;
    }

    @Override
    public boolean isApplianceTransferring() {
        return false;
    }

    @Override
    public void connect(final boolean pIsPairingAllowed) {
        // Connection is attempted only for a connectible appliance that is not already ready; a
        // ready appliance is left as is.
        if (isApplianceConnectible()) {
            if (!mActifry.isReady()) {
                connectToAppliance(ACTIFRY_DOMAIN, mActifry, ACTIFRY_PAIRING_MODE, new OnDeviceReadyListener() {
                    @Override
                    public void onDeviceReady() {}
                }, pIsPairingAllowed);
            }
        } else {
            SLog.ble("appliance non connect");
        }
    }

    @Override
    public void disconnect() {
        // Disconnect comes before removal from the manager, so the link is closed while the
        // manager still tracks the appliance.
        GSBleManager.getInstance().disconnect(mActifry);
        GSBleManager.getInstance().removeBleAppliance(mActifry);
    }

    @Override
    public void onRemoved() {
        // Base cleanup first; the null check makes a repeated call a no-op.
        super.onRemoved();

        if (mActifryBleApplianceEventDispatcher != null) {
            mActifryBleApplianceEventDispatcher.removeListener();
            mActifryBleApplianceEventDispatcher = null;
        }
    }

    public void startRecipe(final RecipesRecipe pRecipe) {

        // Nothing is sent when the appliance is already flagged as running a recipe or cannot be
        // connected.
        if (mActifry.isRecipeStarted() || !isApplianceConnectible()) {
            return;
        }

        connectToAppliance(ACTIFRY_DOMAIN, mActifry, ACTIFRY_PAIRING_MODE, new OnDeviceReadyListener() {
            @Override
            public void onDeviceReady() {
                // Any program still counting down is stopped before the first step is sent, so the
                // new operations do not mix with a previous program.
                if (mActifry.isReady() && mActifry.getTotalRemainingTime() > 0) {
                    try {
                        new RecipeActifryBleRequest(mActifry).sendStopAndReset();
                    } catch (final MalformedBleRequestException pE) {
                        Timber.e(pE);
                    }
                }

                sendOperationsForStep(pRecipe.getSteps().first());
                try {
                    // Memory gets the functional id with step 0, matching the first step just
                    // sent; onMemoryChanged later uses this to recover the recipe.
                    new RecipeActifryBleRequest(mActifry).writeToMemory(pRecipe.getFunctionalId(), 0);
                } catch (final MalformedBleRequestException pE) {
                    Timber.e(pE);
                }
            }
        });
    }

    public void stopRecipe(final RecipesRecipe pRecipe) {
        // Stop, memory reset and clearing the started flag happen only when the appliance is
        // ready; otherwise the flag is left unchanged.
        if (mActifry.isReady()) {
            try {
                new RecipeActifryBleRequest(mActifry).sendStopAndReset();
                new RecipeActifryBleRequest(mActifry).resetMemory();
            } catch (final MalformedBleRequestException pE) {
                Timber.e(pE);
            }

            mActifry.setRecipeStarted(false);
        }
    }

    public void changeStep(final RecipesRecipe pRecipe, final int pStepIndex) {

        // Condition looks at the step before the target: for pStepIndex 3 it reads steps.get(2).
        // If that step is a cooking step and the appliance still reports time left, for example
        // 120 s, the program is stopped first. pStepIndex > 0 guards step 0, which has no previous
        // step.
        if (mActifry.isReady() && pStepIndex > 0 && ActifryConstants.STEP_TYPE.COOKING.name()
                                                                                      .equalsIgnoreCase(pRecipe.getSteps()
                                                                                                               .get(pStepIndex - 1)
                                                                                                               .getType()
                                                                                                               .getKey())
            && mActifry.getTotalRemainingTime() > 0) {
            //Leaving a cooking step still running, stop and reset the appliance
            try {
                new RecipeActifryBleRequest(mActifry).sendStopAndReset();
            } catch (final MalformedBleRequestException pE) {
                Timber.e(pE);
            }
        }

        // New step's operations go out before memory is updated, so memory names the step last
        // sent.
        sendOperationsForStep(pRecipe.getSteps().get(pStepIndex));

        try {
            // Memory now holds the recipe id and this step index, letting a later reconnect resume
            // here.
            new RecipeActifryBleRequest(mActifry).writeToMemory(pRecipe.getFunctionalId(), pStepIndex);
        } catch (MalformedBleRequestException pE) {
            pE.printStackTrace();
        }
    }

    private void sendOperationsForStep(final RecipesStep pStep) {
        // Only cooking steps reach the appliance, and only when it is connectible and ready; other
        // steps are skipped without a request.
        if (isApplianceConnectible() && ActifryConstants.STEP_TYPE.COOKING.name()
                                                                          .equalsIgnoreCase(pStep.getType()
                                                                                                 .getKey())
            && mActifry.isReady()) {
            try {
                // Operations are built from the step together with the appliance group.
                new RecipeActifryBleRequest(mActifry).sendOperations(pStep, getApplianceGroup());
            } catch (MalformedBleRequestException pE) {
                pE.printStackTrace();
            }
        }
    }

    @Override
    public void transferPackBinary(final RecipesBinary pRecipesBinary, String pPackKey, final String pLang, final String pPackName,
                                   final AbsConnectionHolder.OnTransferBinaryStateChanged pIOnTransferBinaryStateChanged) {

    }

    /**
     * Get ActifryRecipeHolder of this addon if present
     */
    private ActifryRecipeHolder getActifryRecipeHolder() {
        // Null when no add-on is registered for this id; callers such as isConnectModeAllowed
        // check for that.
        if (AddonManager.getInstance().getAddonForId(mAddonId) != null) {
            return (ActifryRecipeHolder) AddonManager.getInstance().getAddonForId(mAddonId).getRecipeHolder();
        } else {
            return null;
        }
    }

    /**
     * get the ActifryDashboardContainer of this addon
     */
    private ActifryDashboardContainer getActifryDashboardContainer() {
        // Casts the add-on's dashboard container to this type.
        return (ActifryDashboardContainer) AddonManager.getInstance().getAddonForId(mAddonId).getDashboardContainer();
    }

    @Nullable
    private ApplianceUserApplianceSelection getSelectedActifry() {
        // First selected appliance for the domain wins; a null or empty selection list gives null.
        final List<ApplianceUserApplianceSelection> lUserSelectedAppliances = ApplianceApi.getInstance().getSelectedAppliancesForDomain(ACTIFRY_DOMAIN);

        if (lUserSelectedAppliances == null || lUserSelectedAppliances.isEmpty()) {
            return null;
        }

        return lUserSelectedAppliances.get(0);
    }

    private void createOrUpdateTimerForManualMode(final int pDuration) {
        // Countdown is created only when no timer exists (value -1) and the holder allows
        // creation; otherwise the existing timer is updated and kept running unless the appliance
        // reports a pause.
        if (getActifryRecipeHolder().getTimerValue() == -1 && getActifryRecipeHolder().isAllowingTimerCreation()) {
            getActifryRecipeHolder().createCountDownTimer(pDuration);
        } else {
            getActifryRecipeHolder().updateTimer(pDuration, true, !mActifry.isPauseCooking());
        }
    }
}
