/*
 * Links the app's step-by-step recipe flow to one Cookeo appliance reached over BLE. The
 * constructor reuses the appliance the BLE manager already knows for the Cookeo service UUID, or
 * registers a new one. connect() and the transfer methods call connectToAppliance; once the device
 * is ready, the code either asks the appliance state to recover a running recipe or sends a recipe
 * or pack binary through the transfer helper. On a successful recipe transfer, startRecipe
 * attaches mRecipePropertyChangeListener, which mirrors appliance state, step, timer and errors
 * onto the recipe holder and dashboard container that AddonManager looks up by mAddonId. Transfer
 * progress is also published as sticky DownloadEvents on the default EventBus.
 */
package com.zensavo.cookeat.cookeo.dashboard;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zensavo.cookeat.R;
import com.zensavo.cookeat.analytics.AnalyticsUtils;
import com.zensavo.cookeat.cookeo.CookeoUtils;
import com.zensavo.cookeat.cookeo.ble.beans.Cookeo;
import com.zensavo.cookeat.cookeo.ble.helper.CookeoTransferBinaryHelper;
import com.zensavo.cookeat.cookeo.ble.helper.OnCookeoTransferBinaryStateChanged;
import com.zensavo.cookeat.cookeo.ble.requests.RecipeCookeoBleRequest;
import com.zensavo.cookeat.recipe.AbsBleConnectionHolder;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.components.SLog;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.gsbleframework.parsers.AbsGSFrameParser;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.modpairing.api.GSPairingUiParams;
import com.zensavo.modrecipes.ClassificationsHelper;
import com.zensavo.modrecipes.RecipesHelper;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesBinary;
import com.zensavo.modrecipes.beans.get.RecipesPack;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesStep;
import com.zensavo.modrecipes.events.DownloadEvent;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsConnectionHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.recipe.sbs.dashboard.DashboardManager;
import com.zensavo.modrecipes.recipe.sbs.dashboard.DashboardTransferWidget;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on members it does not declare, such as mAddonId, connectToAppliance,
 * isApplianceConnectible and getApplianceGroup, so they come from AbsBleConnectionHolder or its
 * ancestors. Every listener and request here targets the single mCookeo chosen in the constructor.
 */
public class CookeoConnectionHolder extends AbsBleConnectionHolder {
    private static final String TAG = "CookeoConnectionHolder";
    /**
     * Serves as the domain for connectToAppliance, for both analytics events, and for the
     * selected-appliance lookup in getSelectedCookeo, so all of them must keep the same value.
     */
    private static final String COOKEO_DOMAIN = "PRO_COO";
    /**
     * Passed unchanged to every connectToAppliance call in this class.
     */
    private static final int COOKEO_PAIRING_MODE = 2;
    /**
     * Largest allowed gap, in seconds, between the appliance's elapsed time and the local step
     * timer before the local timer is corrected. For example, appliance 120 s and local 118 s
     * gives a gap of 2, so nothing changes; appliance 120 s and local 115 s gives 5 > 3, so the
     * timer is updated.
     */
    private static final int MAX_TIME_DIFFERENCE_ALLOWED = 3;

    /**
     * Built once in the constructor around mCookeo. Recipe and pack transfers both use it, and
     * stopRecipe releases it before cancelling anything.
     */
    private CookeoTransferBinaryHelper mCookeoTransferBinaryHelper;
    /**
     * Either the appliance already registered with GSBleManager or a new one registered by the
     * constructor; every listener registration and BLE request below goes through this instance.
     */
    private Cookeo mCookeo;

    /**
     * Receives the values that getCurrentCookeoRecipeVersion reads from mCookeo after a
     * "currentRecipeVersion" change. Callers treat packVersion as possibly null, since it is
     * null-checked before the obsolete-pack test.
     */
    public interface CookeoRecipeVersionCallback {
        void onSuccess(Integer recipeVersion, String packId, Integer packVersion);
    }

    /**
     * Package-private. When the manager already lists appliances for the Cookeo service UUID, the
     * first one is cast to Cookeo and reused, and the bleFrameParser argument goes unused. Only a
     * new appliance is registered together with the parser.
     */
    CookeoConnectionHolder(long addonId, AbsGSFrameParser bleFrameParser) {
        mAddonId = addonId;

        GSBleAppliance gsBleAppliance = null;
        GSBleManager bleManager = GSBleManager.getInstance();

        List<GSBleAppliance> prevBleAppliances = bleManager.getBleAppliances(Cookeo.APPLIANCE_SERVICE_UUID);
        // If several appliances match the UUID, only the first is taken.
        if (!prevBleAppliances.isEmpty()) {
            gsBleAppliance = prevBleAppliances.get(0);
        }

        if (gsBleAppliance == null) {
            mCookeo = new Cookeo();
            mCookeo.setIsAutoConnectOnScan(true);
            bleManager.addBleAppliance(mCookeo);
            bleManager.addFrameParser(bleFrameParser);
        } else {
            mCookeo = (Cookeo) gsBleAppliance;
        }

        // Builds the helper after the branch so it wraps whichever Cookeo instance was chosen, and
        // transfers therefore fire the same property events the listeners watch.
        mCookeoTransferBinaryHelper = new CookeoTransferBinaryHelper(mCookeo);
    }

