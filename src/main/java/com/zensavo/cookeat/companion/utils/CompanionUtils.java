package com.zensavo.cookeat.companion.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zensavo.cookeat.companion.ble.beans.Companion;
import com.zensavo.cookeat.companion.ble.beans.CompanionAction;
import com.zensavo.cookeat.companion.ble.beans.CompanionOperationComponent;
import com.zensavo.cookeat.companion.ble.beans.CompanionOperationStatus;
import com.zensavo.cookeat.utils.CLog;
import com.zensavo.cookeat.utils.RecipeUtils;
import com.zensavo.modrecipes.beans.get.RecipesOperation;
import com.zensavo.modrecipes.beans.get.RecipesParameter;
import com.zensavo.modrecipes.beans.get.RecipesStep;

import io.realm.RealmList;

import java.util.List;

/**
 * CompanionUtils defines methods to manage the functionality of the appliance.
 */

public class CompanionUtils {

    /**
     * Holds static helpers only, so it is not meant to be instantiated.
     */
    private CompanionUtils() {
    }

    /**
     * Default Format value means the formatter should display a default text when value is null or empty.
     */
    private static final String DEFAULT_FORMAT_VALUE = "--";
    /**
     * The key to define the group of parameter or resource that are used for the appliance.
     */
    public static final String COMPANION_APPLIANCE_GROUP = "APPLIANCE_GROUP_1001";

    /**
     * Alert message key for the alarms of the appliance.
     */
    public static final String PARAMETER_ALERT_MESSAGE = "ALERT_TEXT";
    /**
     * Alert countdown key for the alarms of the appliance.
     */
    public static final String PARAMETER_ALERT_COUNTDOWN = "COUNTDOWN";
    /**
     * Splits a text at each boundary between digits and non-digits.
     */
    private static final String SPLIT_DIGIT_CHAR_REGEX = "(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)";

    /**
     * Formats the speed for the speed text field.
     *
     * @param speed is the speed string value to format.
     * @return a formatted speed value.
     */
    public static String formatSpeed(String speed) {
        // Both null and "" show the placeholder.
        if (TextUtils.isEmpty(speed)) {
            return DEFAULT_FORMAT_VALUE;
        }
        return speed;
    }

    /**
     * Formats the temperature in the right format.
     *
     * @param temperature is the temperature string.
     * @return a formatted temperature value.
     */
    public static String formatTemperature(String temperature) {
        if (TextUtils.isEmpty(temperature)) {
            return DEFAULT_FORMAT_VALUE;
        }
        return temperature;
    }

    /**
     * Returns the integer parsed from the String value or in case of an error, it returns the default int value.
     * (0 for numbers)
     *
     * @param value the value we want to parse into an int.
     * @return the int value of the parameter, or default value in case of an error.
     */
    public static int parseIntOrZero(String value) {
        try {
            // Null, empty, decimal, padded or out-of-range text all give 0, so a missing parameter
            // cannot be told apart from a real 0.
            return Integer.parseInt(value);
        } catch (Exception exception) {
            return 0;
        }
    }

    /**
     * From an operation list batch, build an {@link CompanionOperationComponent}.
     * This {@link CompanionOperationComponent} contains alerts operations list, and user actions list.
     *
     * @param operations    The operations list batch to parse.
     * @param companionType The companion type used to identify the steps. Steps of unknown selection are not added to the actions list.
     * @return The {@link CompanionOperationComponent} built.
     */
    public static CompanionOperationComponent getOperationComponent(List<RecipesOperation> operations, Companion.COMPANION_TYPE companionType) {
        CompanionOperationComponent component = new CompanionOperationComponent();
        for (RecipesOperation operation : operations) {
            String programKey = operation.getProgram().getKey();
            // The alarm check runs first, so an alarm program never becomes an action. Operations
            // that are neither an alarm nor a known selection are dropped. Input order is kept in
            // both lists.
            if (CompanionAlarmUtils.isAlarmProgram(programKey)) {
                component.addAlarmOperation(operation);
            } else if (Companion.SELECTION.fromParsedStepIdDb(programKey, companionType) != Companion.SELECTION.UNKNOWN) {
                component.addCompanionAction(prepareAction(operation));
            }
        }
        return component;
    }

    /**
     * Creates a companion action for the recipe operation.
     * It will read the operation parameters and returns a CompanionAction
     *
     * @param operation the operation to parse.
     * @return The companion action created.
     */
    public static CompanionAction prepareAction(@NonNull RecipesOperation operation) {

        String programKey = operation.getProgram().getKey();
        CompanionAction action = new CompanionAction(programKey);
        RealmList<RecipesParameter> parameters = operation.getParameters();

        // Speed stays as raw text and may be null. The numeric parameters below become 0 when they
        // are absent or unparsable.
        String speed = RecipeUtils.findParameterValue(parameters, "SPEED");
        String temperature = RecipeUtils.findParameterValue(parameters, "TEMPERATURE");
        String duration = RecipeUtils.findParameterValue(parameters, "DURATION");
        String keepWarmTemperature = RecipeUtils.findParameterValue(parameters, "KEEP_WARM");

        action.setSpeedValue(speed);
        action.setTemperature(CompanionUtils.parseIntOrZero(temperature));
        action.setDuration(CompanionUtils.parseIntOrZero(duration));
        action.setKeepWarmTemperature(CompanionUtils.parseIntOrZero(keepWarmTemperature));
        return action;
    }

    /**
     * Checks if the companion will take more than one action for this recipe.
     *
     * @param component is the entry operation.
     * @return true if more than 1action.
     */
    public static boolean isMultiOperationActions(CompanionOperationComponent component) {
        // A null component counts as not multi-action.
        return component != null && component.getActions().size() > 1;
    }

