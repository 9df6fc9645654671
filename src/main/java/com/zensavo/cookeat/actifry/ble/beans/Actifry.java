package com.zensavo.cookeat.actifry.ble.beans;

import android.util.Log;

import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.services.GSBleProtocol;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Actifry appliance.
 */
public class Actifry extends  GSBleAppliance {

    /**
     * These are the state codes held in state. RESET (-1) is the value reset() writes. The other
     * codes arrive through the onActionForState* callbacks.
     */
    public static final class APPLIANCE_STATE {
        public static final int RESET = -1;
        public static final int REGLAGE = 0;
        public static final int CUISSON = 1;
        public static final int VEILLE = 2;
        public static final int ERREUR = 3;
        public static final int AUTOTEST = 4;
        public static final int TEST_PROD = 5;
        public static final int REGLAGE_TEMPERATURE_CONSIGNE = 6;
        public static final int ACCEPTATION_PREMIERE_CONNEXION = 7;
    }

    private static final String TAG = "Actifry";

    // Actifry uuid
    public static final UUID APPLIANCE_SERVICE_UUID = UUID
            .fromString("AEDAD6C0-0918-11E4-A1C2-0002A5D5C51B");

    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID
            .fromString("B52196E0-0918-11E4-823D-0002A5D5C51B");

    public static final UUID READ_CHARACTERISTIC_UUID = UUID
            .fromString("BB29C760-0918-11E4-B0c2-0002A5D5C51B");

    public static final UUID ACCESS_CHARACTERISTIC_UUID = UUID
            .fromString("672b49c0-d053-11e3-ad6e-0002a5d5c51b");

    /**
     * Access code to be sent after the write characteristic setup
     * to really init the connection with the appliance
     */
    public final String BLE_ACCESS_CODE = "5345424163747269667279536D617274";

    /**
     * Tag used for the savage disconnection
     */
    public static final String SAVAGE_DISCONNECTED_TAG = "SAVAGE DISC";

    // State
    private String mName;
    private int state;
    private boolean isRecipeStarted;

    private int currentApplianceStep;
    private String currentApplianceStepId;
    private int currentApplicationStep;

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public static final String APPLIANCE_TYPE = "applianceType";
    public static final String CURRENT_APPLIANCE_STEP_ID = "currentApplianceStepId";

    /**
     * Bean property name. Will be used to notify registered
     * {@link PropertyChangeListener}s.
     */
    public static final String MEMORY = "memory";

    /**
     * Bean property name. Will be used to notify registered
     * {@link PropertyChangeListener}s.
     */
    public static final String VENT_SPEED = "ventSpeed";

    /**
     * Bean property name. Will be used to notify registered
     * {@link PropertyChangeListener}s.
     */
    public static final String BLADE_SPEED = "bladeSpeed";

    /**
     * Bean property name. Will be used to notify registered
     * {@link PropertyChangeListener}s.
     */
    public static final String HEATER_ON = "heaterOn";

    /**
     * Bean property name. Will be used to notify registered
     * {@link PropertyChangeListener}s.
     */
    public static final String TEMP_CTN = "tempCTN";

    /**
     * Bean property name. Will be used to notify registered
     * {@link PropertyChangeListener}s.
     */
    public static final String TEMP_INSTRUCTION = "tempInstruction";

    /**
     * Bean property name. Will be used to notify registered
     * {@link PropertyChangeListener}s.
     */
    public static final String PAUSE_COOKING = "pauseCooking";

    /**
     * Bean property name. Will be used to notify registered
     * {@link PropertyChangeListener}s.
     */
    public static final String CONNECTED_PROGRAM = "connectedProgram";

    /**
     * Bean property name. Will be used to notify registered
     * {@link PropertyChangeListener}s.
     */
    public static final String AUTO_END_COOKING = "autoEndCooking";

    /**
     * Bean property name. Will be used to notify registered
     * {@link PropertyChangeListener}s.
     */
    public static final String TOTAL_REMAINING_TIME = "totalRemainingTime";

    /**
     * Bean property name. Will be used to notify registered
     * {@link PropertyChangeListener}s.
     */
    public static final String OPERATION_INDEX = "operationIndex";

    /**
     * Bean property name. Will be used to notify registered
     * {@link PropertyChangeListener}s.
     */
    public static final String OPERATION_REMAINING_TIME = "operationRemainingTime";

    /**
     * Bean property name. Will be used to notify registered
     * {@link PropertyChangeListener}s.
     */
    public static final String ERROR = "error";

    /**
     * A {@link PropertyChangeListener} that can be notified when this {@link Actifry}'s
     * properties change.
     */
    protected List<PropertyChangeListener> changeListeners = new ArrayList<PropertyChangeListener>();

    // Reglage
    private boolean pauseCooking = true;

    /**
     * Both REGLAGE frames (from their automatic-start flag) and OpX frames write this flag.
     */
    private boolean autoEndCooking = false;

    private boolean connectedProgram = false;

    private boolean heaterOn = false;

    private int applianceType;

    // Cuisson
    private int totalRemainingTime = 0;

    private int operationIndex = 0;

    private int operationRemainingTime = 0;

    private int tempInstruction = 0;

    private int tempCTN = 0;

    // Erreur
    private int error = -1;

    // Autotest
    private int mBoardTestYear = -1;

    // Test production
    private int bladeSpeed = 0;

    private int ventSpeed = 0;

    // Vero memory ref
    private String memory = "";

