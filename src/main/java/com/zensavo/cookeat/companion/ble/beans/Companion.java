/*
 * Holds the last known status of one BLE cooking appliance and broadcasts each change as a
 * java.beans PropertyChangeEvent. The constructor installs a GSBleProtocol built from the service
 * and characteristic UUIDs and the access code, then sets every tracked field to a sentinel with
 * reset(). A caller that has parsed an incoming frame calls one of the onActionFor methods. Each
 * of these snapshots the old values, writes the new ones through private setters, and only then
 * notifies every registered listener once per property, keyed by the String constants below. The
 * nested enums translate between frame hex codes, step ids and display names, and fall back to
 * UNKNOWN when nothing matches.
 */
package com.zensavo.cookeat.companion.ble.beans;

import android.annotation.SuppressLint;

import com.zensavo.cookeat.utils.ApplianceMemoryUtils;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.services.GSBleProtocol;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Represents a {@link Companion} hardware.<br/>
 */
@SuppressLint("ParcelCreator")
public class Companion extends GSBleAppliance {

    /**
     * Property names carried by the PropertyChangeEvents. Each constant's value equals its own
     * name, so a listener can compare event.getPropertyName() with these constants.
     */
    public static final String APPLIANCE_TYPE = "APPLIANCE_TYPE";
    public static final String STATE = "STATE";
    public static final String PROGRAM_TYPE = "PROGRAM_TYPE";
    public static final String SELECTION_CHANGED = "SELECTION_CHANGED";
    public static final String FAILURE = "FAILURE";
    public static final String MOTOR_SPEED_CHANGED = "MOTOR_SPEED_CHANGED";
    public static final String TEMPERATURE_CHANGED = "TEMPERATURE_CHANGED";
    public static final String TIME_DISPLAYED = "TIME_DISPLAYED";
    public static final String KEEP_WARM_TIME = "KEEP_WARM_TIME";
    public static final String TIMER_STATE_CHANGED = "TIMER_STATE_CHANGED";
    public static final String TIMER_STOPWATCH_ENABLING_CHANGED = "TIMER_STOPWATCH_ENABLING_CHANGED";
    public static final String LID_STATUS_CHANGED = "LID_STATUS_CHANGED";
    public static final String ALARM_1_STATE = "ALARM_1_STATE";
    public static final String ALARM_2_STATE = "ALARM_2_STATE";
    public static final String ALARM_3_STATE = "ALARM_3_STATE";
    public static final String ALARM_4_STATE = "ALARM_4_STATE";
    public static final String ALARM_5_STATE = "ALARM_5_STATE";
    public static final String TIME_ALARM_1 = "TIME_ALARM_1";
    public static final String TIME_ALARM_2 = "TIME_ALARM_2";
    public static final String TIME_ALARM_3 = "TIME_ALARM_3";
    public static final String TIME_ALARM_4 = "TIME_ALARM_4";
    public static final String TIME_ALARM_5 = "TIME_ALARM_5";
    public static final String MEMORY = "MEMORY";
    public static final String CURRENT_APPLIANCE_STEP = "CURRENT_APPLIANCE_STEP";
    public static final String STEP_COUNT = "STEP_COUNT";
    public static final String APPLICATION_VARIANT_ID = "APPLICATION_VARIANT_ID";
    // Service
    public static final UUID APPLIANCE_SERVICE_UUID = UUID.fromString("636400A0-0FBA-11E5-9597-0002A5D5C51B");
    // Characteristics
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("6E570AC0-0FBA-11E5-A008-0002A5D5C51B");
    /**
     * The constructor passes these to GSBleProtocol in the order service, read, write, access,
     * then the access code; keep that order if the arguments change.
     */
    public static final UUID READ_CHARACTERISTIC_UUID = UUID.fromString("7707C600-0FBA-11E5-B31D-0002A5D5C51B");
    public static final UUID ACCESS_CHARACTERISTIC_UUID = UUID.fromString("672B49C0-D053-11E3-AD6E-0002A5d5C51B");
    public static final String BLE_ACCESS_CODE = "4753454220692D436F6D70616E696F6E";
    /**
     * Listeners are called in insertion order. The list is protected, so subclasses share it.
     * reset() does not touch it, so registrations survive a reset.
     */
    protected List<PropertyChangeListener> changeListeners = new ArrayList<>();
    /**
     * These initializers are replaced right away by reset() in the constructor, so reset() defines
     * the real starting values; keep both in step when adding a field.
     */
    private COMPANION_TYPE mCompanionType = COMPANION_TYPE.UNKNOWN;
    private String mMemory = ApplianceMemoryUtils.getEmptyMemory();
    private String mApplicationVariantId = null;
    private COMPANION_PROG_TYPE mProgType = COMPANION_PROG_TYPE.UNKNOWN;
    private COMPANION_MOTOR_SPEED mMotorSpeed = COMPANION_MOTOR_SPEED.UNKNOWN;
    private SELECTION mSelection = SELECTION.UNKNOWN;
    /**
     * -1 means no value has been reported yet. The state handlers overwrite it with the value
     * passed in from a frame.
     */
    private int mTemperature = -1;
    private int mStepCount = -1;
    /**
     * Written only through its public setter; reset() clears neither this nor
     * currentApplicationStep.
     */
    private String currentApplianceStepId;
    private int currentApplianceStep;
    private int currentApplicationStep;
    private int mTimeKeepWarm = -1;
    private int mTimeDisplayed = -1;
    /**
     * Stores a COMPANION_STATE int value rather than the enum, so compare it with getIntValue().
     * The Java default of 0 would equal SETTING, but reset() sets -1, which matches UNKNOWN.
     */
    private int state;
    private boolean mIsTimerRunning;
    private boolean mIsTimerStopwatchEnabling;
    /**
     * reset() sets this to false, so a newly built instance reports an open lid despite this
     * initializer.
     */
    private boolean misLidClosed = true;
    /**
     * Stays -1 until onActionForStateFailure stores an id. It is private with no getter here, so
     * other code learns it only from the FAILURE event.
     */
    private int mFailureId = -1;
    /**
     * The five alarm slots are updated together by onActionForAlarms. Until the first call, states
     * are UNKNOWN and times are -1.
     */
    private COMPANION_ALARM_STATE mAlarm1State = COMPANION_ALARM_STATE.UNKNOWN;
    private COMPANION_ALARM_STATE mAlarm2State = COMPANION_ALARM_STATE.UNKNOWN;
    private COMPANION_ALARM_STATE mAlarm3State = COMPANION_ALARM_STATE.UNKNOWN;
    private COMPANION_ALARM_STATE mAlarm4State = COMPANION_ALARM_STATE.UNKNOWN;
    private COMPANION_ALARM_STATE mAlarm5State = COMPANION_ALARM_STATE.UNKNOWN;
    private int mTimeAlarm1 = -1;
    private int mTimeAlarm2 = -1;
    private int mTimeAlarm3 = -1;
    private int mTimeAlarm4 = -1;
    private int mTimeAlarm5 = -1;
    private boolean isRecipeStarted;