    @Override
    public GSBleAppliance getBleAppliance() {
        return mCookeo;
    }

    @NonNull
    @Override
    public GSPairingUiParams.Builder getPairingUiParamsBuilder() {
        // Uses the name of the first selected appliance in the Cookeo domain, or an empty string
        // when none is selected. The lookup runs twice because getSelectedCookeo is called in both
        // the test and the value.
        String applianceName = getSelectedCookeo() != null ? getSelectedCookeo().getName() : "";
        return super.getPairingUiParamsBuilder()
                .setApplianceName(applianceName)
                .setApplianceActionStepMessage(R.string.cookeo_pairing_step3_description);
    }

    /**
     * Registered in connect() only when the addon is a startup addon. It handles manual-mode
     * toggles and the appliance starting a recipe on its own.
     */
    private PropertyChangeListener mCookeoPropertyChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            switch (evt.getPropertyName()) {
                case "isManualMode":
                    boolean isManualMode = (boolean) evt.getNewValue();
                    // Refreshes and sends analytics only when the value actually flips, so an
                    // event that repeats the same value does nothing.
                    if (isManualMode != (boolean) evt.getOldValue()) {
                        getCookeoDashboardContainer().refreshView();
                        AnalyticsUtils.sendApplianceManualBakingEvent(mCookeo.getState(), COOKEO_DOMAIN);
                    }
                    break;

                case "isRecipeStarted":
                    // Reacts only to the false-to-true edge. A recipe that starts on the appliance
                    // then triggers a state query that may attach the app to that recipe. The
                    // true-to-false edge is handled by mRecipePropertyChangeListener.
                    if ((boolean) evt.getNewValue() && !(boolean) evt.getOldValue()) {
                        askStateAndRecoverRecipeIfNeeded();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Null until askStateAndRecoverRecipeIfNeeded runs. Each call replaces it after removing the
     * previous one, so at most one recovery listener is attached through this field.
     */
    private PropertyChangeListener mRecoverChangeListener;

    /**
     * Attached by startRecipe and detached on ERROR_CODE, at the end of the recipe, or in
     * onRemoved. It turns appliance property changes into recipe holder and dashboard updates for
     * the recipe currently running.
     */
    private PropertyChangeListener mRecipePropertyChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            switch (evt.getPropertyName()) {
                case "STATE":
                    int state = (int) evt.getNewValue();
                    int oldState = (int) evt.getOldValue();

                    // Runs on every STATE event, even when the state is unchanged, so the
                    // dashboard and timer are applied again each time; only the analytics call
                    // below requires a real change.
                    setDashboardState(state);
                    setTimerState(state);

                    // Send states events
                    if (state != oldState) {
                        // The appliance step is 1-based, hence the minus one. For example,
                        // currentApplicationStep 3 is reported as step index 2.
                        AnalyticsUtils.sendApplianceBakingEvent(mCookeo.getRecipe(), mCookeo.getCurrentApplicationStep() - 1, state, COOKEO_DOMAIN);
                    }
                    break;

                case "currentApplicationStep":
                    int newCurrentStep = (int) evt.getNewValue();
                    int prevCurrentStep = (int) evt.getOldValue();

                    // When stepIndex comes from Appliance, remove 1 to get mStepIndex from app
                    if (newCurrentStep != prevCurrentStep) {
                        // For example, the appliance reporting step 4 moves the holder to index 3.
                        // An unchanged value causes neither a step change nor a redraw.
                        getCookeoRecipeHolder().setStepIndex(newCurrentStep - 1);
                        getCookeoDashboardContainer().refreshView();
                    }
                    break;

                case "ERROR_CODE":
                    // Finishes the local recipe first, then detaches this listener so later frames
                    // cannot update the finished recipe, then shows the generic error.
                    getCookeoRecipeHolder().finishRecipe();
                    mCookeo.removeChangeListener(mRecipePropertyChangeListener);
                    getCookeoDashboardContainer().setGenericError();
                    break;

                case "isRecipeStarted":
                    //end of recipe
                    if (!(boolean) evt.getNewValue() && (boolean) evt.getOldValue()) {
                        getCookeoRecipeHolder().finishRecipe();
                        mCookeo.removeChangeListener(mRecipePropertyChangeListener);
                        // Resets the dashboard before refreshing so the redraw starts from the
                        // reset state.
                        getCookeoDashboardContainer().reset();
                        getCookeoDashboardContainer().refreshView();
                    }
                    break;
                // Timer update
                case "cookingElapsedTime":
                    int cookeoElapsedTime = (int) evt.getNewValue();
                    // check if CookeoRecipeHolder isn't null
                    if (getCookeoRecipeHolder() == null) {
                        SLog.e("COOKING_ELAPSED_TIME event received & CookeoRecipeHolder is null !!\n" +
                                "elapsed time value : " + cookeoElapsedTime + "\n" +
                                "Cookeo current recipe ID : " + mCookeo.getCookeoCurrentRecipeId() +
                                " | step index : " + mCookeo.getCookeoCurrentRecipeStepIndex() + " | yield : " + mCookeo.getCookeoCurrentRecipeYield() + "\n" +
                                "last BLE frame received : " + mCookeo.getLastFrame());
                        Answers.getInstance().logCustom(new CustomEvent("Cookeo COOKING_ELAPSED_TIME with null RecipeHolder")
                                .putCustomAttribute("Elapsed Time value", cookeoElapsedTime)
                                .putCustomAttribute("Cookeo current Recipe ID", mCookeo.getCookeoCurrentRecipeId())
                                .putCustomAttribute("Cookeo current Recipe Yield", mCookeo.getCookeoCurrentRecipeYield())
                                .putCustomAttribute("Cookeo current Recipe Step index", mCookeo.getCookeoCurrentRecipeStepIndex())
                                .putCustomAttribute("Cookeo state", mCookeo.getState())
                                .putCustomAttribute("Cookeo last BLE frame", mCookeo.getLastFrame()));
                        return;
                    }
                    // The holder timer value is in milliseconds and is converted to seconds only
                    // when positive; zero or negative values are compared as they are. For
                    // example, 95000 ms becomes 95.
                    long sbsElapsedTime = getCookeoRecipeHolder().getTimerValue();
                    if (sbsElapsedTime > 0) {
                        sbsElapsedTime = TimeUnit.MILLISECONDS.toSeconds(sbsElapsedTime);
                    }
                    // For example, appliance 100 s against local 96 s gives |100 - 96| = 4 > 3, so
                    // the timer is resynced; 98 s gives 2 and no update.
                    if (Math.abs(cookeoElapsedTime - sbsElapsedTime) > MAX_TIME_DIFFERENCE_ALLOWED) {
                        CookeoRecipeHolder cookeoRecipeHolder = getCookeoRecipeHolder();
                        // Reads the step at the holder's current index; with no recipe the step is
                        // null and the else branch below applies.
                        RecipesStep currentStep = cookeoRecipeHolder.getRecipe() == null
                                ? null
                                : cookeoRecipeHolder.getRecipe().getSteps().get(cookeoRecipeHolder.getStepIndex());

                        // KEEP_WARM steps receive the appliance's elapsed time directly, with
                        // second argument false. Every other step receives the remaining time with
                        // second argument true: for a total of 600 s and 100 s elapsed,
                        // updateTimer gets 500.
                        if (currentStep != null && currentStep.getType() != null
                                && "KEEP_WARM".equalsIgnoreCase(currentStep.getType().getKey())) {
                            getCookeoRecipeHolder().updateTimer(cookeoElapsedTime, false, true);
                        } else {
                            getCookeoRecipeHolder().updateTimer(mCookeo.getCookingTotalTime() - cookeoElapsedTime, true, true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns a new listener for each recipe transfer, so its refresh flag starts false on every
     * transfer. It assumes the recipe holder has a recipe, because several callbacks read its
     * title or pass it on.
     */
    private OnCookeoTransferBinaryStateChanged getTransferRecipeListener() {
        return new OnCookeoTransferBinaryStateChanged() {
            // Makes the steps refresh once per transfer, on the first accepted progress value
            // rather than on every update.
            boolean isSbsAlreadyRefreshed = false;

            @Override
            public void onTransferAllowed() {
                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.IN_PROGRESS, 0));
                // Shows the transfer widget at 0 % with the recipe title before any progress
                // arrives.
                getCookeoDashboardContainer().setBinaryTransferProgress(0, DashboardTransferWidget.TRANSFER_TYPE.RECIPE, getCookeoRecipeHolder().getRecipe().getTitle());
            }

            @Override
            public void onTransferProgressChanged(int progress) {
                // Negative progress values are ignored entirely.
                if (progress >= 0) {
                    // Posts to the main looper so the holder, dashboard and EventBus updates run
                    // on the main thread, whatever thread reports progress.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isSbsAlreadyRefreshed) {
                                isSbsAlreadyRefreshed = true;
                                getCookeoRecipeHolder().refreshSteps();
                            }

                            // 100 % is published as SUCCESS and any other value as IN_PROGRESS
                            // with that percent. The recipe itself starts in onSuccess, not here.
                            if (progress == 100) {
                                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.SUCCESS));
                            } else {
                                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.IN_PROGRESS, progress));
                            }

                            getCookeoDashboardContainer().setBinaryTransferProgress(progress, DashboardTransferWidget.TRANSFER_TYPE.RECIPE, getCookeoRecipeHolder().getRecipe().getTitle());
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                // After a finished transfer, the steps are refreshed, the recipe is started on the
                // appliance (which attaches the recipe listener), and the dashboard is reset.
                getCookeoRecipeHolder().refreshSteps();
                startRecipe(getCookeoRecipeHolder().getRecipe());
                getCookeoDashboardContainer().reset();
            }

            @Override
            public void onBinaryAlreadySaved() {
                // The binary is already on the appliance, so the recipe starts at once, with no
                // step refresh and no dashboard reset.
                startRecipe(getCookeoRecipeHolder().getRecipe());
            }

            @Override
            public void onCookeoBusy(String currentRecipeId, String currentRecipeYield, int stepIndex) {
                // Clears the download state first. An empty current recipe id ends the local
                // recipe with a busy error. Otherwise the appliance is running a recipe, and
                // recoverRecipe decides whether the local one matches it.
                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.NONE));
                if (TextUtils.isEmpty(currentRecipeId)) {
                    getCookeoRecipeHolder().finishRecipe();
                    getCookeoDashboardContainer().setApplianceBusyError();
                } else {
                    recoverRecipe(getCookeoRecipeHolder().getRecipe(), currentRecipeId, currentRecipeYield, stepIndex);
                }
            }