    /**
     * This holds the memory content from before the latest onMemoryChanged call. The MEMORY event
     * reports it as the old value.
     */
    private String oldMemory = "";

    // Reconnexion
    private boolean mIsSavageDisconnected = false;

    /**
     * This is only stored and returned here. Nothing in this class reads it while handling frames.
     */
    private int stepIdToGoOnReconnexion = 0;

    public Actifry() {
        super();
        // BLE_ACCESS_CODE is an instance field. It is initialised after super() returns and before
        // this line runs, so its value is already set when the protocol is built. Arguments are in
        // the order service, read, write, access, code.
        setBleProtocol(new GSBleProtocol(APPLIANCE_SERVICE_UUID, READ_CHARACTERISTIC_UUID, WRITE_CHARACTERISTIC_UUID,
                ACCESS_CHARACTERISTIC_UUID, BLE_ACCESS_CODE));
    }

    /**
     * Getter for the pause cooking flag
     *
     * @return pause cooking flag
     */
    public boolean isPauseCooking() {
        return pauseCooking;
    }

    /**
     * Setter for the pause cooking flag
     *
     * @param pauseCooking Boolean flag for pause cooking
     */
    private void setPauseCooking(boolean pauseCooking) {
        this.pauseCooking = pauseCooking;
    }

    /**
     * Getter for the auto end cooking flag
     *
     * @return Auto end cooking flag
     */
    public boolean isAutoEndCooking() {
        return autoEndCooking;
    }

    /**
     * Setter for the auto end cooking flag
     *
     * @param autoEndCooking Boolean flag for auto end cooking
     */
    private void setAutoEndCooking(boolean autoEndCooking) {
        this.autoEndCooking = autoEndCooking;
    }

    /**
     * Getter for the connected program flag
     *
     * @return Connected program flag
     */
    public boolean isProgramConnected() {
        return connectedProgram;
    }

    /**
     * Setter for the connected program flag
     *
     * @param connectedProg Boolean flag for connected program
     */
    private void setConnectedProg(boolean connectedProg) {
        this.connectedProgram = connectedProg;
    }

    /**
     * Getter for the heater on flag
     *
     * @return Heater on flag
     */
    public boolean isHeaterOn() {
        return heaterOn;
    }

    /**
     * Setter for the heater on flag
     *
     * @param heaterOn Boolean flag for heater on
     */
    private void setHeaterOn(boolean heaterOn) {
        this.heaterOn = heaterOn;
    }

    /**
     * Getter for the appliance type
     *
     * @return Appliance type
     */
    public int getApplianceType() {
        return applianceType;
    }

    /**
     * Setter for the appliance type
     *
     * @param applianceType Integer value for the appliance type
     */
    private void setApplianceType(int applianceType) {
        this.applianceType = applianceType;
    }

    /**
     * Getter for the total remaining time
     *
     * @return Total remaining time
     */
    public int getTotalRemainingTime() {
        return totalRemainingTime;
    }

    /**
     * Setter for the total remaining time
     *
     * @param totalRemainingTime Integer value for the total remaining time
     */
    private void setTotalRemainingTime(int totalRemainingTime) {
        this.totalRemainingTime = totalRemainingTime;
    }

    /**
     * Getter for the operation index
     *
     * @return Operation index
     */
    public int getOperationIndex() {
        return operationIndex;
    }

    /**
     * Setter for the operation index
     *
     * @param operationIndex Integer value for the operation index
     */
    private void setOperationIndex(int operationIndex) {
        this.operationIndex = operationIndex;
    }

    /**
     * Getter for the operation remaining time
     *
     * @return Operation remaining time
     */
    public int getOperationRemainingTime() {
        return operationRemainingTime;
    }

    /**
     * Setter for the operation remaining time
     *
     * @param operationRemainingTime Integer value for the operation remaining time
     */
    private void setOperationRemainingTime(int operationRemainingTime) {
        this.operationRemainingTime = operationRemainingTime;
    }

    /**
     * Getter for the temperature instruction
     *
     * @return Temperature instruction
     */
    public int getTempInstruction() {
        return tempInstruction;
    }

    /**
     * Setter for the temperature instruction
     *
     * @param tempInstruction the tempInstruction to set
     */
    private void setTempInstruction(int tempInstruction) {
        this.tempInstruction = tempInstruction;
    }

    /**
     * Getter for the temperature CTN
     *
     * @return Temperature CTN
     */
    public int getTempCTN() {
        return tempCTN;
    }

    /**
     * Setter for the temperature CTN
     *
     * @param tempCTN Integer value for the temperature CTN
     */
    private void setTempCTN(int tempCTN) {
        this.tempCTN = tempCTN;
    }

    /**
     * Getter for the error number
     *
     * @return Error number
     */
    public int getError() {
        return error;
    }

    /**
     * Setter for the error number
     *
     * @param error Integer value for the error number
     */
    private void setError(int error) {
        this.error = error;
    }

    /**
     * Getter for the blade speed
     *
     * @return Blade speed
     */
    public int getBladeSpeed() {
        return bladeSpeed;
    }

    /**
     * Setter for the blade speed
     *
     * @param bladeSpeed Integer value for the blade speed
     */
    private void setBladeSpeed(int bladeSpeed) {
        this.bladeSpeed = bladeSpeed;
    }

    /**
     * Getter for the ventilator speed
     *
     * @return Ventilator speed
     */
    public int getVentSpeed() {
        return ventSpeed;
    }

    /**
     * Setter for the ventilator speed
     *
     * @param ventSpeed Integer value for the ventilator speed
     */
    private void setVentSpeed(int ventSpeed) {
        this.ventSpeed = ventSpeed;
    }