    public Companion() {
        super();
        // Every instance is built with the same service, characteristics and access code, so all
        // instances use one protocol description.
        setBleProtocol(new GSBleProtocol(
                APPLIANCE_SERVICE_UUID,
                READ_CHARACTERISTIC_UUID,
                WRITE_CHARACTERISTIC_UUID,
                ACCESS_CHARACTERISTIC_UUID,
                BLE_ACCESS_CODE));
        // Calls this class's override of reset(), which replaces the field initializers; for
        // example, state becomes -1 and the lid flag becomes false.
        reset();
    }

    /**
     * The private setters below only assign a field. Events are fired by the onActionFor methods
     * after all setters have run.
     */
    private void setMemory(String mMemory) {
        this.mMemory = mMemory;
    }

    private void setIsTimerRunning(final boolean mIsTimerRunning) {
        this.mIsTimerRunning = mIsTimerRunning;
    }

    private void setTimeKeepWarm(final int timeKeepWarm) {
        mTimeKeepWarm = timeKeepWarm;
    }

    /**
     * Like the other public setters in this class, this one fires no event, so listeners do not
     * learn of the change.
     */
    public void setCurrentApplicationStep(final int currentApplicationStep) {
        this.currentApplicationStep = currentApplicationStep;
    }

    private void setFailureId(final int failureId) {
        mFailureId = failureId;
    }

    public String getApplicationVariantId() {
        return this.mApplicationVariantId;
    }

    private void setApplicationVariantId(final String applicationVariantId) {
        this.mApplicationVariantId = applicationVariantId;
    }

    public void setCurrentApplianceStepId(final String stepId) {
        this.currentApplianceStepId = stepId;
    }

    public int getTimeDisplayed() {
        return mTimeDisplayed;
    }

    private void setTimeDisplayed(final int timeDisplayed) {
        mTimeDisplayed = timeDisplayed;
    }


    public int getKeepWarmTime() {
        return mTimeKeepWarm;
    }

    public int getStepCount() {
        return mStepCount;
    }

    private void setStepCount(final int stepCount) {
        mStepCount = stepCount;
    }

    public COMPANION_PROG_TYPE getProgramType() {
        return mProgType;
    }

    private void setProgramType(COMPANION_PROG_TYPE mProgType) {
        this.mProgType = mProgType;
    }

    public COMPANION_TYPE getCompanionType() {
        return mCompanionType;
    }

    private void setCompanionType(COMPANION_TYPE mCompanionType) {
        this.mCompanionType = mCompanionType;
    }


    public COMPANION_MOTOR_SPEED getMotorSpeed() {
        return mMotorSpeed;
    }

    /**
     * Public and silent: listeners only hear about motor speed through the state handlers.
     */
    public void setMotorSpeed(COMPANION_MOTOR_SPEED mMotorSpeed) {
        this.mMotorSpeed = mMotorSpeed;
    }


    public SELECTION getSelection() {
        return mSelection;
    }

    public void setSelection(SELECTION mSelection) {
        this.mSelection = mSelection;
    }


    public int getTemperature() {
        return mTemperature;
    }

    public void setTemperature(int mTemperature) {
        this.mTemperature = mTemperature;
    }


    public int getCurrentApplianceStep() {
        return currentApplianceStep;
    }

    public void setCurrentApplianceStep(int currentApplianceStep) {
        this.currentApplianceStep = currentApplianceStep;
    }


    public boolean isTimerRunning() {
        return mIsTimerRunning;
    }

    public boolean isTimerStopwatchEnabling() {
        return mIsTimerStopwatchEnabling;
    }

    private void setTimerStopwatchEnabling(boolean mIsTimerStopwatchEnabling) {
        this.mIsTimerStopwatchEnabling = mIsTimerStopwatchEnabling;
    }

    /**
     * Needs a positive displayed time and a state other than KEEP_WARM, UNKNOWN or SETTING. For
     * example, PROGRAM (2) with 90 gives true. After onActionForStateKeepingWarm, the time is
     * forced to 0, so the result is false. After reset(), state and time are both -1, so the
     * result is false.
     */
    public boolean isApplianceCooking() {
        return getTimeDisplayed() > 0 && state != COMPANION_STATE.KEEP_WARM.getIntValue() && state != COMPANION_STATE.UNKNOWN.getIntValue() && state != COMPANION_STATE.SETTING.getIntValue();
    }

    /**
     * Emptiness is decided by ApplianceMemoryUtils, the same helper that supplies the empty value
     * used by reset().
     */
    public boolean isMemoryEmpty() {
        return ApplianceMemoryUtils.isMemoryEmpty(mMemory);
    }

    public COMPANION_ALARM_STATE getAlarm1State() {
        return mAlarm1State;
    }

    private void setAlarm1State(COMPANION_ALARM_STATE mAlarm1State) {
        this.mAlarm1State = mAlarm1State;
    }

    public COMPANION_ALARM_STATE getAlarm2State() {
        return mAlarm2State;
    }

    private void setAlarm2State(COMPANION_ALARM_STATE mAlarm2State) {
        this.mAlarm2State = mAlarm2State;
    }

    public COMPANION_ALARM_STATE getAlarm3State() {
        return mAlarm3State;
    }

    private void setAlarm3State(COMPANION_ALARM_STATE mAlarm3State) {
        this.mAlarm3State = mAlarm3State;
    }

