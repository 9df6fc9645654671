/*
 * Holds the last known state of a Cookeo appliance reached over BLE and broadcasts each change to
 * PropertyChangeListeners as named events. The constructor installs a GSBleProtocol built from the
 * UUIDs and access code declared here. Parsed status objects come in through setCookeoPackState,
 * setCookeoRecipeState and setCookeoState. Each of these first saves the previous values, then
 * copies only the fields present in the status, and then sends one event per field that was
 * present, with the old and new values. The end of a binary transfer is reported by onAckReceived,
 * which sends a recipe-added or pack-added event depending on mIsTransferringPack.
 */
package com.zensavo.cookeat.cookeo.ble.beans;

import android.util.Log;

import com.zensavo.cookeat.cookeo.ble.parsers.CookeoPackState;
import com.zensavo.cookeat.cookeo.ble.parsers.CookeoRecipeState;
import com.zensavo.cookeat.cookeo.ble.parsers.CookeoState;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.services.GSBleProtocol;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Cookeo extends GSBleAppliance {

    /**
     * These identify the GATT service and the characteristics that the constructor hands to
     * GSBleProtocol, in the order service, read, write, access.
     */
    public static final UUID APPLIANCE_SERVICE_UUID = UUID.fromString("3c63cc60-364a-11e3-808b-0002a5d5c51b");
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("471846e0-364a-11e3-a7ad-0002a5d5c51b");
    public static final UUID READ_CHARACTERISTIC_UUID = UUID.fromString("4fcc0f60-364a-11e3-98e0-0002a5d5c51b");
    public static final UUID ACCESS_CHARACTERISTIC_UUID = UUID.fromString("672b49c0-d053-11e3-ad6e-0002a5d5c51b");

    /**
     * Passed to GSBleProtocol together with ACCESS_CHARACTERISTIC_UUID.
     */
    public static final String BLE_ACCESS_CODE = "000102030405060708090A0B0C0D0E0F";

    /**
     * These strings are the property names of the events sent by notifyListeners, so listeners
     * must compare against these exact values. The one-shot events (not found, fail, added,
     * deleted, configuration) carry the same object as both old and new value.
     */
    public static final String SYNC_PROGRESS = "SYNC_PROGRESS";
    public static final String CONTENT_EVENT = "contentEvent";
    public static final String RECIPE_NOT_FOUND = "RECIPE_NOT_FOUND";
    public static final String START_FOOD_COOKING_FAIL = "START_FOOD_COOKING_FAIL";
    public static final String BINARY_NULL_OR_EMPTY = "BINARY_NULL_OR_EMPTY";
    public static final String ERROR_CODE = "ERROR_CODE";
    public static final String SYNC_CONFIGURATION_GET = "SYNC_CONFIGURATION_GET";

    public static final String BLE_SYNC_STATE = "bleSyncState";
    public static final String BLE_PROGRESS = "bleProgress";
    public static final String ACTION = "action";

    /**
     * Written only from pack or recipe status objects, and only when the matching field is
     * non-null, so an earlier value survives a status that omits it.
     */
    private int contentEvent;
    private int action;

    /**
     * Stays -1 until a pack or recipe status carries a bleSyncState.
     */
    private int bleSyncState = -1;

    /**
     * Both values are written together, and only when a status carries frameNb and totalNbFrames,
     * so they always come from the same status.
     */
    private int mNbFrame;
    private int mTotalNbFrame;

    private int progress = 0;

    public static final String PROGRESS = "progress";

    private int cookingTotalTime;
    public static final String COOKING_TOTAL_TIME = "cookingTotalTime";

    private int cookingElapsedTime;
    public static final String COOKING_ELAPSED_TIME = "cookingElapsedTime";

    public static final String IS_TRANSFERRING = "isTransferring";
    public static final String COOKEO_RECIPE_ADDED = "COOKEO_RECIPE_ADDED";
    public static final String COOKEO_PACK_ADDED = "COOKEO_PACK_ADDED";
    public static final String COOKEO_RECIPE_DELETED = "COOKEO_RECIPE_DELETED";
    public static final String COOKEO_PACK_DELETED = "COOKEO_PACK_DELETED";
    /**
     * Set by the three status setters and setIsTransferring, and cleared by onAckReceived.
     * mIsTransferringPack decides whether that acknowledgement sends a pack event or a recipe
     * event.
     */
    private boolean mIsTransferring = false;
    private boolean mIsTransferringPack = false;
    /**
     * These describe the object being sent. mTransferringObjectIdDB becomes the payload of
     * COOKEO_RECIPE_ADDED or COOKEO_PACK_ADDED, so it must be set before the acknowledgement
     * arrives.
     */
    private String mTransferringObjectName;
    private String mTransferringObjectIdDB;
    private int mTransferringObjectVersion;

    protected int mMode;

    private String mErrorCode;

    /**
     * Language, market and unit are only written together, by setCookeoState, when a status
     * carries all three.
     */
    private UNIT mCookeoUnit;
    private String mCookeoMarket;
    private String mCookeoLang;
    private long mRequestSetCookeoMarketLangUnitIdentifier = -1;

    /**
     * setCookeoState overwrites these on every call, even with null, so they always mirror the
     * latest general status, including its missing fields.
     */
    private String cookeoCurrentRecipeId;
    private Integer cookeoCurrentRecipeStepIndex;
    private String cookeoCurrentRecipeYield;
    private Integer cookeoCurrentRecipeVersion;
    private String cookeoCurrentRecipePackId;
    private Integer cookeoCurrentRecipePackVersion;

    /**
     * Starts as UNSET. This class only stores the value through the accessors below.
     */
    protected COOKEO_INITIALIZE_PROCESS_STATE mInitializeProcessState = COOKEO_INITIALIZE_PROCESS_STATE.UNSET;
    /**
     * Listener order is registration order. notifyListeners iterates over a copy of this list.
     */
    protected List<PropertyChangeListener> changeListeners = new ArrayList<>();

    protected RecipesRecipe recipe;

    /**
     * Stays -1 until a general status carries a state.
     */
    protected int state = -1;
    public static final String STATE = "STATE";

    protected boolean isRecipeStarted = false;
    public static final String IS_RECIPE_STARTED = "isRecipeStarted";

    protected boolean isManualMode = false;
    public static final String IS_MANUAL_MODE = "isManualMode";

    /**
     * The step reported by the appliance while cooking,
     * updated by setCookeoState from the appliance status
     */
    protected int currentApplianceStep = -1;
    public static final String CURRENT_APPLIANCE_STEP = "currentApplianceStep";

    /**
     * The step tracked by the application while cooking
     * Number to increment manually, according to appliance statuses
     */
    protected int currentApplicationStep = -1;
    public static final String CURRENT_APPLICATION_STEP = "currentApplicationStep";

    public static final String CURRENT_RECIPE_VERSION = "currentRecipeVersion";

    /**
     * Cleared by resetCookeo when a recipe stops.
     */
    protected boolean isFoodCookingRecipe = false;

    public COOKEO_INITIALIZE_PROCESS_STATE getInitializeProcessState() {
        return mInitializeProcessState;
    }
    public void setInitializeProcessState(COOKEO_INITIALIZE_PROCESS_STATE pInitializeProcessState) {
        mInitializeProcessState = pInitializeProcessState;
    }

    /**
     * Every instance talks through the same service and characteristics, so the protocol is
     * configured once here, before any connection.
     */
    public Cookeo() {
        this.setBleProtocol(new GSBleProtocol(
                APPLIANCE_SERVICE_UUID,
                READ_CHARACTERISTIC_UUID,
                WRITE_CHARACTERISTIC_UUID,
                ACCESS_CHARACTERISTIC_UUID,
                BLE_ACCESS_CODE));
    }

    /**
     * Acts only while a transfer is flagged and the inherited bleProgress equals -10, the value
     * setBleProgress stores. The flag is cleared before the added event, so listeners already see
     * isTransferring() as false. Example: a pack with id "p1" sends COOKEO_PACK_ADDED("p1"), then
     * IS_TRANSFERRING going from true to false. The pack flag is reset only on the pack path,
     * because on the recipe path it is already false.
     */
    public void onAckReceived() {
        if (isTransferring() && bleProgress == -10) {
            boolean previousTransferringState = mIsTransferring;
            mIsTransferring = false;
            if (isTransferringPack()) {
                onPackBinaryTransferred(getTransferringObjectIdDB());
                setTransferringPack(false);
            } else {
                onRecipeBinaryTransferred(getTransferringObjectIdDB());
            }
            notifyListeners(this, IS_TRANSFERRING, previousTransferringState, mIsTransferring);
        }
    }

    public int getAction() {
        return action;
    }

    public int getBleSyncState() {
        return bleSyncState;
    }

    public int getNbFrame() {
        return mNbFrame;
    }

    public int getTotalNbFrame() {
        return mTotalNbFrame;
    }

    public int getProgress() {
        return progress;
    }
    /**
     * Notifies even when the value does not change, because PropertyChangeEvent is built and sent
     * without comparing the old and new values.
     */
    public void setProgress(int pProgress) {
        Integer previousProgress = progress;
        progress = pProgress;
        notifyListeners(this, PROGRESS, previousProgress, pProgress);
    }

    @Override
    public void setBleProgress(int pProgress) {
        Integer previousProgress = bleProgress;
        bleProgress = pProgress;
        notifyListeners(this, BLE_PROGRESS, previousProgress, pProgress);
    }

    public int getCookingTotalTime() {
        return cookingTotalTime;
    }

    public boolean isTransferring() {
        return mIsTransferring;
    }
    /**
     * Notifies on every call, so setting the same value twice sends two IS_TRANSFERRING events.
     */
    public void setIsTransferring(boolean pIsTransferring) {
        Boolean previousTransferringState = mIsTransferring;
        mIsTransferring = pIsTransferring;
        notifyListeners(this, IS_TRANSFERRING, previousTransferringState, pIsTransferring);
    }

    public String getTransferringObjectName() {
        return mTransferringObjectName;
    }
    public void setTransferringObjectName(String pTransferringObjectName) {
        mTransferringObjectName = pTransferringObjectName;
    }

    public int getTransferringObjectVersion() {
        return mTransferringObjectVersion;
    }
    public void setTransferringObjectVersion(int pTransferringObjectVersion) {
        mTransferringObjectVersion = pTransferringObjectVersion;
    }

    public String getTransferringObjectIdDB() {
        return mTransferringObjectIdDB;
    }
    public void setTransferringObjectIdDb(String pTransferringObjectIdDb) {
        mTransferringObjectIdDB = pTransferringObjectIdDb;
    }

    public boolean isTransferringPack() {
        return mIsTransferringPack;
    }
    /**
     * Must be true before the acknowledgement for onAckReceived to send COOKEO_PACK_ADDED instead
     * of COOKEO_RECIPE_ADDED.
     */
    public void setTransferringPack(boolean pIsTransferringPack) {
        mIsTransferringPack = pIsTransferringPack;
    }

    public int getMode() {
        return mMode;
    }
    public void setMode(int pMode) {
        mMode = pMode;
    }

    /**
     * The recipe is both the old and the new value. setCookeoState passes null here.
     */
    public void onBinaryNullOrEmpty(RecipesRecipe recipe) {
        notifyListeners(this, BINARY_NULL_OR_EMPTY, recipe, recipe);
    }

    public void onRecipeNotFound() {
        notifyListeners(this, RECIPE_NOT_FOUND, this, this);
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public void onRecipeBinaryTransferred(String idDb) {
        notifyListeners(this, COOKEO_RECIPE_ADDED, idDb, idDb);
    }

    public void onPackBinaryTransferred(String packId) {
        notifyListeners(this, COOKEO_PACK_ADDED, packId, packId);
    }

    public long getRequestSetCookeoMarketLangUnitIdentifier() {
        return mRequestSetCookeoMarketLangUnitIdentifier;
    }
    public void setRequestSetCookeoMarketLangUnitIdentifier(long pRequestSetCookeoMarketLangUnitIdentifier) {
        mRequestSetCookeoMarketLangUnitIdentifier = pRequestSetCookeoMarketLangUnitIdentifier;
    }

    public UNIT getCookeoUnit() {
        return mCookeoUnit;
    }

    public String getCookeoMarket() {
        return mCookeoMarket;
    }

    public String getCookeoLang() {
        return mCookeoLang;
    }

    /**
     * Listeners get this Cookeo as both values and read the configuration through getCookeoLang,
     * getCookeoMarket and getCookeoUnit. setCookeoState updates those before it calls this method.
     */
    private void notifyOnConfigurationGet(String lang, String market, int unit) {
        notifyListeners(this, SYNC_CONFIGURATION_GET, this, this);
    }

    public void notifyStartFoodCookingFail() {
        notifyListeners(this, START_FOOD_COOKING_FAIL, this, this);
    }

    /**
     * Unlike addChangeListener, this drops every listener already registered, leaving exactly one.
     */
    public void registerChangeListener(PropertyChangeListener listener) {
        changeListeners.clear();
        changeListeners.add(listener);
    }

    /**
     * Duplicates are detected with equals, so adding the same listener twice still gives one
     * notification per event.
     */
    public void addChangeListener(PropertyChangeListener listener) {
        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    /**
     * Removes the first equal entry. Does nothing if the listener is absent.
     */
    public void removeChangeListener(PropertyChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void removeAllChangeListener() {
        changeListeners.clear();
    }

    /**
     * Copies the list to an array first, so a listener can add or remove listeners inside
     * propertyChange without a ConcurrentModificationException. Each listener gets a new event
     * whose source is this Cookeo. An exception thrown by one listener stops delivery to the ones
     * after it.
     */
    protected void notifyListeners(Object object, String property, Object oldValue, Object newValue) {
        Log.d("MBU # Cookeo # Notify", "Property : " + property + " | newValue : " + newValue + " | oldValue : " + oldValue);
        PropertyChangeListener[] changeListenersClone = changeListeners.toArray(new PropertyChangeListener[changeListeners.size()]);
        for (PropertyChangeListener pPropertyChangeListener : changeListenersClone) {
            pPropertyChangeListener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
        }
    }

    public int getState() {
        return state;
    }

    public boolean isRecipeStarted() {
        return isRecipeStarted;
    }

    public boolean isManualMode() {
        return isManualMode;
    }

    public RecipesRecipe getRecipe() {
        return recipe;
    }

    public void setRecipe(RecipesRecipe recipe) {
        this.recipe = recipe;
    }

    public int getCurrentApplianceStep() {
        return currentApplianceStep;
    }

    public int getCurrentApplicationStep() {
        return currentApplicationStep;
    }

    /**
     * Sends no event, so listeners only see the new value when they poll or when a later status
     * carries the step. The first call after a reset moves the value from -1 to 0.
     */
    public void incrementApplicationStep() {
        currentApplicationStep += 1;
    }

    public boolean isFoodCookingRecipe() {
        return isFoodCookingRecipe;
    }

    public void setFoodCookingRecipe(boolean foodCookingRecipe) {
        isFoodCookingRecipe = foodCookingRecipe;
    }

    public String getCookeoCurrentRecipeId() {
        return cookeoCurrentRecipeId;
    }

    public Integer getCookeoCurrentRecipeStepIndex() {
        return cookeoCurrentRecipeStepIndex;
    }

    public String getCookeoCurrentRecipeYield() {
        return cookeoCurrentRecipeYield;
    }

    public Integer getCookeoCurrentRecipeVersion() {
        return cookeoCurrentRecipeVersion;
    }

    public String getCookeoCurrentRecipePackId() {
        return cookeoCurrentRecipePackId;
    }

    public Integer getCookeoCurrentRecipePackVersion() {
        return cookeoCurrentRecipePackVersion;
    }

    /**
     * Every field is applied before the first event, so a listener that reads getters during any
     * of these events sees the whole new status. Events go out in a fixed order: IS_TRANSFERRING,
     * BLE_SYNC_STATE, SYNC_PROGRESS, ACTION, COOKEO_PACK_DELETED, CONTENT_EVENT. Example: a status
     * with only bleSyncState 2 and action 1 sends BLE_SYNC_STATE(-1→2), then ACTION(0→1).
     */
    public void setCookeoPackState(CookeoPackState cookeoPackState) {
        boolean previousIsTransferring = mIsTransferring;
        int previousBleSyncState = bleSyncState;
        int previousNbFrame = mNbFrame;
        int previousAction = action;
        int previousContentEvent = contentEvent;

        if (cookeoPackState.isTransferring != null)
            mIsTransferring = cookeoPackState.isTransferring;
        if (cookeoPackState.bleSyncState != null)
            bleSyncState = cookeoPackState.bleSyncState;
        if (cookeoPackState.frameNb != null && cookeoPackState.totalNbFrames != null) {
            mNbFrame = cookeoPackState.frameNb;
            mTotalNbFrame = cookeoPackState.totalNbFrames;
        }
        if (cookeoPackState.action != null)
            action = cookeoPackState.action;
        if (cookeoPackState.contentEvent != null)
            contentEvent = cookeoPackState.contentEvent;

        if (cookeoPackState.isTransferring != null)
            notifyListeners(this, IS_TRANSFERRING, previousIsTransferring, mIsTransferring);
        if (cookeoPackState.bleSyncState != null)
            notifyListeners(this, BLE_SYNC_STATE, previousBleSyncState, bleSyncState);
        // Triggered by frameNb alone. If totalNbFrames was missing, mNbFrame was not updated
        // above, and the event carries the old count as both values.
        if (cookeoPackState.frameNb != null)
            notifyListeners(this, SYNC_PROGRESS, previousNbFrame, mNbFrame);
        if (cookeoPackState.action != null)
            notifyListeners(this, ACTION, previousAction, action);
        // The id to remove is not stored. It is only passed on as both the old and new value.
        if (cookeoPackState.idPackToRemove != null)
            notifyListeners(this, COOKEO_PACK_DELETED, cookeoPackState.idPackToRemove, cookeoPackState.idPackToRemove);
        if (cookeoPackState.contentEvent != null)
            notifyListeners(this, CONTENT_EVENT, previousContentEvent, contentEvent);
    }

    /**
     * Same two-phase pattern as setCookeoPackState, but with no action field. A deletion here
     * produces COOKEO_RECIPE_DELETED instead of the pack event.
     */
    public void setCookeoRecipeState(CookeoRecipeState cookeoRecipeState) {
        boolean previousIsTransferring = mIsTransferring;
        int previousBleSyncState = bleSyncState;
        int previousNbFrame = mNbFrame;
        int previousContentEvent = contentEvent;

        if (cookeoRecipeState.isTransferring != null)
            mIsTransferring = cookeoRecipeState.isTransferring;
        if (cookeoRecipeState.bleSyncState != null)
            bleSyncState = cookeoRecipeState.bleSyncState;
        if (cookeoRecipeState.frameNb != null && cookeoRecipeState.totalNbFrames != null) {
            mNbFrame = cookeoRecipeState.frameNb;
            mTotalNbFrame = cookeoRecipeState.totalNbFrames;
        }
        if (cookeoRecipeState.contentEvent != null)
            contentEvent = cookeoRecipeState.contentEvent;

        if (cookeoRecipeState.isTransferring != null)
            notifyListeners(this, IS_TRANSFERRING, previousIsTransferring, mIsTransferring);
        if (cookeoRecipeState.bleSyncState != null)
            notifyListeners(this, BLE_SYNC_STATE, previousBleSyncState, bleSyncState);
        if (cookeoRecipeState.frameNb != null)
            notifyListeners(this, SYNC_PROGRESS, previousNbFrame, mNbFrame);
        if (cookeoRecipeState.idRecipeToRemove != null)
            notifyListeners(this, COOKEO_RECIPE_DELETED, cookeoRecipeState.idRecipeToRemove, cookeoRecipeState.idRecipeToRemove);
        if (cookeoRecipeState.contentEvent != null)
            notifyListeners(this, CONTENT_EVENT, previousContentEvent, contentEvent);
    }

    /**
     * Saves the old values, applies the present fields, then notifies in a fixed order. The order
     * matters: a recipe stopping calls resetCookeo in the middle of the apply phase, so step
     * indices or manual mode carried by the same status overwrite the reset values. Example:
     * started true→false with currentApplianceStepIndex 3 leaves the appliance step at 3, but the
     * application step at -1.
     */
    public void setCookeoState(CookeoState cookeoState) {
        boolean previousIsTransferring = mIsTransferring;
        int previousProgress = progress;
        boolean previousIsRecipeStarted = isRecipeStarted;
        boolean previousIsManualMode = isManualMode;
        Integer previousCookingTotalTime = cookingTotalTime;
        Integer previousCookingElapsedTime = cookingElapsedTime;
        Integer previousCurrentApplianceStep = currentApplianceStep;
        Integer previousCurrentApplicationStep = currentApplicationStep;
        String previousErrorCode = mErrorCode;
        Integer previousState = state;
        Integer previousVersionRecipe = cookeoCurrentRecipeVersion;

        if (cookeoState.isTransferring != null)
            mIsTransferring = cookeoState.isTransferring;
        if (cookeoState.progress != null)
            progress = cookeoState.progress;
        if (cookeoState.isRecipeStarted != null) {
            isRecipeStarted = cookeoState.isRecipeStarted;
            // Resets only on a true→false edge. A repeated false status leaves the current recipe
            // data in place.
            if (!cookeoState.isRecipeStarted && previousIsRecipeStarted)
                resetCookeo();
        }
        if (cookeoState.isManualMode != null)
            isManualMode = cookeoState.isManualMode;
        if (cookeoState.cookingTotalTime != null)
            cookingTotalTime = cookeoState.cookingTotalTime;
        if (cookeoState.cookingElapsedTime != null)
            cookingElapsedTime = cookeoState.cookingElapsedTime;
        if (cookeoState.currentApplianceStepIndex != null)
            currentApplianceStep = cookeoState.currentApplianceStepIndex;
        if (cookeoState.currentApplicationStepIndex != null)
            currentApplicationStep = cookeoState.currentApplicationStepIndex;
        if (cookeoState.errorCode != null)
            mErrorCode = cookeoState.errorCode;
        if (cookeoState.state != null)
            state = cookeoState.state;
        // Assigned with no null check. The version change is announced only when the new value is
        // non-null, so a version dropping to null sends no event.
        cookeoCurrentRecipeId = cookeoState.cookeoCurrentRecipeId;
        cookeoCurrentRecipeStepIndex = cookeoState.cookeoCurrentRecipeStepIndex;
        cookeoCurrentRecipeYield = cookeoState.cookeoCurrentRecipeYield;
        cookeoCurrentRecipeVersion = cookeoState.cookeoCurrentRecipeVersion;
        cookeoCurrentRecipePackId = cookeoState.cookeoCurrentRecipePackId;
        cookeoCurrentRecipePackVersion = cookeoState.cookeoCurrentRecipePackVersion;
        if (cookeoState.lang != null && cookeoState.market != null && cookeoState.unit != null ) {
            mCookeoLang = cookeoState.lang;
            mCookeoMarket = cookeoState.market;
            // Code 0 maps to UNIT_GR_ML. Every other value, whether 1 or anything else, maps to
            // UNIT_OZ_CUP.
            mCookeoUnit = cookeoState.unit == 0 ?
                    UNIT.UNIT_GR_ML :
                    UNIT.UNIT_OZ_CUP;
        }

        if (cookeoState.isTransferring != null)
            notifyListeners(this, IS_TRANSFERRING, previousIsTransferring, mIsTransferring);
        // Only Boolean.TRUE triggers the event. Null and false are ignored. The event goes out
        // after IS_TRANSFERRING and before PROGRESS.
        if (Boolean.TRUE.equals(cookeoState.onRecipeNotFound))
            onRecipeNotFound();
        if (Boolean.TRUE.equals(cookeoState.onBinaryNullOrEmpty))
            onBinaryNullOrEmpty(null);
        if (cookeoState.progress != null)
            notifyListeners(this, PROGRESS, previousProgress, progress);
        if (cookeoState.errorCode != null)
            notifyListeners(this, ERROR_CODE, previousErrorCode, mErrorCode);
        if (cookeoState.isRecipeStarted != null)
            notifyListeners(this, IS_RECIPE_STARTED, previousIsRecipeStarted, isRecipeStarted);
        if (cookeoState.isManualMode != null)
            notifyListeners(this, IS_MANUAL_MODE, previousIsManualMode, isManualMode);
        if (cookeoState.cookingTotalTime != null)
            notifyListeners(this, COOKING_TOTAL_TIME, previousCookingTotalTime, cookingTotalTime);
        if (cookeoState.cookingElapsedTime != null)
            notifyListeners(this, COOKING_ELAPSED_TIME, previousCookingElapsedTime, cookingElapsedTime);
        if (cookeoState.currentApplianceStepIndex != null)
            notifyListeners(this, CURRENT_APPLIANCE_STEP, previousCurrentApplianceStep, currentApplianceStep);
        if (cookeoState.currentApplicationStepIndex != null)
            notifyListeners(this, CURRENT_APPLICATION_STEP, previousCurrentApplicationStep, currentApplicationStep);
        if (cookeoState.cookeoCurrentRecipeVersion != null)
            notifyListeners(this, CURRENT_RECIPE_VERSION, previousVersionRecipe, cookeoCurrentRecipeVersion);
        if (cookeoState.state != null)
            notifyListeners(this, STATE, previousState, state);
        // Sent last, so every other field from this status is already applied and announced when
        // listeners read the configuration getters.
        if (cookeoState.lang != null && cookeoState.market != null && cookeoState.unit != null) {
            notifyOnConfigurationGet(cookeoState.lang, cookeoState.market, cookeoState.unit);
        }
    }

    /**
     * Sends no events of its own. It leaves progress, times, state, the error code and the current
     * recipe fields untouched.
     */
    private void resetCookeo() {
        isFoodCookingRecipe = false;
        currentApplianceStep = -1;
        currentApplicationStep = -1;
        isRecipeStarted = false;
        isManualMode = false;
        recipe = null;
    }

    /**
     * The int values match the codes setCookeoState reads: 0 is UNIT_GR_ML and 1 is UNIT_OZ_CUP.
     * toString gives the display label instead of the constant name.
     */
    public enum UNIT {
        UNIT_GR_ML("gr/ml", 0),
        UNIT_OZ_CUP("oz/cup", 1);

        private final String name;
        private final int hexValue;

        private UNIT(String julmarPrinterUnitName, int julmarValue) {
            name = julmarPrinterUnitName;
            hexValue = julmarValue;
        }

        public int getHexValue() {
            return hexValue;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Stages stored through setInitializeProcessState. The default is UNSET, and nothing in this
     * class moves between the stages.
     */
    public enum COOKEO_INITIALIZE_PROCESS_STATE {
        UNSET,
        ASK_CONFIGURATION,
        SET_CONFIGURATION,
        ASK_SYNC,
        FINISH
    }

}