    /**
     * Getter for the vero memory
     *
     * @return Vero memory (String)
     */
    public String getMemory() {
        return memory;
    }

    /**
     * Getter for the test board year
     *
     * @return Year of the test board (int)
     */
    public int getBoardTestYear() {
        return mBoardTestYear;
    }

    /**
     * Setter for the test board year
     *
     * @param year Year of the test board (int)
     */
    public void setBoardTestYear(int year) {
        this.mBoardTestYear = year;
    }

    /**
     * Notify listeners for {@link Actifry#MEMORY} property change.
     */
    public void notifyOnMemoryChanged() {
        // This sends whatever pair onMemoryChanged last stored. Calling it on its own repeats that
        // pair rather than comparing anything.
        notifyListeners(this, Actifry.MEMORY, oldMemory, memory);
    }

    /**
     * Retrieve the step in the appliance memory
     *
     * @return Appliance step
     */
    public String getStepInMemory() {
        if (memory != null && !memory.isEmpty()) {
            // Decodes the step number held in the memory string: every character except the last
            // two, read as hexadecimal. For "00001A05" this returns "26", from "1A".
            int beginIndex = 0;
            // The zero-skipping scan never reaches the last two characters. If the prefix is all
            // zeros, beginIndex stays 0 and the whole prefix is parsed, giving "0".
            for (int i = 0; i < memory.length() - 2; i++) {
                if (memory.charAt(i) != '0') {
                    beginIndex = i;
                    break;
                }
            }
            // The prefix must parse as an int in base 16. At most seven hex digits are
            // significant, and a string of two characters or fewer leaves nothing to parse, so
            // parseInt throws.
            return String.valueOf(Integer.parseInt(
                    memory.substring(beginIndex, memory.length() - 2), 16));
        }
        return "";
    }