    /**
     * Checks if the companion will take more than one action for this recipe.
     *
     * @param operations is the operation that contain all the parameters for the appliances.
     * @param companionType the companion type.
     * @return true if more than 1action.
     */
    public static boolean isMultiOperationActions(List<RecipesOperation> operations, Companion.COMPANION_TYPE companionType) {
        return isMultiOperationActions(getOperationComponent(operations, companionType));
    }


    /**
     * Checks if the companion will take more than one action for this recipe.
     *
     * @param actions is the action list.
     * @return true if more than 1action.
     */
    public static boolean isMultiOperationActions(List<CompanionAction> actions) {
        // A null list counts as not multi-action.
        return actions != null && actions.size() > 1;
    }

    /**
     * Checks if the appliance is in the idle state..
     *
     * @param deviceStatus is the status from the appliance.
     * @return true if the appliance is in idle state.
     */
    public static boolean isInIdleState(@NonNull Companion deviceStatus) {

        // The UNKNOWN state, selection and motor speed all count as idle, as well as SETTING,
        // MANUAL and OFF. Temperature, displayed time and step count must all be zero or below.
        return (Companion.COMPANION_STATE.UNKNOWN.getIntValue() == deviceStatus.getState() ||
                Companion.COMPANION_STATE.SETTING.getIntValue() == deviceStatus.getState()) &&
               (Companion.SELECTION.UNKNOWN.equals(deviceStatus.getSelection()) ||
                Companion.SELECTION.MANUAL.equals(deviceStatus.getSelection())) &&
               (Companion.COMPANION_MOTOR_SPEED.UNKNOWN.equals(deviceStatus.getMotorSpeed()) ||
                Companion.COMPANION_MOTOR_SPEED.OFF.equals(deviceStatus.getMotorSpeed())) &&
               deviceStatus.getTemperature() <= 0 &&
               deviceStatus.getTimeDisplayed() <= 0 &&
               deviceStatus.getStepCount() <= 0;
    }

    /**
     * Checks if the appliance is in the resting state..
     *
     * @param deviceStatus is the status from the appliance.
     * @return true if the appliance is in after the Idle state and waiting for user action..
     */
    public static boolean isInRestingState(@NonNull Companion deviceStatus) {
        // This differs from idle because stepCount must be positive. Idle requires it to be zero
        // or below, so the two states never hold at once.
        return Companion.COMPANION_STATE.SETTING.getIntValue() == deviceStatus.getState() &&
               Companion.SELECTION.MANUAL.equals(deviceStatus.getSelection()) &&
               Companion.COMPANION_MOTOR_SPEED.OFF.equals(deviceStatus.getMotorSpeed()) &&
               deviceStatus.getTemperature() <= 0 &&
               deviceStatus.getTimeDisplayed() <= 0 &&
               deviceStatus.getStepCount() > 0;
    }

    /**
     * Checks if the appliance is in the Manual mode or not..
     *
     * @param deviceStatus is the status from the appliance.
     * @return true if the appliance is in the Manual mode.
     */
    public static boolean isInManualMode(@NonNull Companion deviceStatus) {
        // Both conditions are needed: no steps counted and no application step id.
        return deviceStatus.getStepCount() == 0 && deviceStatus.getApplicationVariantId() == null;
    }

    /**
     * Checks if the appliance is in setting mode.
     *
     * @param deviceStatus is the status from the appliance.
     * @return true if the appliance is able to allow setting values like speed, temperature, etc.
     */
    public static boolean isSettable(@NonNull Companion deviceStatus) {
        return Companion.COMPANION_STATE.SETTING.getIntValue() == deviceStatus.getState();
    }

    /**
     * Checks if the appliance is in keep warm state.
     *
     * @param deviceStatus is the status from the appliance.
     * @return true is appliance is in keep warm state.
     */
    public static boolean isKeepingWarm(@NonNull Companion deviceStatus) {
        // A keep-warm time of exactly 0 still counts as keeping warm.
        return Companion.COMPANION_STATE.KEEP_WARM.getIntValue() == deviceStatus.getState() && deviceStatus.getKeepWarmTime() >= 0;
    }

    /**
     * Creates the Operation status for the appliance..
     *
     * @param deviceStatus is the status from the appliance.
     * @return operation status.
     */
    public static CompanionOperationStatus createOperationStatus(@NonNull Companion deviceStatus) {
        return new CompanionOperationStatus(deviceStatus.getSelection(),
                deviceStatus.getMotorSpeed(),
                deviceStatus.getTemperature(),
                deviceStatus.getTimeDisplayed());
    }

    /**
     * For a step, get the real estimated duration for the companion.
     *
     * @param recipesStep      the recipes step that needs to be evaluated.
     * @param applianceGroupId the appliance group, to get the related list of operations.
     * @return the estimated duration of all the operations for the companion.
     */
    public static long getStepDuration(RecipesStep recipesStep, String applianceGroupId) {
        long stepDuration = 0L;
        try {
            // Alarm operations are left out of the total. Example: DURATION 300, then an alarm,
            // then DURATION 120, gives 420.
            for (RecipesOperation recipesOperation : RecipeUtils.getOperationsForApplianceGroup(recipesStep, applianceGroupId)) {
                String programId = recipesOperation.getProgram().getKey();
                if (!CompanionAlarmUtils.isAlarmProgram(programId)) {
                    stepDuration += CompanionUtils.parseIntOrZero(RecipeUtils.findParameterValue(recipesOperation.getParameters(), "DURATION"));
                }
            }
        } catch (Exception e) {
            // The sum is added to as it goes, so a failure returns the total of the operations
            // read before it, or 0.
            CLog.d("getStepDuration: Cannot compute duration");
        }
        return stepDuration;
    }
}