            @Override
            public void onCookeoMemoryFull() {
                // This callback and the remaining error callbacks all follow the same order: clear
                // the download state with NONE, show the specific dashboard error, then refresh
                // the steps.
                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.NONE));
                getCookeoDashboardContainer().setApplianceMemoryFullError();
                getCookeoRecipeHolder().refreshSteps();
            }

            @Override
            public void onTransferCancelled() {
                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.NONE));
                getCookeoDashboardContainer().setBinaryTransferFail();
                getCookeoRecipeHolder().refreshSteps();
            }

            @Override
            public void onLangMissingError() {
                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.NONE));
                getCookeoDashboardContainer().setLangMissingError();
                getCookeoRecipeHolder().refreshSteps();
            }

            @Override
            public void onLangIncompatibleError() {
                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.NONE));
                getCookeoDashboardContainer().setLangIncompatibleError();
                getCookeoRecipeHolder().refreshSteps();
            }

            @Override
            public void onError() {
                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.NONE));
                getCookeoDashboardContainer().setBinaryTransferFail();
                getCookeoRecipeHolder().refreshSteps();
            }
        };
    }

    /**
     * Used only for pack transfers. It reports to the optional packTransferListener, null-checked
     * at each use, and to the dashboard with the PACK type and packName; unlike the recipe
     * listener, it never starts a recipe.
     */
    private OnCookeoTransferBinaryStateChanged getTransferPackListener(final String packName, final AbsConnectionHolder.OnTransferBinaryStateChanged packTransferListener) {
        return new OnCookeoTransferBinaryStateChanged() {

            boolean isPackTransferStartedNotified = false;
            // Set by every failure callback. Once set, later progress callbacks are dropped before
            // posting, so neither the caller nor the dashboard receives progress after an error. A
            // runnable that was already posted still runs.
            boolean packTransferErrorFlag = false;

            @Override
            public void onTransferAllowed() {
                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.IN_PROGRESS, 0));
            }

            @Override
            public void onTransferProgressChanged(int progress) {
                if (progress >= 0 && !packTransferErrorFlag) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Calls onPackTransferStarted exactly once per listener, on the first
                            // progress value accepted.
                            if (!isPackTransferStartedNotified) {
                                isPackTransferStartedNotified = true;
                                if (packTransferListener != null) {
                                    packTransferListener.onPackTransferStarted();
                                }
                            }

                            // Success is reported here when progress reaches 100, which is why
                            // onSuccess below does nothing.
                            if (progress == 100) {
                                if (packTransferListener != null) {
                                    packTransferListener.onSuccess();
                                }
                                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.SUCCESS));
                            } else {
                                if (packTransferListener != null) {
                                    packTransferListener.onProgressChanged(progress);
                                }
                                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.IN_PROGRESS, progress));
                            }

                            getCookeoDashboardContainer().setBinaryTransferProgress(progress, DashboardTransferWidget.TRANSFER_TYPE.PACK, packName);
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                // no-op, managed in onTransferProgressChanged() method
            }

            @Override
            public void onBinaryAlreadySaved() {
                // A pack that is already stored is reported as already saved, published as
                // SUCCESS, and shown on the widget directly at 100 %.
                if (packTransferListener != null) {
                    packTransferListener.onPackAlreadySaved();
                }
                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.SUCCESS));
                getCookeoDashboardContainer().setBinaryTransferProgress(100, DashboardTransferWidget.TRANSFER_TYPE.PACK, packName);
            }

            @Override
            public void onCookeoBusy(String currentRecipeId, String currentRecipeYield, int stepIndex) {
                // A busy appliance is a plain failure for packs: no recipe recovery is attempted,
                // and the recipe id arguments are ignored.
                packTransferErrorFlag = true;
                if (packTransferListener != null) {
                    packTransferListener.onError();
                }
                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.NONE));
                getCookeoDashboardContainer().setBinaryTransferFail();
            }

            @Override
            public void onCookeoMemoryFull() {
                // Like every pack error callback, this one sets the flag, notifies onError, clears
                // the download state and then shows its specific error. None of them refresh the
                // steps.
                packTransferErrorFlag = true;
                if (packTransferListener != null) {
                    packTransferListener.onError();
                }
                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.NONE));
                getCookeoDashboardContainer().setApplianceMemoryFullError();
            }

            @Override
            public void onTransferCancelled() {
                packTransferErrorFlag = true;
                if (packTransferListener != null) {
                    packTransferListener.onError();
                }
                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.NONE));
                getCookeoDashboardContainer().setBinaryTransferFail();
            }

            @Override
            public void onLangMissingError() {
                packTransferErrorFlag = true;
                if (packTransferListener != null) {
                    packTransferListener.onError();
                }
                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.NONE));
                getCookeoDashboardContainer().setLangMissingError();
            }

            @Override
            public void onLangIncompatibleError() {
                packTransferErrorFlag = true;
                if (packTransferListener != null) {
                    packTransferListener.onError();
                }
                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.NONE));
                getCookeoDashboardContainer().setLangIncompatibleError();
            }

            @Override
            public void onError() {
                packTransferErrorFlag = true;
                if (packTransferListener != null) {
                    packTransferListener.onError();
                }
                EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.NONE));
                getCookeoDashboardContainer().setBinaryTransferFail();
            }
        };
    }

    @Override
    public void connect(boolean isPairingAllowed) {
        // When the appliance is not connectible, the call only logs and attaches no listener.
        if (!isApplianceConnectible()) {
            SLog.ble("appliance non connect");
        } else {
            if (AddonManager.getInstance().getAddonForId(mAddonId).isStartupAddon()) {
                // Removing before adding keeps a single registration of the listener when connect
                // is called more than once.
                mCookeo.removeChangeListener(mCookeoPropertyChangeListener);
                mCookeo.addChangeListener(mCookeoPropertyChangeListener);
            }

            // If the appliance is already ready, nothing is connected and no state query is sent
            // by this call.
            if (!mCookeo.isReady()) {
                connectToAppliance(COOKEO_DOMAIN, mCookeo, COOKEO_PAIRING_MODE, new OnDeviceReadyListener() {
                    @Override
                    public void onDeviceReady() {
                        // Once connected, the appliance is asked for its state so a recipe it is
                        // already running can be recovered.
                        askStateAndRecoverRecipeIfNeeded();
                    }
                }, isPairingAllowed);
            }
        }
    }

    @Override
    public void disconnect() {
        // Disconnects the appliance and also unregisters it from the BLE manager.
        GSBleManager.getInstance().disconnect(mCookeo);
        GSBleManager.getInstance().removeBleAppliance(mCookeo);
    }

    @Override
    public void onRemoved() {
        // Detaches all three field listeners after the parent's own cleanup. The one-shot
        // listeners from getCurrentCookeoRecipeVersion are not among them.
        super.onRemoved();
        mCookeo.removeChangeListener(mCookeoPropertyChangeListener);
        mCookeo.removeChangeListener(mRecipePropertyChangeListener);
        mCookeo.removeChangeListener(mRecoverChangeListener);
    }

    @Override
    public boolean isApplianceCooking() {
        // Needs a ready appliance with a recipe set. The 1-based appliance step is converted to an
        // index and range-checked: with 5 steps, currentApplicationStep 0 gives -1 and 6 gives 5,
        // and both return false. Only a step whose type key contains COOKING or BROWNING, ignoring
        // case, counts as cooking.
        RecipesRecipe recipeCurrentlyCooking = mCookeo.getRecipe();

        if (!mCookeo.isReady() || recipeCurrentlyCooking == null) {
            return false;
        }

        int currentStepIndex = mCookeo.getCurrentApplicationStep() - 1;

        if (currentStepIndex < 0 || currentStepIndex > mCookeo.getRecipe().getSteps().size() - 1) {
            return false;
        }

        RecipesStep stepCurrentlyCooking = mCookeo.getRecipe().getSteps().get(currentStepIndex);

        return stepCurrentlyCooking != null &&
                stepCurrentlyCooking.getType() != null &&
                (CookeoUtils.containsIgnoreCase(stepCurrentlyCooking.getType().getKey(), "COOKING") ||
                        CookeoUtils.containsIgnoreCase(stepCurrentlyCooking.getType().getKey(), "BROWNING"));
    }

    @Override
    public boolean isApplianceTransferring() {
        // Requires both readiness and the transferring flag, so an appliance that is not ready
        // never counts as transferring.
        return mCookeo.isReady() && mCookeo.isTransferring();
    }

    @Override
    public void transferPackBinary(final RecipesBinary binary, final String contentIdDb, final String lang, final String packName, final AbsConnectionHolder.OnTransferBinaryStateChanged packTransferListener) {
        // Unlike sendAndStartRecipe, this does not check isApplianceConnectible first; it calls
        // the overload of connectToAppliance without a pairing flag.
        connectToAppliance(COOKEO_DOMAIN, mCookeo, COOKEO_PAIRING_MODE, new OnDeviceReadyListener() {
            @Override
            public void onDeviceReady() {
                // -1: no scale specified for a pack
                mCookeoTransferBinaryHelper.transferBinary(binary, contentIdDb, lang, -1, packName, getTransferPackListener(packName, packTransferListener));
            }
        });
    }

    /**
     * Returns silently when not connectible. The binary is chosen by appliance group, and only one
     * with data is transferred, with scale 1 and the recipe title; the transfer listener then
     * starts the recipe. Recipes without binary data never reach the appliance and at most show an
     * error.
     */
    public void sendAndStartRecipe(final RecipesRecipe recipe) {
        if (!isApplianceConnectible()) {
            return;
        }

        final RecipesBinary binary = RecipesHelper.getBinary(recipe.getBinaries(), getApplianceGroup());

        if (binary != null && binary.getData() != null) {
            // DCP Recipe with binaries
            connectToAppliance(COOKEO_DOMAIN, mCookeo, COOKEO_PAIRING_MODE, new OnDeviceReadyListener() {
                @Override
                public void onDeviceReady() {
                    mCookeoTransferBinaryHelper.transferBinary(binary,
                            recipe.getGroupingId().getFunctionalId(),
                            recipe.getLang(),
                            1,
                            recipe.getTitle(),
                            getTransferRecipeListener());
                }
            });
        } else {
            // UGC recipe or FoodCooking
            if (recipe.getRecipeType() == null || "UGC".equalsIgnoreCase(recipe.getRecipeType().getKey())) {
                // UGC Recipe without binaries
                return;
            }

            // Food Cooking Recipe without binaries
            if (ClassificationsHelper.isFoodCookingRecipe(recipe)) {
                return;
            }

            // DCPRecipe without binaries, not in a SBS cycle
            if (TextUtils.isEmpty(mCookeo.getCookeoCurrentRecipeId()) || recipe == null || !mCookeo.getCookeoCurrentRecipeId().equalsIgnoreCase(CookeoUtils.extractStringIdFromDCPId(recipe.getGroupingId().getFunctionalId()))) {
                // No binary at all is reported as missing; a binary without data is reported as a
                // transfer failure.
                if (binary == null) {
                    getCookeoDashboardContainer().setBinaryMissingError();
                } else {
                    getCookeoDashboardContainer().setBinaryTransferFail();
                }
            }
        }
    }

    /**
     * The appliance is told about a step only when it is ready and runs the same recipe, matched
     * by grouping functional id ignoring case. stepIndex must be a valid index into the recipe's
     * steps, because the step is read without a range check.
     */
    public void changeStep(RecipesRecipe recipe, final int stepIndex, int currentCookeoStepIndex) {
        boolean isSameRecipeOnCookeoAndDevice = false;

        if (mCookeo.isReady() && mCookeo.getRecipe() != null &&
                mCookeo.getRecipe().getGroupingId().getFunctionalId()
                        .equalsIgnoreCase(recipe.getGroupingId().getFunctionalId())) {
            isSameRecipeOnCookeoAndDevice = true;
        }

        //tell cookeo new step but only for the same recipe
        if (isSameRecipeOnCookeoAndDevice) {
            // Increments only while the appliance step is not ahead of the caller's value. For
            // example, appliance 3 with a passed value of 3 increments, while appliance 4 with a
            // passed value of 3 leaves it alone, so repeated calls cannot move the appliance past
            // the app.
            if (mCookeo.getCurrentApplicationStep() <= currentCookeoStepIndex) {
                mCookeo.incrementApplicationStep();
            }
        }

        //send ok for ADD_INGREDIENT step type
        final RecipesStep newRecipeStep = recipe.getSteps().get(stepIndex);
        // An OK is sent only for ADD_INGREDIENT steps of the shared recipe.
        if (newRecipeStep.getType() != null && "ADD_INGREDIENT".equalsIgnoreCase(newRecipeStep.getType().getKey()) &&
                isSameRecipeOnCookeoAndDevice) {
            new RecipeCookeoBleRequest(mCookeo).sendOK();
        }
    }

    /**
     * @return false if the recipe running on the appliance is being stopped and the user is asked about it, true otherwise
     */
    public boolean stopRecipe(final RecipesRecipe recipe) {
        // Releases the helper before anything else. An ongoing transfer is then cancelled both in
        // the BLE manager and with a cancel request, and the transferring flag is cleared by hand
        // so isApplianceTransferring reports false right away.
        mCookeoTransferBinaryHelper.release();
        if (isApplianceTransferring()) {
            EventBus.getDefault().postSticky(new DownloadEvent(DownloadEvent.DownloadState.NONE));
            GSBleManager.getInstance().cancelCurrentLargeTransfer(mCookeo);
            new RecipeCookeoBleRequest(mCookeo).cancelRecipeTransfer();
            mCookeo.setIsTransferring(false);
            getCookeoRecipeHolder().refreshSteps();
            getCookeoDashboardContainer().reset();
        }

        // Recipes are matched by getFunctionalId here, ignoring case, not by grouping id as
        // elsewhere. A match sends a stop request and returns false, because the dashboard then
        // asks the user to confirm.
        if (mCookeo.isReady() && recipe != null &&
                mCookeo.getRecipe() != null && recipe.getFunctionalId() != null && recipe.getFunctionalId().equalsIgnoreCase(mCookeo.getRecipe().getFunctionalId())) {
            new RecipeCookeoBleRequest(mCookeo).stopCurrentRecipe();
            getCookeoDashboardContainer().setAskStopRecipe();
            return false;
        }

        return true;
    }

    private void startRecipe(RecipesRecipe recipe) {
        // The recipe is set on the appliance object even when it is not connectible, so
        // isApplianceCooking and changeStep see it. The listener and start request follow only
        // when connectible.
        mCookeo.setRecipe(recipe);

        if (isApplianceConnectible()) {
            mCookeo.addChangeListener(mRecipePropertyChangeListener);
            new RecipeCookeoBleRequest(mCookeo).startRecipe(recipe);
        }
    }

    /**
     * Each listed state number selects a dashboard view. States 5 and 6 also pass the appliance's
     * progress, and states not listed leave the dashboard as it is.
     */
    private void setDashboardState(int newState) {
        switch (newState) {
            case 2:
                getCookeoDashboardContainer().setOpenLid();
                break;
            case 3:
                getCookeoDashboardContainer().setCloseLid();
                break;
            case 5:
                int progress = mCookeo.getProgress();
                getCookeoDashboardContainer().setPreheating(progress);
                break;
            case 6:
                progress = mCookeo.getProgress();
                getCookeoDashboardContainer().setDepressuring(progress);
                break;
            case 7:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
                getCookeoDashboardContainer().setCookingOrBrowning();
                break;
            default:
                break;
        }
    }

    /**
     * States 2, 3 and 5 pause the local timer, and 7, 10 and 15 start it. States 11, 14 and 16
     * show the cooking view without touching the timer.
     */
    private void setTimerState(int newState) {
        switch (newState) {
            case 2:
            case 3:
            case 5:
                getCookeoRecipeHolder().pauseTimer();
                break;
            case 7:
            case 10:
            case 15:
                getCookeoRecipeHolder().startTimer();
                break;
            default:
                break;
        }
    }

    private void askStateAndRecoverRecipeIfNeeded() {
        // Any earlier recovery listener is removed first. The new one is registered before
        // askState is sent, so the STATE reply cannot arrive while nothing is listening.
        mCookeo.removeChangeListener(mRecoverChangeListener);
        //add listener to recover recipe on current step
        mRecoverChangeListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if ("STATE".equalsIgnoreCase(evt.getPropertyName())) {
                    // Removes itself on the first STATE event, so one ask leads to at most one
                    // recovery attempt.
                    mCookeo.removeChangeListener(this);

                    String cookeoRecipeId = mCookeo.getCookeoCurrentRecipeId();
                    String cookeoRecipeYield = mCookeo.getCookeoCurrentRecipeYield();

                    // a missing StepIndex is handled as 0
                    int cookeoStepIndex = mCookeo.getCookeoCurrentRecipeStepIndex() == null ?
                            0 : mCookeo.getCookeoCurrentRecipeStepIndex();
                    Log.d("Cookeo", "Current State = " + evt.getNewValue() +
                            "\nCookeo Current Recipe --> ID : " + cookeoRecipeId +
                            " | Yield : " + cookeoRecipeYield +
                            " | StepIndex : " + cookeoStepIndex);
                    // An empty recipe id means the appliance runs nothing to recover.
                    if (!TextUtils.isEmpty(cookeoRecipeId)) {
                        recoverRecipe(getCookeoRecipeHolder().getRecipe(), cookeoRecipeId, cookeoRecipeYield, cookeoStepIndex);
                    }
                }
            }
        };
        mCookeo.addChangeListener(mRecoverChangeListener);
        new RecipeCookeoBleRequest(mCookeo).askState();
    }

    /**
     * stepIndex is the appliance's 1-based step; 0 stops the method at once. A local recipe
     * matches when its grouping functional id contains the appliance recipe id as a substring.
     * Both branches wait for the appliance's recipe version, and continue only when CookeoUtils
     * judges the binaries up to date.
     */
    private void recoverRecipe(@Nullable final RecipesRecipe localRecipe, final String cookeoRecipeId, final String cokkeoRecipeYield, final int stepIndex) {
        if (stepIndex == 0) {
            //no step in progress on the appliance
            return;
        }

        //The local recipe is the same as the one on Cookeo
        boolean isSameRecipe = localRecipe != null && localRecipe.getGroupingId().getFunctionalId().contains(cookeoRecipeId);

        if (isSameRecipe) {

            getCurrentCookeoRecipeVersion(new CookeoRecipeVersionCallback() {
                @Override
                public void onSuccess(Integer cookeoRecipeCurrentVersion, String cookeoPackId, Integer cookeoPackVersion) {

                    final RecipesBinary recipeBinary = RecipesHelper.getBinary(localRecipe.getBinaries(), getApplianceGroup());
                    // Only the first pack of the recipe, if any, takes part in the version check.
                    RecipesPack pack = (localRecipe.getPacks() == null || localRecipe.getPacks().isEmpty() ? null : localRecipe.getPacks().first());
                    final RecipesBinary packBinary = pack == null ? null : RecipesHelper.getBinary(pack.getBinaries(), getApplianceGroup());

                    if (CookeoUtils.isCookeoRecipeUpToDate(cookeoRecipeCurrentVersion, cookeoPackId, cookeoPackVersion, recipeBinary, pack, packBinary)) {
                        // If the holder already started the recipe, only the appliance side is
                        // restarted and the holder is moved to the appliance step; otherwise the
                        // holder starts there. For example, currentApplicationStep 3 gives index
                        // 2.
                        if (getCookeoRecipeHolder().isRecipeStarted()) {
                            startRecipe(localRecipe);
                            getCookeoRecipeHolder().setStepIndex(mCookeo.getCurrentApplicationStep() - 1);
                        } else {
                            getCookeoRecipeHolder().startRecipe(mCookeo.getCurrentApplicationStep() - 1);
                        }

                        DashboardManager.getInstance().showDashboard(mAddonId);
                    } else {
                        // A positive pack version is reported as an obsolete pack; a null or
                        // non-positive one as an obsolete recipe.
                        if (cookeoPackVersion != null && cookeoPackVersion > 0) {
                            getCookeoDashboardContainer().setObsoletePackError();
                        } else {
                            getCookeoDashboardContainer().setObsoleteRecipeError();
                        }
                    }
                }
            });
        } else {
            //finish old recipe
            getCookeoRecipeHolder().finishRecipe();

            //we fetch the new recipe
            Appliance selectedCookeo = getSelectedCookeo();
            RecipesApi.getInstance().getRecipesDataSource().getRecipe(cookeoRecipeId, cokkeoRecipeYield,
                    selectedCookeo != null ? selectedCookeo.getApplianceGroup().getId() : "",
                    new RecipesApi.RecipeCallback<RecipesRecipe>() {
                        @Override
                        public void onResponse(final RecipesRecipe recipe, boolean isSuccess, int httpCode) {
                            if (recipe != null) {
                                getCurrentCookeoRecipeVersion(new CookeoRecipeVersionCallback() {
                                    @Override
                                    public void onSuccess(Integer cookeoRecipeCurrentVersion, String cookeoPackId, Integer cookeoPackVersion) {

                                        final RecipesBinary recipeBinary = RecipesHelper.getBinary(recipe.getBinaries(), getApplianceGroup());
                                        RecipesPack pack = (recipe.getPacks() == null || recipe.getPacks().isEmpty() ? null : recipe.getPacks().first());
                                        final RecipesBinary packBinary = pack == null ? null : RecipesHelper.getBinary(pack.getBinaries(), getApplianceGroup());

                                        if (CookeoUtils.isCookeoRecipeUpToDate(cookeoRecipeCurrentVersion, cookeoPackId, cookeoPackVersion, recipeBinary, pack, packBinary)) {
                                            getCookeoRecipeHolder().setRecipe(recipe);
                                            // The holder starts at the appliance step converted to
                                            // an index: stepIndex 2 becomes 1. The appliance-side
                                            // listener is then attached through startRecipe.
                                            getCookeoRecipeHolder().startRecipe(stepIndex - 1);
                                            startRecipe(recipe);
                                            getCookeoDashboardContainer().refreshView();

                                            DashboardManager.getInstance().showDashboard(mAddonId);
                                        } else {
                                            if (cookeoPackVersion != null && cookeoPackVersion > 0) {
                                                getCookeoDashboardContainer().setObsoletePackError();
                                            } else {
                                                getCookeoDashboardContainer().setObsoleteRecipeError();
                                            }
                                        }
                                    }
                                });
                            } else {
                                // A null recipe and a failed request lead to the same
                                // recipe-not-available error.
                                getCookeoDashboardContainer().setRecipeNotAvailableError();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            getCookeoDashboardContainer().setRecipeNotAvailableError();
                        }
                    });
        }
    }

    /**
     * Registers a one-shot listener and only then sends the version request. The listener removes
     * itself on the first "currentRecipeVersion" change and hands over the three values read from
     * mCookeo; if that change never arrives, the callback is not called.
     */
    private void getCurrentCookeoRecipeVersion(@NonNull final CookeoRecipeVersionCallback callback) {
        mCookeo.addChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if ("currentRecipeVersion".equalsIgnoreCase(evt.getPropertyName())) {
                    mCookeo.removeChangeListener(this);
                    callback.onSuccess(mCookeo.getCookeoCurrentRecipeVersion(), mCookeo.getCookeoCurrentRecipePackId(), mCookeo.getCookeoCurrentRecipePackVersion());
                }
            }
        });
        new RecipeCookeoBleRequest(mCookeo).askCurrentRecipeVersion();
    }

    private CookeoRecipeHolder getCookeoRecipeHolder() {
        // Returns null when no addon exists for mAddonId. The elapsed-time handler checks for this
        // case, and the other callers use the result directly.
        return AddonManager.getInstance().getAddonForId(mAddonId) != null
                ? (CookeoRecipeHolder) AddonManager.getInstance().getAddonForId(mAddonId).getRecipeHolder()
                : null;
    }

    private CookeoDashboardContainer getCookeoDashboardContainer() {
        // Casts the addon's dashboard container to the Cookeo type, which every dashboard call in
        // this class relies on.
        return (CookeoDashboardContainer) AddonManager.getInstance().getAddonForId(mAddonId).getDashboardContainer();
    }

    @Nullable
    private Appliance getSelectedCookeo() {
        // Only the first selection for the Cookeo domain is used; a null or empty list gives null.
        List<ApplianceUserApplianceSelection> selections = ApplianceApi.getInstance().getSelectedAppliancesForDomain(COOKEO_DOMAIN);
        return (selections != null && !selections.isEmpty() ? selections.get(0).getAppliance() : null);
    }
}