    /**
     * Retrieve the direct baking value
     *
     * @return Direct baking value
     */
    public int getDirectBakingInMemory() {
        if (memory != null && !memory.isEmpty()) {
            // The last two hex characters hold the direct baking value, so the result is 0 to 255.
            // For "00001A05" it is 5. Memory must be at least two characters long.
            return Integer.parseInt(memory.substring(memory.length() - 2), 16);
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "ActiFry{" +
                "device=" + device +
                ", state=" + state +
                ", pauseCooking=" + pauseCooking +
                ", autoEndCooking=" + autoEndCooking +
                ", connectedProgram=" + connectedProgram +
                ", heaterOn=" + heaterOn +
                ", applianceType=" + applianceType +
                ", totalRemainingTime=" + totalRemainingTime +
                ", operationIndex=" + operationIndex +
                ", operationRemainingTime=" + operationRemainingTime +
                ", tempInstruction=" + tempInstruction +
                ", tempCTN=" + tempCTN +
                ", error=" + error +
                ", bladeSpeed=" + bladeSpeed +
                ", ventSpeed=" + ventSpeed +
                ", memory='" + memory + '\'' +
                '}';
    }


    // TODO : demander si vraiment necessaire
    public int getState() {
        return state;
    }

    /**
     * setState sends no event. The onActionForState* handlers send "STATE" themselves. "STATE" is
     * a literal name with no constant, so listeners must match it exactly.
     */
    public void setState(int state) {
        this.state = state;
    }

    public boolean isRecipeStarted() {
        return isRecipeStarted;

    }

    public void setRecipeStarted(boolean isRecipeStarted) {
        if (isRecipeStarted) {
            this.isRecipeStarted = true;
        } else {
            // Clearing the flag goes through reset(). State becomes RESET and both step counters
            // go back to -1, not only the flag.
            reset();
        }
    }

    /**
     * Getter for the currentApplianceStep
     *
     * @return int
     */
    public int getCurrentApplianceStep() {
        return currentApplianceStep;
    }

    /**
     * Setter for currentApplianceStep
     *
     * @param step int
     */
    public void setCurrentApplianceStep(int step) {
        this.currentApplianceStep = step;
    }

    /**
     * Getter for the currentApplianceStepId
     *
     * @return String
     */
    public String getCurrentApplianceStepId() {
        return currentApplianceStepId;
    }

    /**
     * Setter for currentApplianceStepId
     *
     * @param id String
     */
    public void setCurrentApplianceStepId(String id) {
        this.currentApplianceStepId = id;
    }

    /**
     * Increment appliance step
     */
    public void incrementApplianceStep() {
        this.currentApplianceStep += 1;
        // Old and new values are both the incremented step. Listeners must read the new value
        // rather than compare the two.
        notifyListeners(this, "currentApplianceStep", this.currentApplianceStep, this.currentApplianceStep);
    }

    /**
     * Getter for the currentApplicationStep
     *
     * @return int
     */
    public int getCurrentApplicationStep() {
        return currentApplicationStep;
    }

    /**
     * Setter for currentApplicationStep
     *
     * @param step int
     */
    public void setCurrentApplicationStep(int step) {
        int oldStep = this.currentApplicationStep;
        this.currentApplicationStep = step;
        // This fires even when step equals the current value.
        notifyListeners(this, "currentApplicationStep", oldStep, this.currentApplicationStep);
    }

    /**
     * Increment app step (application)
     */
    public void incrementApplicationStep() {
        this.currentApplicationStep += 1;
        // As with the appliance step, the event carries the incremented value as both old and new.
        notifyListeners(this, "currentApplicationStep", this.currentApplicationStep, this.currentApplicationStep);
    }

    /**
     * Reset the current step to initial value (-1)
     */
    @Override
    public void reset() {
        // No listener is notified here. Callers that need events capture the old values first and
        // notify after the reset, as onActionForStateError does.
        state = APPLIANCE_STATE.RESET;
        currentApplicationStep = -1;
        isRecipeStarted = false;
        this.currentApplianceStep = -1;
        this.currentApplianceStepId = "";
    }

    /**
     * Notify all registered {@link PropertyChangeListener}s of a
     * property change.
     *
     * @param source       The source of the property change.
     * @param propertyName The name of the property that was changed.
     * @param oldValue     The previous value for the property.
     * @param newValue     The new value for the property.
     */
    protected void notifyListeners(Object source, String propertyName,
            Object oldValue, Object newValue) {
        // Listeners are copied to an array first. A listener can then add or remove listeners
        // while being notified without breaking the iteration, and such changes take effect from
        // the next notification.
        PropertyChangeListener[] list = changeListeners
                .toArray(new PropertyChangeListener[changeListeners.size()]);
        for (PropertyChangeListener listener : list) {
            // Events always carry this instance as their source, whatever is passed as source.
            // Equal old and new values are still delivered, because nothing filters them here.
            listener.propertyChange(new PropertyChangeEvent(
                    this,
                    propertyName,
                    oldValue,
                    newValue));
        }
    }

    /**
     * Adds a {@link PropertyChangeListener} that should be notified when the
     * properties of this {@link Actifry} change.
     *
     * @param listener The listener to add.
     */
    public void addChangeListener(PropertyChangeListener listener) {
        // Nothing prevents duplicates. A listener added twice is notified twice per change.
        changeListeners.add(listener);
    }

    /**
     * Removes a {@link PropertyChangeListener} that should be notified when the
     * properties of this {@link Actifry} change.
     *
     * @param listener The listener to remove.
     */
    public void removeChangeListener(PropertyChangeListener listener) {
        // This removes only the first matching registration. A listener added twice stays
        // registered once.
        changeListeners.remove(listener);
    }

    /**
     * Removes all {@link PropertyChangeListener} that should be notified when the
     * properties of this {@link Actifry} change.
     */
    public void removeAllChangeListeners() {
        changeListeners.clear();
    }

    /**
     * Method to be call to notify when the memory field has changed
     * Will trigger {@link PropertyChangeListener} registered on the property "memory".
     * All other changes will trigger {@link #changeListeners}.
     *
     * @param memoryContent Content of the memory in hexa.
     */
    public void onMemoryChanged(String memoryContent) {
        // oldMemory has to be captured before memory is overwritten. notifyOnMemoryChanged reads
        // both fields to build the event.
        oldMemory = memory;
        memory = memoryContent;
        // An empty memory clears the step tracking only while no recipe is started. The reset does
        // not notify listeners, not even for state.
        if (isMemoryEmpty() && !isRecipeStarted()) {
            reset();
        }
        // A MEMORY event fires only when the content really changed, ignoring case. When the
        // previous memory was null, no event fires at all.
        if (oldMemory != null && !oldMemory.equalsIgnoreCase(memoryContent)) {
            notifyOnMemoryChanged();
        }
    }

    /**
     * Method to check if the memory is empty
     *
     * @return Boolean value, true if the memory is empty, false else.
     */
    public boolean isMemoryEmpty() {
        // A string of 30 zero digits counts as empty, just like null or "". The comparison ignores
        // case.
        return getMemory() == null || getMemory().isEmpty() || getMemory().equalsIgnoreCase("000000000000000000000000000000");
    }

    /**
     * Setter for the flag savage disconnected
     *
     * @param b Boolean value of the flag
     */
    public void setIsSavageDisconnected(boolean b) {
        mIsSavageDisconnected = b;
    }

    /**
     * Getter for the flag savage disconnected
     *
     * @return Boolean value of the flag, true if the savage is disconnected, false else
     */
    public boolean isSavageDisconnected() {
        return mIsSavageDisconnected;
    }

    /**
     * Getter for the step id where we have to go during the reconnexion process
     *
     * @return Integer of the step id
     */
    public int getStepIdToGoOnReconnexion() {
        return stepIdToGoOnReconnexion;
    }

    /**
     * Setter for the step id where we have to go during the reconnexion process
     *
     * @param stepId Integer of the step id
     */
    public void setStepIdToGoOnReconnexion(int stepId) {
        stepIdToGoOnReconnexion = stepId;
    }

    /* CALLBACKS METHODS */

    /**
     * Method to be call to notify when a new action for frame is asked
     * Will trigger {@link #changeListeners}.
     *
     * @param lastFrame New last frame received
     */
    public void onActionForFrame(String lastFrame) {
        Log.d(TAG, "# ActiFry # onActionForFrame : frame = [" + lastFrame + "]");
        // The previous frame is read before setLastFrame replaces it, so the LAST_FRAME event
        // carries the real old value.
        String oldValue = this.lastFrame;
        setLastFrame(lastFrame);
        notifyListeners(this, "LAST_FRAME", oldValue, this.lastFrame);
    }

    /**
     * Method to be call to notify when a new action for {@link Actifry.APPLIANCE_STATE#CUISSON}
     * is asked.
     * Will trigger {@link #changeListeners}.
     *
     * @param opIndex                operation index
     * @param remainingTime          operation remaining time
     * @param tempIns                temperature instruction
     * @param autoEndCooking         flag for auto end cooking
     * @param heaterOn               flag for heater on
     */
    public void onActionForContentSendOpXAction(int index, int opIndex, int remainingTime, int tempIns, boolean autoEndCooking, boolean heaterOn, int ventSpeed, int bladeSpeed) {

        Log.d(TAG, "# ActiFry # onActionForContentSendOpXAction : " +
                "index = [" + index + "], " +
                "opIndex = [" + opIndex + "], " +
                "remainingTime = [" + remainingTime + "]," +
                " tempIns = [" + tempIns + "]," +
                " autoEndCooking = [" + autoEndCooking + "], " +
                "heaterOn = [" + heaterOn + "], " +
                "ventSpeed = [" + ventSpeed + "], " +
                "bladeSpeed = [" + bladeSpeed + "]");

        //building actifry properties
        int oldOperationIndex = operationIndex;
        int oldOperationRemainingTime = operationRemainingTime;
        int oldTempInstruction = tempInstruction;
        boolean oldAutoEndCooking = this.autoEndCooking;
        boolean oldHeaterOn = this.heaterOn;
        int oldVentSpeed = this.ventSpeed;
        int oldBladeSpeed = this.bladeSpeed;

        setOperationIndex(opIndex);
        setOperationRemainingTime(remainingTime);
        setTempInstruction(tempIns);
        setAutoEndCooking(autoEndCooking);
        setHeaterOn(heaterOn);
        setVentSpeed(ventSpeed);
        setBladeSpeed(bladeSpeed);

        //notify listeners
        if (oldOperationIndex != operationIndex) {
            notifyListeners(this, Actifry.OPERATION_INDEX, oldOperationIndex, operationIndex);
        }
        if (oldOperationRemainingTime != operationRemainingTime) {
            notifyListeners(this, Actifry.OPERATION_REMAINING_TIME, oldOperationRemainingTime, operationRemainingTime);
        }
        if (oldTempInstruction != tempInstruction) {
            notifyListeners(this, Actifry.TEMP_INSTRUCTION, oldTempInstruction, tempInstruction);
        }
        if (oldAutoEndCooking != autoEndCooking) {
            notifyListeners(this, Actifry.AUTO_END_COOKING, oldAutoEndCooking, this.autoEndCooking);
        }
        if (oldHeaterOn != heaterOn) {
            notifyListeners(this, Actifry.HEATER_ON, oldHeaterOn, this.heaterOn);
        }
        if (oldVentSpeed != ventSpeed) {
            notifyListeners(this, Actifry.VENT_SPEED, oldVentSpeed, this.ventSpeed);
        }
        if (oldBladeSpeed != bladeSpeed) {
            notifyListeners(this, Actifry.BLADE_SPEED, oldBladeSpeed, this.bladeSpeed);
        }
    }

    /**
     * Method to be called to notify when the memory step changed
     * Will trigger {@link PropertyChangeListener}s
     *
     * @param step New current appliance step
     * @param id New current appliance step's id
     */
    public void onCurrentApplianceStepChanged(int step, String id) {
        Log.d(TAG, "# ActiFry # onCurrentApplianceStepChanged : stepNumber = [" + step + "], idDb = [" + id + "]");
        int oldApplianceStep = currentApplianceStep;
        String oldApplianceStepId = currentApplianceStepId;

        // The plain setters do not notify, so the events are sent explicitly below, after both
        // fields are set.
        setCurrentApplianceStep(step);
        setCurrentApplianceStepId(id);

        // Both step events fire on every call. The id event uses the literal name
        // "currentApplianceStepId", which equals CURRENT_APPLIANCE_STEP_ID.
        notifyListeners(this, "currentApplianceStep", oldApplianceStep, currentApplianceStep);
        notifyListeners(this, "currentApplianceStepId", oldApplianceStepId, currentApplianceStepId);
    }

    /**
     * Method to be call to notify when a new action for {@link Actifry.APPLIANCE_STATE#REGLAGE}
     * is asked.
     * Will trigger {@link #changeListeners}.
     *
     * @param isProgramConnected     flag for program connected
     * @param totalRemainingTime     total remaining time
     * @param automaticStartCooking  automatic start cooking
     */
    public void onActionForStateReglage(int state, boolean isProgramConnected, boolean automaticStartCooking, int totalRemainingTime) {

        Log.d(TAG, "# ActiFry # onActionForStateReglage : state = [" + state + "], isProgramConnected = " +
                "[" + isProgramConnected + "], isAutoCooking = [" + automaticStartCooking + "]," +
                " remainingTime = [" + totalRemainingTime + "]");

        //building actifry properties
        int oldState = this.state;
        boolean oldConnectedProg = connectedProgram;
        boolean oldAutoEndCooking = autoEndCooking;
        int oldTotalRemainingTime = this.totalRemainingTime;
        boolean oldPauseCooking = pauseCooking;

        setState(state);
        setConnectedProg(isProgramConnected);
        // The automatic-start flag from the frame is stored in autoEndCooking and reported as
        // AUTO_END_COOKING.
        setAutoEndCooking(automaticStartCooking);
        setTotalRemainingTime(totalRemainingTime);
        // The REGLAGE frame carries no pause flag, so this state always marks cooking as paused.
        // Once totalRemainingTime is 0, isRecipeStopped then returns true.
        setPauseCooking(true);

        // ===========
        // Notify listeners
        // ===========
        if (oldState != this.state) {
            notifyListeners(this, "STATE", oldState, this.state);
        }
        if (oldConnectedProg != connectedProgram) {
            notifyListeners(this, Actifry.CONNECTED_PROGRAM, oldConnectedProg, connectedProgram);
        }
        if (oldAutoEndCooking != autoEndCooking) {
            notifyListeners(this, Actifry.AUTO_END_COOKING, oldAutoEndCooking, autoEndCooking);
        }
        if (oldTotalRemainingTime != totalRemainingTime) {
            notifyListeners(this, Actifry.TOTAL_REMAINING_TIME, oldTotalRemainingTime, totalRemainingTime);
        }
        if (oldPauseCooking != pauseCooking) {
            notifyListeners(this, Actifry.PAUSE_COOKING, oldPauseCooking, pauseCooking);
        }

    }

    /**
     * Method to be call to notify when a new action for {@link Actifry.APPLIANCE_STATE#CUISSON}
     * is asked.
     * Will trigger {@link #changeListeners}.
     *
     * @param state                     Integer value of the appliance state
     * @param totalRemainingTime        total remaining time
     * @param isProgramConnected        Boolean flag for program connected
     * @param automaticStartCooking     Boolean flag for automatic start cooking
     * @param pauseCooking              Boolean flag for pause cooking
     * @param heaterOn                  Boolean flag for heater on
     * @param ventSpeed                 Integer value for ventilator speed
     * @param bladeSpeed                Integer valu fpr blade speed
     * @param opIndex                   Integer value for operation index
     * @param opRemainingTime           Integer value for operation remaining tiem
     * @param tempIns                   Integer value for the temperature instruction
     * @param tempCTN                   Integer value for the temperature CNT
     */
    public void onActionForStateCuisson(int state, boolean isProgramConnected, boolean automaticStartCooking,
                                        int totalRemainingTime, boolean pauseCooking, boolean heaterOn, int ventSpeed, int bladeSpeed, int opIndex, int opRemainingTime, int tempIns, int tempCTN) {

        Log.d(TAG, "# ActiFry # onActionForStateCuisson : state = [" + state + "], isProgramConnected = [" + isProgramConnected + "]," +
                " isAutoCooking = [" + automaticStartCooking + "], remainingTime = [" + totalRemainingTime + "]," +
                " pause = [" + pauseCooking + "], heaterOn = [" + heaterOn + "], ventSpeed = [" + ventSpeed + "]," +
                " bladeSpeed = [" + bladeSpeed + "], opIndex = [" + opIndex + "], opRemainingTime = [" + opRemainingTime + "]," +
                " tempIns = [" + tempIns + "], tempCTN = [" + tempCTN + "]," +
                " isRecipeStarted = [" + isRecipeStarted + "]");

        //building actifry properties
        int oldState = this.state;
        boolean oldConnectedProg = connectedProgram;
        boolean oldAutoEndCooking = autoEndCooking;
        int oldTotalRemainingTime = this.totalRemainingTime;
        // The boxed Boolean is unboxed when compared with the primitive field, so the check below
        // compares values.
        Boolean oldPauseCooking = this.pauseCooking;
        boolean oldHeaterOn = this.heaterOn;
        int oldVentSpeed = this.ventSpeed;
        int oldBladeSpeed = this.bladeSpeed;
        int oldOperationIndex = this.operationIndex;
        int oldOperationRemainingTime = this.operationRemainingTime;
        int oldTempInstruction = this.tempInstruction;
        int oldTempCTN = this.tempCTN;
        Boolean oldIsRecipeStarted = isRecipeStarted;
        int oldCurrentApplicationStep = currentApplicationStep;
        int oldCurrentApplianceStep = currentApplianceStep;
        String oldCurrentApplianceStepId = currentApplianceStepId;

        setState(state);
        setConnectedProg(isProgramConnected);
        setAutoEndCooking(automaticStartCooking);
        setTotalRemainingTime(totalRemainingTime);
        setPauseCooking(pauseCooking);
        setHeaterOn(heaterOn);
        setVentSpeed(ventSpeed);
        setBladeSpeed(bladeSpeed);
        setOperationIndex(opIndex);
        setOperationRemainingTime(opRemainingTime);
        setTempInstruction(tempIns);
        setTempCTN(tempCTN);
        // setRecipeStarted(true) only sets the flag. It does not touch the step counters, so the
        // step events below reflect changes made elsewhere between the snapshot and this point.
        setRecipeStarted(true);

        // ===========
        // Notify listeners
        // ===========
        // - Recipe steps -
        if (oldCurrentApplicationStep != currentApplicationStep) {
            notifyListeners(this, "currentApplicationStep", oldCurrentApplicationStep, currentApplicationStep);
        }
        if (oldCurrentApplianceStep != currentApplianceStep) {
            notifyListeners(this, "currentApplianceStep", oldCurrentApplianceStep, currentApplianceStep);
        }
        if (oldCurrentApplianceStepId != currentApplianceStepId) {
            notifyListeners(this, "currentApplianceStepId", oldCurrentApplianceStepId, currentApplianceStepId);
        }

        // - appliance states -
        if (oldState != this.state) {
            notifyListeners(this, "STATE", oldState, this.state);
        }
        if (oldConnectedProg != connectedProgram) {
            notifyListeners(this, Actifry.CONNECTED_PROGRAM, oldConnectedProg, connectedProgram);
        }
        if (oldAutoEndCooking != autoEndCooking) {
            notifyListeners(this, Actifry.AUTO_END_COOKING, oldAutoEndCooking, autoEndCooking);
        }
        if (oldTotalRemainingTime != totalRemainingTime) {
            notifyListeners(this, Actifry.TOTAL_REMAINING_TIME, oldTotalRemainingTime, totalRemainingTime);
        }
        if (oldPauseCooking != pauseCooking) {
            notifyListeners(this, Actifry.PAUSE_COOKING, oldPauseCooking, pauseCooking);
        }
        if (oldHeaterOn != heaterOn) {
            notifyListeners(this, Actifry.HEATER_ON, oldHeaterOn, this.heaterOn);
        }
        if (oldVentSpeed != ventSpeed) {
            notifyListeners(this, Actifry.VENT_SPEED, oldVentSpeed, this.ventSpeed);
        }
        if (oldBladeSpeed != bladeSpeed) {
            notifyListeners(this, Actifry.BLADE_SPEED, oldBladeSpeed, this.bladeSpeed);
        }
        if (oldOperationIndex != operationIndex) {
            notifyListeners(this, Actifry.OPERATION_INDEX, oldOperationIndex, operationIndex);
        }
        if (oldOperationRemainingTime != operationRemainingTime) {
            notifyListeners(this, Actifry.OPERATION_REMAINING_TIME, oldOperationRemainingTime, operationRemainingTime);
        }
        if (oldTempInstruction != tempInstruction) {
            notifyListeners(this, Actifry.TEMP_INSTRUCTION, oldTempInstruction, tempInstruction);
        }
        if (oldTempCTN != tempCTN) {
            notifyListeners(this, Actifry.TEMP_CTN, oldTempCTN, tempCTN);
        }
        // oldIsRecipeStarted is unboxed for this comparison. The event fires only on the first
        // CUISSON frame after a reset.
        if (oldIsRecipeStarted != isRecipeStarted) {
            notifyListeners(this, "isRecipeStarted", oldIsRecipeStarted, isRecipeStarted);
        }

    }

    /**
     * Method to be call to notify when a new action for {@link Actifry.APPLIANCE_STATE#VEILLE}
     * is asked.
     * Will trigger {@link #changeListeners}.
     *
     * @param statusNumber           Integer value of the new appliance state
     */
    public void onActionForStateVeille(int statusNumber) {

        Log.d(TAG, "# ActiFry # onActionForStateVeille : state = [" + statusNumber + "]");

        // Unlike the autotest, test-production, first-connection and unknown handlers, this one
        // notifies only when the state actually changes.
        int oldState = this.state;

        setState(statusNumber);

        // ===========
        // Notify listeners
        // ===========
        if (oldState != this.state) {
            notifyListeners(this, "STATE", oldState, this.state);
        }

    }

    /**
     * This reads only the current fields. Those fields change through the REGLAGE, CUISSON, OpX
     * and CaptAct callbacks.
     */
    public boolean isRecipeStopped() {
        // A recipe counts as stopped when cooking is paused and no total time remains. With the
        // initial field values (paused, 0) this is already true before any frame arrives.
        if (pauseCooking && (totalRemainingTime == 0)) {
            Log.d(TAG, "# ActiFry # isRecipeStopped : is TRUE !");
            return true;
        }
        return false;
    }

    /**
     * Method to be call to notify when a new action for {@link Actifry.APPLIANCE_STATE#ERREUR}
     * is asked.
     * A new error will be set for appliance.
     * Will trigger {@link #changeListeners}
     *
     * @param errorNumber    Error number of the appliance
     */
    public void onActionForStateError(int state, int errorNumber) {
        Log.d(TAG, "# ActiFry # onActionForStateError : state = [" + state + "], error = [" + errorNumber + "]");

        int oldState = this.state;
        int oldError = this.error;
        // The step values and the recipe flag are captured before reset() overwrites them, so the
        // events below can report the values they had before the error.
        int oldCurrentApplianceStep = this.currentApplianceStep;
        int oldCurrentApplicationStep = this.currentApplicationStep;
        Boolean oldIsRecipeStarted = isRecipeStarted;

        setError(errorNumber);

        // reset() runs before setState, so the state kept and reported is the given error state.
        // The error number survives the reset.
        reset();
        setState(state);

        // Every event in this handler fires unconditionally, even when a value did not change.
        notifyListeners(this, Actifry.ERROR, oldError, error);
        notifyListeners(this, "STATE", oldState, this.state);
        notifyListeners(this, "currentApplianceStep", oldCurrentApplianceStep, currentApplianceStep);
        notifyListeners(this, "currentApplicationStep", oldCurrentApplicationStep, currentApplicationStep);
        notifyListeners(this, "isRecipeStarted", oldIsRecipeStarted, isRecipeStarted);
    }

    /**
     * Method to be call to notify when a new action for {@link Actifry.APPLIANCE_STATE#REGLAGE}
     * is asked.
     * Will trigger {@link #changeListeners}.
     *
     * @param appliance  New appliance type integer value for the actifry
     */
    public void onActionForContentActifryType(int appliance) {
        Log.d(TAG, "# ActiFry # onActionForContentActifryType : applianceType = [" + appliance + "]");

        int oldApplianceType = applianceType;

        // APPLIANCE_TYPE is announced on every call, even when the type is unchanged.
        setApplianceType(appliance);

        // ===========
        // Notify listeners
        // ===========
        notifyListeners(this, Actifry.APPLIANCE_TYPE, oldApplianceType, applianceType);
    }

    /**
     * Method to be call to notify when a new action for {@link Actifry.APPLIANCE_STATE#REGLAGE_TEMPERATURE_CONSIGNE}
     * is asked.
     * Will trigger {@link #changeListeners}.
     *
     * @param tempManual                   the temperature into the appliance
     */
    public void onActionForStateReglageTemperature(int state, int tempManual) {
        Log.d(TAG, "# ActiFry # onActionForStateReglageTemperature : state = [" + state + "], tempManual = [" + tempManual + "]");

        int oldState = this.state;
        // tempInstruction is updated without a TEMP_INSTRUCTION event. Only STATE is announced,
        // and it fires even when the state is unchanged.
        setTempInstruction(tempManual);
        setState(state);

        notifyListeners(this, "STATE", oldState, this.state);
    }

    /**
     * Method to be call to notify when a new action for {@link Actifry.APPLIANCE_STATE#CUISSON}
     * is asked.
     * Will trigger {@link #changeListeners}
     *
     * @param tempIns                    Integer value for the temperature instruction state
     * @param tempCTN                    Integer value for the temperature CTN instruction state
     * @param motorCurrentMa             Integer value for the motor current in mAmp
     * @param outletVoltage              Integer value for the outlet voltage
     * @param heaterOn                   Boolean flag for the heater state. True if the heater is on, false else
     * @param ventSpeed                  Integer value for the ventilator speed
     * @param bladeSpeed                 Integer value for the blade speed
     */
    public void onActionForContentSendCaptAct(int tempIns, int tempCTN, int motorCurrentMa,
                                              int outletVoltage, boolean heaterOn, int ventSpeed, int bladeSpeed) {
        Log.d(TAG, "# ActiFry # onActionForContentSendCaptAct : tempIns = [" + tempIns + "], tempCTN = [" + tempCTN + "]," +
                " motorCurrentMa (unused) = [" + motorCurrentMa + "], outletVoltage (unused) = [" + outletVoltage + "], heaterOn = [" + heaterOn + "]," +
                " ventSpeed = [" + ventSpeed + "], bladeSpeed = [" + bladeSpeed + "]");

        // Only values that differ from the snapshot taken here produce events below. The motor
        // current and outlet voltage are not stored.
        int oldTempInstruction = tempInstruction;
        int oldTempCTN = this.tempCTN;
        boolean oldHeaterOn = this.heaterOn;
        int oldVentSpeed = this.ventSpeed;
        int oldBladeSpeed = this.bladeSpeed;

        setTempInstruction(tempIns);
        setTempCTN(tempCTN);
        setHeaterOn(heaterOn);
        setVentSpeed(ventSpeed);
        setBladeSpeed(bladeSpeed);

        if (oldTempInstruction != tempInstruction) {
            notifyListeners(this, Actifry.TEMP_INSTRUCTION, oldTempInstruction, tempInstruction);
        }
        if (oldTempCTN != tempCTN) {
            notifyListeners(this, Actifry.TEMP_CTN, oldTempCTN, tempCTN);
        }
        if (oldHeaterOn != heaterOn) {
            notifyListeners(this, Actifry.HEATER_ON, oldHeaterOn, this.heaterOn);
        }
        if (oldVentSpeed != ventSpeed) {
            notifyListeners(this, Actifry.VENT_SPEED, oldVentSpeed, this.ventSpeed);
        }
        if (oldBladeSpeed != bladeSpeed) {
            notifyListeners(this, Actifry.BLADE_SPEED, oldBladeSpeed, this.bladeSpeed);
        }
    }

    /**
     * Method to be call to notify when a new action for {@link Actifry.APPLIANCE_STATE#AUTOTEST}
     * is asked.
     * Will trigger {@link #changeListeners}.
     *
     * @param autotest  Integer value of the new appliance state
     */
    public void onActionForStateAutoTest(int autotest) {
        Log.d(TAG, "# ActiFry # onActionForStateAutoTest : state = [" + autotest + "]");

        int oldState = this.state;

        setState(autotest);
        // This STATE event fires on every call, even when the state is unchanged.
        notifyListeners(this, "STATE", oldState, this.state);
    }

    /**
     * Method to be call to notify when a new action for {@link Actifry.APPLIANCE_STATE#TEST_PROD}
     * is asked.
     * Will trigger {@link #changeListeners}.
     *
     * @param state  Integer value of the new appliance state
     */
    public void onActionForStateTestProd(int state) {
        Log.d(TAG, "# ActiFry # onActionForStateTestProd : state = [" + state + "]");

        int oldState = this.state;

        setState(state);
        notifyListeners(this, "STATE", oldState, this.state);
    }

    /**
     * Method to be call to notify when a new action for {@link Actifry.APPLIANCE_STATE#ACCEPTATION_PREMIERE_CONNEXION}
     * is asked.
     * Will trigger {@link #changeListeners}.
     *
     * @param acceptation  Integer value of the new appliance state
     */
    public void onActionForStateFirstConnection(int acceptation) {
        Log.d(TAG, "# ActiFry # onActionForStateFirstConnection : state = [" + acceptation + "]");

        int oldState = this.state;

        setState(acceptation);
        notifyListeners(this, "STATE", oldState, this.state);
    }

    /**
     * Method to be call to notify when a new action for an state unknown
     * is asked.
     * Will trigger {@link #changeListeners}.
     *
     * @param statusNumber  Integer value of the new appliance state
     */
    public void onActionForStateUnkown(int statusNumber) {
        Log.d(TAG, "# ActiFry # onActionForStateUnkown : state = [" + statusNumber + "]");

        int oldState = this.state;

        setState(statusNumber);
        notifyListeners(this, "STATE", oldState, this.state);
    }

}