    public COMPANION_ALARM_STATE getAlarm4State() {
        return mAlarm4State;
    }

    private void setAlarm4State(COMPANION_ALARM_STATE mAlarm4State) {
        this.mAlarm4State = mAlarm4State;
    }

    public COMPANION_ALARM_STATE getAlarm5State() {
        return mAlarm5State;
    }

    private void setAlarm5State(COMPANION_ALARM_STATE mAlarm5State) {
        this.mAlarm5State = mAlarm5State;
    }

    public int getTimeAlarm1() {
        return mTimeAlarm1;
    }

    private void setTimeAlarm1(int mTimeAlarm1) {
        this.mTimeAlarm1 = mTimeAlarm1;
    }

    public int getTimeAlarm2() {
        return mTimeAlarm2;
    }

    private void setTimeAlarm2(int mTimeAlarm2) {
        this.mTimeAlarm2 = mTimeAlarm2;
    }

    public int getTimeAlarm3() {
        return mTimeAlarm3;
    }

    private void setTimeAlarm3(int mTimeAlarm3) {
        this.mTimeAlarm3 = mTimeAlarm3;
    }

    public int getTimeAlarm4() {
        return mTimeAlarm4;
    }

    private void setTimeAlarm4(int mTimeAlarm4) {
        this.mTimeAlarm4 = mTimeAlarm4;
    }

    public int getTimeAlarm5() {
        return mTimeAlarm5;
    }

    private void setTimeAlarm5(int mTimeAlarm5) {
        this.mTimeAlarm5 = mTimeAlarm5;
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isLidClosed() {
        return misLidClosed;
    }

    public void setLidClosed(boolean lidClosed) {
        misLidClosed = lidClosed;
    }

    /**
     * True when state is PROGCONNECT (3) or KEEP_WARM (4), or when the program type is either
     * connected type, whatever the state. For example, state MANUAL (1) with CONNECTED_AUTO gives
     * true, while state PROGRAM (2) with AUTO gives false.
     */
    public boolean shouldUpdateCurrentStepTimer(){
        return getState() == COMPANION_STATE.PROGCONNECT.getIntValue() || getState() == COMPANION_STATE.KEEP_WARM.getIntValue()
                || getProgramType() == COMPANION_PROG_TYPE.CONNECTED_MANUAL || getProgramType() == COMPANION_PROG_TYPE.CONNECTED_AUTO;
    }

    /**
     * Restores sentinels: -1 for numbers, UNKNOWN for enums, false for flags, empty memory and a
     * null variant id. No events fire, so listeners keep showing old values until the next
     * onActionFor call. The step id, application step, recipe flag and listener list are left
     * unchanged.
     */
    @Override
    public void reset() {
        mCompanionType = COMPANION_TYPE.UNKNOWN;
        mMemory = ApplianceMemoryUtils.getEmptyMemory();
        state = -1;
        mProgType = COMPANION_PROG_TYPE.UNKNOWN;
        mSelection = SELECTION.UNKNOWN;
        mMotorSpeed = COMPANION_MOTOR_SPEED.UNKNOWN;
        mTemperature = -1;
        mStepCount = -1;
        currentApplianceStep = -1;
        mTimeDisplayed = -1;
        mIsTimerRunning = false;
        misLidClosed = false;
        mIsTimerStopwatchEnabling = false;
        mTimeKeepWarm = -1;
        mFailureId = -1;
        mAlarm1State = COMPANION_ALARM_STATE.UNKNOWN;
        mAlarm2State = COMPANION_ALARM_STATE.UNKNOWN;
        mAlarm3State = COMPANION_ALARM_STATE.UNKNOWN;
        mAlarm4State = COMPANION_ALARM_STATE.UNKNOWN;
        mAlarm5State = COMPANION_ALARM_STATE.UNKNOWN;
        mTimeAlarm1 = -1;
        mTimeAlarm2 = -1;
        mTimeAlarm3 = -1;
        mTimeAlarm4 = -1;
        mTimeAlarm5 = -1;
        setApplicationVariantId(null);
    }

    public void onActionForType(COMPANION_TYPE type) {
        // The old type is read before the setter, so the event can report the transition. It fires
        // even when the type is unchanged.
        final COMPANION_TYPE oldType = this.mCompanionType;
        setCompanionType(type);
        notifyListeners(APPLIANCE_TYPE, oldType, mCompanionType);
    }


    /**
     * Step count and current step are not changed here, so their events carry equal old and new
     * values. The variant id read from memory is stored where getApplicationVariantId() reads it.
     */
    public void onActionForMemory(String memory) {
        // Old values are captured before setMemory so each event can pair them with the new ones.
        String oldMemory = mMemory;
        int currentStep = currentApplianceStep;
        int stepCount = mStepCount;
        String oldApplicationVariantId = mApplicationVariantId;

        setMemory(memory);
        // The variant id comes from the new memory string, so it always matches the stored memory.
        String variantId = ApplianceMemoryUtils.getReadVariantIdFromMemory(memory);
        setApplicationVariantId(variantId);

        // Both fields are already written, so a listener on any of these four events reads the new
        // memory and variant id through the getters.
        notifyListeners(APPLICATION_VARIANT_ID, oldApplicationVariantId, mApplicationVariantId);
        notifyListeners(CURRENT_APPLIANCE_STEP, currentStep, currentApplianceStep);
        notifyListeners(STEP_COUNT, stepCount, mStepCount);
        notifyListeners(MEMORY, oldMemory, mMemory);

    }

    public void onActionForStateSetting(final COMPANION_PROG_TYPE programType, final int stepCount, final int currentStep, final SELECTION selection, COMPANION_MOTOR_SPEED motorSpeed, int temperature, final int timeDisplayed, final boolean isLidClosed) {
        // Every old value is captured before any setter runs, so each event carries the previous
        // value. Moving a capture below its setter would make old and new equal.
        final int oldState = state;
        final COMPANION_PROG_TYPE oldProgramType = mProgType;
        final int oldStepCount = mStepCount;
        final int oldCurrentStep = currentApplianceStep;
        final SELECTION oldSelection = mSelection;
        final COMPANION_MOTOR_SPEED oldMotor = mMotorSpeed;
        final int oldTemperature = mTemperature;
        final int oldTimeKeepWarm = mTimeKeepWarm;
        final int oldTimeDisplayed = mTimeDisplayed;
        final boolean oldIsTimerRunning = mIsTimerRunning;
        final boolean oldIsTimerStopwatchEnabling = mIsTimerStopwatchEnabling;
        final boolean oldIsLidClosed = misLidClosed;

        // Setting forces state SETTING (0), which isApplianceCooking excludes. The program type,
        // steps, selection, speed, temperature, time and lid come from the caller.
        setState(COMPANION_STATE.SETTING.getIntValue());
        setProgramType(programType);
        setStepCount(stepCount);
        setCurrentApplianceStep(currentStep);
        setSelection(selection);
        setMotorSpeed(motorSpeed);
        setTemperature(temperature);
        // Keep-warm time is reset to 0, and both timer flags are forced to false below, whatever
        // the appliance was doing before.
        setTimeKeepWarm(0);
        setTimeDisplayed(timeDisplayed);
        setIsTimerRunning(false);
        setTimerStopwatchEnabling(false);
        setLidClosed(isLidClosed);

        // All fields are written before the first event, so a listener reading other getters
        // during STATE already sees the complete new snapshot. Twelve events fire, including ones
        // whose value did not change.
        notifyListeners(STATE, oldState, state);
        notifyListeners(PROGRAM_TYPE, oldProgramType, mProgType);
        notifyListeners(STEP_COUNT, oldStepCount, mStepCount);
        notifyListeners(CURRENT_APPLIANCE_STEP, oldCurrentStep, currentApplianceStep);
        notifyListeners(SELECTION_CHANGED, oldSelection, mSelection);
        notifyListeners(MOTOR_SPEED_CHANGED, oldMotor, mMotorSpeed);
        notifyListeners(TEMPERATURE_CHANGED, oldTemperature, mTemperature);
        notifyListeners(KEEP_WARM_TIME, oldTimeKeepWarm, mTimeKeepWarm);
        notifyListeners(TIME_DISPLAYED, oldTimeDisplayed, mTimeDisplayed);
        notifyListeners(TIMER_STATE_CHANGED, oldIsTimerRunning, mIsTimerRunning);
        notifyListeners(TIMER_STOPWATCH_ENABLING_CHANGED, oldIsTimerStopwatchEnabling, mIsTimerStopwatchEnabling);
        notifyListeners(LID_STATUS_CHANGED, oldIsLidClosed, misLidClosed);
    }

    public void onActionForStateManual(final boolean isTimerRunning, final boolean isTimerStopwatchEnabling, final COMPANION_MOTOR_SPEED motorSpeed, final int temperature, final int timeDisplayed, final boolean isLidClosed) {
        // Manual mode leaves step count and current step untouched and sends no event for them.
        final int oldState = state;
        final COMPANION_PROG_TYPE oldProgramType = mProgType;
        final SELECTION oldSelection = mSelection;
        final COMPANION_MOTOR_SPEED oldMotor = mMotorSpeed;
        final int oldTemperature = mTemperature;
        final boolean oldIsTimerRunning = mIsTimerRunning;
        final boolean oldIsTimerStopwatchEnabling = mIsTimerStopwatchEnabling;
        final int oldTimeKeepWarm = mTimeKeepWarm;
        final int oldTimeDisplayed = mTimeDisplayed;
        final boolean oldIsLidClosed = misLidClosed;

        // State MANUAL (1), program type MANUAL and selection MANUAL are fixed here rather than
        // taken from the frame.
        setState(COMPANION_STATE.MANUAL.getIntValue());
        setProgramType(COMPANION_PROG_TYPE.MANUAL);
        setSelection(SELECTION.MANUAL);
        setMotorSpeed(motorSpeed);
        setTemperature(temperature);
        setIsTimerRunning(isTimerRunning);
        setTimerStopwatchEnabling(isTimerStopwatchEnabling);
        // Keep-warm time is cleared to 0 as in every non-keep-warm state handler.
        setTimeKeepWarm(0);
        setTimeDisplayed(timeDisplayed);
        setLidClosed(isLidClosed);

        // Ten events fire in this order after all setters have run.
        notifyListeners(STATE, oldState, state);
        notifyListeners(PROGRAM_TYPE, oldProgramType, mProgType);
        notifyListeners(SELECTION_CHANGED, oldSelection, mSelection);
        notifyListeners(MOTOR_SPEED_CHANGED, oldMotor, mMotorSpeed);
        notifyListeners(TEMPERATURE_CHANGED, oldTemperature, mTemperature);
        notifyListeners(TIMER_STATE_CHANGED, oldIsTimerRunning, mIsTimerRunning);
        notifyListeners(KEEP_WARM_TIME, oldTimeKeepWarm, mTimeKeepWarm);
        notifyListeners(TIME_DISPLAYED, oldTimeDisplayed, mTimeDisplayed);
        notifyListeners(TIMER_STOPWATCH_ENABLING_CHANGED, oldIsTimerStopwatchEnabling, mIsTimerStopwatchEnabling);
        notifyListeners(LID_STATUS_CHANGED, oldIsLidClosed, misLidClosed);
    }

    public void onActionForStateProgram(final SELECTION selection, final COMPANION_MOTOR_SPEED motorSpeed, final int temperature, final boolean isTimerRunning, final boolean isTimerStopwatchEnabling, final int timeDisplayed, final boolean isLidClosed) {
        // Program mode does not carry step data; step count and current step keep their last
        // values and are not notified.
        final int oldState = state;
        final COMPANION_PROG_TYPE oldProgramType = mProgType;
        final SELECTION oldSelection = mSelection;
        final COMPANION_MOTOR_SPEED oldMotor = mMotorSpeed;
        final int oldTemperature = mTemperature;
        final boolean oldIsTimerRunning = mIsTimerRunning;
        final boolean oldIsTimerStopwatchEnabling = mIsTimerStopwatchEnabling;
        final int oldTimeKeepWarm = mTimeKeepWarm;
        final int oldTimeDisplayed = mTimeDisplayed;
        final boolean oldIsLidClosed = misLidClosed;

        // State PROGRAM (2) with program type fixed to AUTO. The selection is taken from the
        // caller, unlike the manual handler.
        setState(COMPANION_STATE.PROGRAM.getIntValue());
        setProgramType(COMPANION_PROG_TYPE.AUTO);
        setSelection(selection);
        setMotorSpeed(motorSpeed);
        setTemperature(temperature);
        setIsTimerRunning(isTimerRunning);
        setTimerStopwatchEnabling(isTimerStopwatchEnabling);
        // Keep-warm time is reset to 0 while a program runs.
        setTimeKeepWarm(0);
        setTimeDisplayed(timeDisplayed);
        setLidClosed(isLidClosed);

        notifyListeners(STATE, oldState, state);
        notifyListeners(PROGRAM_TYPE, oldProgramType, mProgType);
        notifyListeners(SELECTION_CHANGED, oldSelection, mSelection);
        notifyListeners(MOTOR_SPEED_CHANGED, oldMotor, mMotorSpeed);
        notifyListeners(TEMPERATURE_CHANGED, oldTemperature, mTemperature);
        notifyListeners(TIMER_STATE_CHANGED, oldIsTimerRunning, mIsTimerRunning);
        notifyListeners(KEEP_WARM_TIME, oldTimeKeepWarm, mTimeKeepWarm);
        notifyListeners(TIME_DISPLAYED, oldTimeDisplayed, mTimeDisplayed);
        notifyListeners(TIMER_STOPWATCH_ENABLING_CHANGED, oldIsTimerStopwatchEnabling, mIsTimerStopwatchEnabling);
        notifyListeners(LID_STATUS_CHANGED, oldIsLidClosed, misLidClosed);
    }

    public void onActionForStateConnectedProgram(final COMPANION_PROG_TYPE programType, final int stepCount, final int currentStep, final SELECTION selection, final COMPANION_MOTOR_SPEED motorSpeed, final int temperature, final boolean isTimerRunning, final boolean isTimerStopwatchEnabling, final int timeDisplayed, final boolean isLidClosed) {
        // Captures step count and current step as well, since a connected program reports both.
        final int oldState = state;
        final COMPANION_PROG_TYPE oldProgramType = mProgType;
        final int oldStepCount = mStepCount;
        final int oldCurrentStep = currentApplianceStep;
        final SELECTION oldSelection = mSelection;
        final COMPANION_MOTOR_SPEED oldMotor = mMotorSpeed;
        final int oldTemperature = mTemperature;
        final boolean oldIsTimerRunning = mIsTimerRunning;
        final boolean oldIsTimerStopwatchEnabling = mIsTimerStopwatchEnabling;
        final int oldTimeKeepWarm = mTimeKeepWarm;
        final int oldTimeDisplayed = mTimeDisplayed;
        final boolean oldIsLidClosed = misLidClosed;

        // State PROGCONNECT (3) makes shouldUpdateCurrentStepTimer return true regardless of the
        // program type passed in.
        setState(COMPANION_STATE.PROGCONNECT.getIntValue());
        setProgramType(programType);
        setStepCount(stepCount);
        setCurrentApplianceStep(currentStep);
        setSelection(selection);
        setMotorSpeed(motorSpeed);
        setTemperature(temperature);
        setIsTimerRunning(isTimerRunning);
        setTimerStopwatchEnabling(isTimerStopwatchEnabling);
        setTimeKeepWarm(0);
        setTimeDisplayed(timeDisplayed);
        setLidClosed(isLidClosed);

        notifyListeners(STATE, oldState, state);
        notifyListeners(PROGRAM_TYPE, oldProgramType, mProgType);
        notifyListeners(STEP_COUNT, oldStepCount, mStepCount);
        notifyListeners(CURRENT_APPLIANCE_STEP, oldCurrentStep, currentApplianceStep);
        notifyListeners(SELECTION_CHANGED, oldSelection, mSelection);
        // Here TEMPERATURE_CHANGED precedes MOTOR_SPEED_CHANGED, the reverse of the other state
        // handlers.
        notifyListeners(TEMPERATURE_CHANGED, oldTemperature, mTemperature);
        notifyListeners(MOTOR_SPEED_CHANGED, oldMotor, mMotorSpeed);
        notifyListeners(TIMER_STATE_CHANGED, oldIsTimerRunning, mIsTimerRunning);
        notifyListeners(KEEP_WARM_TIME, oldTimeKeepWarm, mTimeKeepWarm);
        notifyListeners(TIME_DISPLAYED, oldTimeDisplayed, mTimeDisplayed);
        notifyListeners(TIMER_STOPWATCH_ENABLING_CHANGED, oldIsTimerStopwatchEnabling, mIsTimerStopwatchEnabling);
        notifyListeners(LID_STATUS_CHANGED, oldIsLidClosed, misLidClosed);
    }

    public void onActionForStateKeepingWarm(final COMPANION_PROG_TYPE programType, final int stepCount, final int currentStep, final SELECTION selection, COMPANION_MOTOR_SPEED motorSpeed, int temperature, final boolean isTimerRunning, final boolean isTimerStopwatchEnabling, final int keepWarmTime, final boolean isLidClosed) {
        // Keep-warm stores the frame's keep-warm time and clears the displayed time instead of the
        // other way round.
        final int oldState = state;
        final COMPANION_PROG_TYPE oldProgramType = mProgType;
        final int oldStepCount = mStepCount;
        final int oldCurrentStep = currentApplianceStep;
        final SELECTION oldSelection = mSelection;
        final COMPANION_MOTOR_SPEED oldMotor = mMotorSpeed;
        final int oldTemperature = mTemperature;
        final boolean oldIsTimerRunning = mIsTimerRunning;
        final boolean oldIsTimerStopwatchEnabling = mIsTimerStopwatchEnabling;
        final int oldTimeKeepWarm = mTimeKeepWarm;
        final int oldTimeDisplayed = mTimeDisplayed;
        final boolean oldIsLidClosed = misLidClosed;

        // State KEEP_WARM (4). Combined with the zeroed displayed time below, isApplianceCooking
        // returns false and shouldUpdateCurrentStepTimer returns true.
        setState(COMPANION_STATE.KEEP_WARM.getIntValue());
        setProgramType(programType);
        setStepCount(stepCount);
        setCurrentApplianceStep(currentStep);
        setSelection(selection);
        setMotorSpeed(motorSpeed);
        setTemperature(temperature);
        setIsTimerRunning(isTimerRunning);
        setTimerStopwatchEnabling(isTimerStopwatchEnabling);
        setTimeKeepWarm(keepWarmTime);
        // Displayed time is forced to 0 here, while other handlers take it from the frame.
        setTimeDisplayed(0);
        setLidClosed(isLidClosed);

        notifyListeners(STATE, oldState, state);
        notifyListeners(PROGRAM_TYPE, oldProgramType, mProgType);
        notifyListeners(STEP_COUNT, oldStepCount, mStepCount);
        notifyListeners(CURRENT_APPLIANCE_STEP, oldCurrentStep, currentApplianceStep);
        notifyListeners(SELECTION_CHANGED, oldSelection, mSelection);
        notifyListeners(MOTOR_SPEED_CHANGED, oldMotor, mMotorSpeed);
        notifyListeners(TEMPERATURE_CHANGED, oldTemperature, mTemperature);
        notifyListeners(TIMER_STATE_CHANGED, oldIsTimerRunning, mIsTimerRunning);
        notifyListeners(KEEP_WARM_TIME, oldTimeKeepWarm, mTimeKeepWarm);
        notifyListeners(TIME_DISPLAYED, oldTimeDisplayed, mTimeDisplayed);
        notifyListeners(TIMER_STOPWATCH_ENABLING_CHANGED, oldIsTimerStopwatchEnabling, mIsTimerStopwatchEnabling);
        notifyListeners(LID_STATUS_CHANGED, oldIsLidClosed, misLidClosed);
    }

    public void onActionForStateStandby() {
        // Only the state changes. Temperature, speed, steps and the other fields keep their last
        // values, and no event fires for them.
        final int oldState = state;
        setState(COMPANION_STATE.STANDBY.getIntValue());
        notifyListeners(STATE, oldState, state);
    }

    public void onActionForStateFailure(final int failureId) {
        // On the first failure the FAILURE event reports -1 as the old id.
        final int oldState = state;
        final int oldFailureId = mFailureId;

        // State FAILURE (6) is stored together with the id; nothing else is cleared.
        setState(COMPANION_STATE.FAILURE.getIntValue());
        setFailureId(failureId);

        notifyListeners(STATE, oldState, state);
        notifyListeners(FAILURE, oldFailureId, mFailureId);
    }

    public void onActionForStateScanning() {
        // Only the state changes, to SCANNING (11); one STATE event fires.
        final int oldState = state;
        setState(COMPANION_STATE.SCANNING.getIntValue());
        notifyListeners(STATE, oldState, state);
    }

    public void onActionForOperation(final int stepCount, final int currentStep) {
        // Updates step progress without touching the state. For example, a call with 5 and 2 moves
        // from -1/-1 after reset() to 5/2 and fires two events.
        final int oldStepCount = mStepCount;
        final int oldCurrentStep = currentApplianceStep;

        setStepCount(stepCount);
        setCurrentApplianceStep(currentStep);

        notifyListeners(STEP_COUNT, oldStepCount, mStepCount);
        notifyListeners(CURRENT_APPLIANCE_STEP, oldCurrentStep, currentApplianceStep);
    }

    public void onActionForAlarms(final COMPANION_ALARM_STATE alarm1State, final int time1, final COMPANION_ALARM_STATE alarm2State, final int time2, final COMPANION_ALARM_STATE alarm3State, final int time3, final COMPANION_ALARM_STATE alarm4State, final int time4, final COMPANION_ALARM_STATE alarm5State, final int time5) {
        // All ten alarm fields are written before any event, so a listener on ALARM_1_STATE can
        // already read every new time. For example, OPERATION3 with 300 for slot 1 makes
        // getAlarm1State().isActive() true.
        final COMPANION_ALARM_STATE oldAlarm1State = mAlarm1State;
        final COMPANION_ALARM_STATE oldAlarm2State = mAlarm2State;
        final COMPANION_ALARM_STATE oldAlarm3State = mAlarm3State;
        final COMPANION_ALARM_STATE oldAlarm4State = mAlarm4State;
        final COMPANION_ALARM_STATE oldAlarm5State = mAlarm5State;
        final int oldTimeAlarm1 = mTimeAlarm1;
        final int oldTimeAlarm2 = mTimeAlarm2;
        final int oldTimeAlarm3 = mTimeAlarm3;
        final int oldTimeAlarm4 = mTimeAlarm4;
        final int oldTimeAlarm5 = mTimeAlarm5;

        setAlarm1State(alarm1State);
        setAlarm2State(alarm2State);
        setAlarm3State(alarm3State);
        setAlarm4State(alarm4State);
        setAlarm5State(alarm5State);
        setTimeAlarm1(time1);
        setTimeAlarm2(time2);
        setTimeAlarm3(time3);
        setTimeAlarm4(time4);
        setTimeAlarm5(time5);

        // State events fire for slots 1 to 5, followed by the time events in the same slot order.
        notifyListeners(ALARM_1_STATE, oldAlarm1State, mAlarm1State);
        notifyListeners(ALARM_2_STATE, oldAlarm2State, mAlarm2State);
        notifyListeners(ALARM_3_STATE, oldAlarm3State, mAlarm3State);
        notifyListeners(ALARM_4_STATE, oldAlarm4State, mAlarm4State);
        notifyListeners(ALARM_5_STATE, oldAlarm5State, mAlarm5State);
        notifyListeners(TIME_ALARM_1, oldTimeAlarm1, mTimeAlarm1);
        notifyListeners(TIME_ALARM_2, oldTimeAlarm2, mTimeAlarm2);
        notifyListeners(TIME_ALARM_3, oldTimeAlarm3, mTimeAlarm3);
        notifyListeners(TIME_ALARM_4, oldTimeAlarm4, mTimeAlarm4);
        notifyListeners(TIME_ALARM_5, oldTimeAlarm5, mTimeAlarm5);

    }

    private void notifyListeners(String property, Object oldValue, Object newValue) {
        // The loop runs over a snapshot array, so a listener that adds or removes listeners during
        // dispatch does not change the current round or trigger a ConcurrentModificationException
        // from the ArrayList.
        PropertyChangeListener[] copy = changeListeners.toArray(new PropertyChangeListener[changeListeners.size()]);

        for (PropertyChangeListener listener : copy) {
            // Listeners are called directly rather than through PropertyChangeSupport, so events
            // with equal old and new values are still delivered. Each listener gets its own event
            // object with this as source, on the caller's thread. If a listener throws, the
            // remaining listeners and events are skipped, even though the fields were already
            // updated.
            listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
        }
    }

    public void registerChangeListener(PropertyChangeListener listener) {
        // Drops every existing listener, including those added with addChangeListener, so
        // afterwards only this one receives events.
        changeListeners.clear();
        changeListeners.add(listener);
    }

    public void addChangeListener(PropertyChangeListener listener) {
        // No duplicate check: the same listener added twice receives each event twice.
        changeListeners.add(listener);
    }

    public void removeChangeListener(PropertyChangeListener listener) {
        // ArrayList.remove(Object) removes only the first equal entry, so a listener added twice
        // needs two calls.
        changeListeners.remove(listener);
    }

    /**
     * Each constant pairs the two-character hex code used in frames with the int value kept in the
     * state field.
     */
    public enum COMPANION_STATE {
        UNKNOWN("", -1),
        SETTING("00", 0),
        MANUAL("01", 1),
        PROGRAM("02", 2),
        PROGCONNECT("03", 3),
        KEEP_WARM("04", 4),
        STANDBY("05", 5),
        FAILURE("06", 6),
        TEST_PROD_MAY("07", 7),
        TEST_AFF_MAY("08", 8),
        DEMO("09", 9),
        TEST_QUALITY("0A", 10),
        SCANNING("0B", 11);

        private final String hexValue;
        private final int intValue;

        COMPANION_STATE(String hexValue, int value) {
            this.hexValue = hexValue;
            this.intValue = value;
        }

        /**
         * A linear scan that returns the first constant whose code equals the argument. For
         * example, "0B" gives SCANNING. A null or unmatched code gives UNKNOWN, since
         * String.equals(null) is false.
         */
        public static COMPANION_STATE fromHexValue(String hexValue) {
            for (COMPANION_STATE status : values()) {
                if (status.getHexValue().equals(hexValue)) {
                    return status;
                }
            }
            return UNKNOWN;
        }

        /**
         * For example, 4 gives KEEP_WARM. The -1 that reset() stores gives UNKNOWN, and any value
         * outside -1 to 11 also gives UNKNOWN.
         */
        public static COMPANION_STATE fromIntValue(int intValue) {
            for (COMPANION_STATE status : values()) {
                if (status.getIntValue() == intValue) {
                    return status;
                }
            }
            return UNKNOWN;
        }

        public String getHexValue() {
            return hexValue;
        }

        public int getIntValue() {
            return intValue;
        }

    }

    /**
     * Each constant pairs a frame hex code with four program ids, in the order non-connected,
     * non-connected XL, connected, connected XL.
     */
    public enum SELECTION {
        MANUAL("00", "PROGRAM_000013", "PROGRAM_200033", "PROGRAM_000031", "PROGRAM_200018"),
        UNKNOWN("00", "", "", "", ""),
        /**
         * Hex codes are not unique: MANUAL and UNKNOWN share "00", and the MIJOTE and SLOW_COOK
         * constants share "04" to "06". fromHexValue returns the earlier one, so reordering
         * constants changes which one is parsed.
         */
        SAUCE("01", "PROGRAM_000001", "PROGRAM_200021", "PROGRAM_000034", "PROGRAM_200006"),
        SOUP_P1("02", "PROGRAM_000002", "PROGRAM_200022", "PROGRAM_000021", "PROGRAM_200007"),
        SOUP_P2("03", "PROGRAM_000003", "PROGRAM_200023", "PROGRAM_000022", "PROGRAM_200008"),
        MIJOTE_P1("04", "NONE", "NONE", "PROGRAM_000023", "PROGRAM_200009"),
        MIJOTE_P2("05", "NONE", "NONE", "PROGRAM_000024", "PROGRAM_200010"),
        MIJOTE_P3("06", "NONE", "NONE", "PROGRAM_000025", "PROGRAM_200011"),
        SLOW_COOK_P1("04", "PROGRAM_000004", "PROGRAM_200024", "NONE", "NONE"),
        SLOW_COOK_P2("05", "PROGRAM_000005", "PROGRAM_200025", "NONE", "NONE"),
        SLOW_COOK_P3("06", "PROGRAM_000006", "PROGRAM_200026", "NONE", "NONE"),
        STEAM_P1("07", "PROGRAM_000007", "PROGRAM_200027", "PROGRAM_000026", "PROGRAM_200012"),
        STEAM_P2("08", "PROGRAM_000008", "PROGRAM_200028", "PROGRAM_000027", "PROGRAM_200013"),
        PASTRY_P1("09", "PROGRAM_000009", "PROGRAM_200029", "PROGRAM_000028", "PROGRAM_200014"),
        PASTRY_P2("0A", "PROGRAM_000010", "PROGRAM_200030", "PROGRAM_000029", "PROGRAM_200015"),
        PASTRY_P3("0B", "PROGRAM_000011", "PROGRAM_200031", "PROGRAM_000030", "PROGRAM_200016"),
        DESSERT("0C", "PROGRAM_000012", "PROGRAM_200032", "PROGRAM_000035", "PROGRAM_200017");

        private final String mHexValue;

        private final String mProgIdNonConnect;
        private final String mProgIdNonConnectXL;
        private final String mProgIdConnect;
        private final String mProgIdConnectXL;


        SELECTION(String hexValue, String progIdNonConnect, String progIdNonConnectXL, String progIdConnect, String progIdConnectXL) {
            this.mHexValue = hexValue;
            this.mProgIdNonConnect = progIdNonConnect;
            this.mProgIdNonConnectXL = progIdNonConnectXL;
            this.mProgIdConnect = progIdConnect;
            this.mProgIdConnectXL = progIdConnectXL;

        }

        /**
         * Because the scan returns the first match, "00" gives MANUAL and "05" gives MIJOTE_P2, so
         * the SLOW_COOK constants are never returned from a hex code.
         */
        public static SELECTION fromHexValue(String hexValue) {
            for (SELECTION status : values()) {
                if (status.getHexValue().equals(hexValue)) {
                    return status;
                }
            }
            return UNKNOWN;
        }

        /**
         * Compares progId with all four ids of each constant, in declaration order, and returns
         * the first hit. For example, "PROGRAM_200022" gives SOUP_P1 through its non-connected XL
         * id. A null progId matches nothing and gives UNKNOWN.
         */
        public static SELECTION fromParsedStepIdDb(String progId, Companion.COMPANION_TYPE companionType) {
            for (SELECTION selection : values()) {
                if (selection.getProgIdConnectXL().equals(progId) || selection.getProgIdConnect().equals(progId) || selection.getProgIdNonConnect().equals(progId) || selection.getProgIdNonConnectXL().equals(progId)) {
                    return selection;
                }
            }
            return UNKNOWN;
        }

        public String getHexValue() {
            return mHexValue;
        }


        public String getProgIdConnect() {
            return mProgIdConnect;
        }

        /**
         * The XL ids are private, so outside code can read only the non-XL ids, while
         * fromParsedStepIdDb can still match on them.
         */
        private String getProgIdConnectXL() {
            return mProgIdConnectXL;
        }

        public String getProgIdNonConnect() {
            return mProgIdNonConnect;
        }

        private String getProgIdNonConnectXL() {
            return mProgIdNonConnectXL;
        }

    }

    /**
     * INACTIVE ("FF") and UNKNOWN report isActive false; OPERATION0 to OPERATION9 report true.
     */
    public enum COMPANION_ALARM_STATE {
        UNKNOWN("", false),
        INACTIVE("FF", false),
        OPERATION0("00", true),
        OPERATION1("01", true),
        OPERATION2("02", true),
        OPERATION3("03", true),
        OPERATION4("04", true),
        OPERATION5("05", true),
        OPERATION6("06", true),
        OPERATION7("07", true),
        OPERATION8("08", true),
        OPERATION9("09", true);

        private final String mHexValue;
        private final boolean mIsActive;

        COMPANION_ALARM_STATE(String hexValue, boolean isActive) {
            this.mHexValue = hexValue;
            this.mIsActive = isActive;
        }

        /**
         * For example, "FF" gives INACTIVE and "07" gives OPERATION7. Any other code, or null,
         * gives UNKNOWN.
         */
        public static COMPANION_ALARM_STATE fromHexValue(String hexValue) {
            for (COMPANION_ALARM_STATE status : values()) {
                if (status.getHexValue().equals(hexValue)) {
                    return status;
                }
            }
            return UNKNOWN;
        }

        public String getHexValue() {
            return mHexValue;
        }

        public boolean isActive() {
            return mIsActive;
        }
    }

    /**
     * The constructor arguments are hex code, step value and readable name, in that order. OFF and
     * UNKNOWN share "00", so fromHexValue("00") returns OFF, which is declared first.
     */
    public enum COMPANION_MOTOR_SPEED {
        OFF("00", "OFF", "0"),
        UNKNOWN("00", "", "-"),
        V1("01", "V1", "1"),
        V2("02", "V2", "2"),
        V3("03", "V3", "3"),
        V4("04", "V4", "4"),
        V5("05", "V5", "5"),
        V6("06", "V6", "6"),
        V7("07", "V7", "7"),
        V8("08", "V8", "8"),
        V9("09", "V9", "9"),
        V10("0A", "V10", "10"),
        V11("0B", "V11", "11"),
        V12("0C", "V12", "12"),
        V13("0D", "V13", "13"),
        TURBO("0E", "TURBO", "TURBO"),
        PULSE("0F", "PULSE", "PULSE");

        private final String mStepValue;
        private final String mReadableName;
        /**
         * Unlike the other two fields, this one is not final, although only the constructor
         * assigns it.
         */
        private String mHexValue;


        COMPANION_MOTOR_SPEED(String hexValue, String stepValue, String readableName) {
            this.mHexValue = hexValue;
            this.mStepValue = stepValue;
            this.mReadableName = readableName;
        }

        public static COMPANION_MOTOR_SPEED fromHexValue(String hexValue) {
            for (COMPANION_MOTOR_SPEED status : values()) {
                if (status.getHexValue().equals(hexValue)) {
                    return status;
                }
            }
            return UNKNOWN;
        }

        /**
         * Matches the step-id form, such as "V10" giving V10 or "TURBO" giving TURBO. The
         * comparison is case-sensitive, so "v10" gives UNKNOWN.
         */
        public static COMPANION_MOTOR_SPEED fromParsedStepValue(String motorSpeed) {
            for (COMPANION_MOTOR_SPEED speed : values()) {
                if (speed.getStepValue().equals(motorSpeed)) {
                    return speed;
                }
            }

            return UNKNOWN;
        }

        public String getHexValue() {
            return mHexValue;
        }

        public String getStepValue() {
            return mStepValue;
        }

        /**
         * For example, V10 gives "10" and UNKNOWN gives "-". name() is used only when the readable
         * name is null.
         */
        public String getReadableName() {
            if (mReadableName != null) {
                return mReadableName;
            } else {
                return name();
            }
        }
    }

    /**
     * MANUAL and AUTO are set by the manual and program handlers. The two connected types come
     * from callers and are recognized by shouldUpdateCurrentStepTimer.
     */
    public enum COMPANION_PROG_TYPE {
        MANUAL,
        AUTO,
        CONNECTED_MANUAL,
        CONNECTED_AUTO,
        UNKNOWN
    }

    public enum COMPANION_TYPE {
        ICOMPANION("0001"),
        XL("0003"),
        UNKNOWN("");


        private final String mHexValue;

        COMPANION_TYPE(String hexValue) {
            this.mHexValue = hexValue;
        }

        /**
         * "0001" gives ICOMPANION and "0003" gives XL. Any other code, or null, gives UNKNOWN.
         */
        public static COMPANION_TYPE fromHexValue(String hexValue) {
            for (COMPANION_TYPE type : values()) {
                if (type.gethexValue().equals(hexValue)) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        public String gethexValue() {
            return mHexValue;
        }
    }

}
