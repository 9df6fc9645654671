package com.zensavo.cookeat.companion.utils;

import com.zensavo.cookeat.companion.ble.beans.CompanionAction;
import com.zensavo.cookeat.companion.ble.beans.CompanionAlarm;
import com.zensavo.cookeat.companion.dashboard.CompanionRecipeHolder;
import com.zensavo.cookeat.utils.RecipeUtils;
import com.zensavo.modrecipes.beans.get.RecipesOperation;
import com.zensavo.modrecipes.beans.get.RecipesParameter;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsRecipeHolder;

import io.realm.RealmList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CompanionAlarmUtils defines methods to manage the functionality of the alarms of the appliance.
 */
public class CompanionAlarmUtils {

    /**
     * List of program that considered as Alarm for the appliance.
     */
    private static final String PROGRAM_TYPE_ALERT_IDS = "PROGRAM_000014" + "|" +
                                                         "PROGRAM_000032" + "|" +
                                                         "PROGRAM_200019" + "|" +
                                                         "PROGRAM_200034";

    /**
     * List of supported Ids for the alarms. At the moment, we support 5 alarms.
     */
    private static final String[] ALARMS_ID = {
            "TIME_ALARM_1",
            "TIME_ALARM_2",
            "TIME_ALARM_3",
            "TIME_ALARM_4",
            "TIME_ALARM_5",
    };

    /**
     * Checks if the program is Alarm or not.
     *
     * @param program is the Id of a program.
     * @return a true if this is an alarm program.
     */
    public static boolean isAlarmProgram(String program) {
        // Comparison ignores case on both sides. A null id is never an alarm program.
        return program != null && program.matches("(?i)" + PROGRAM_TYPE_ALERT_IDS);
    }

    /**
     * Checks if the alarms exist for the recipe step.
     *
     * @param operationList is the list of operations for the recipe step.
     * @param actionList is the list of all the actions for the recipe step.
     * @return a Map with a set of alarms for the recipe step.
     */
    public static Map<String, CompanionAlarm> getCompanionAlarms(List<RecipesOperation> operationList, List<CompanionAction> actionList) {
        Map<String, CompanionAlarm> alarmsMap = new HashMap<>();

        int operationIndex = 0;
        int index = 0;
        // At most ALARMS_ID.length alarms are kept, so later alarm operations are dropped once all
        // ids are used.
        while (operationIndex < operationList.size() && index < ALARMS_ID.length) {
            // Check if the current operation from the recipe has an alarm.
            CompanionAlarm alarm = getCompanionAlarm(operationList.get(operationIndex), actionList);
            // Only operations that produce an alarm use up an id. With operations [no alarm,
            // alarm, alarm], the map gets TIME_ALARM_1 and TIME_ALARM_2, in operation order.
            if (alarm != null) {
                alarmsMap.put(ALARMS_ID[index], alarm);
                index++;
            }
            operationIndex++;
        }

        return alarmsMap;

    }

    /**
     * Gets the alarm defined by an operation, placed on the action it belongs to.
     *
     * @param operation is the operation holding the alarm parameters.
     * @param actionList is the list of all the actions for the recipe step.
     * @return a CompanionAlarm for the operation, or null if the operation has no alarm or no matching action.
     */
    public static CompanionAlarm getCompanionAlarm(RecipesOperation operation, List<CompanionAction> actionList) {
        RealmList<RecipesParameter> recipesAlarmParameters = operation.getParameters();
        String keyAlertText = RecipeUtils.findParameterValue(recipesAlarmParameters, CompanionUtils.PARAMETER_ALERT_MESSAGE);
        // Without an alert text there is no alarm, even when a countdown is set.
        if (keyAlertText == null) {
            return null;
        }
        int actionIndex = actionList.size() - 1;
        // A missing or unparsable countdown counts as 0, which places the alarm in the last action
        // with a positive duration.
        int alarmCountdown = CompanionUtils.parseIntOrZero(RecipeUtils.findParameterValue(recipesAlarmParameters, CompanionUtils.PARAMETER_ALERT_COUNTDOWN));

        CompanionAlarm companionAlarm = new CompanionAlarm(keyAlertText);
        // The countdown is consumed from the last action backwards.
        while (actionIndex >= 0) {
            // Example: durations [60, 120, 30] and countdown 100. The last action takes 30,
            // leaving 70. 70 is less than 120, so the alarm goes on action 1 with a countdown of
            // 70.
            if (alarmCountdown < actionList.get(actionIndex).getDuration()) {
                companionAlarm.setCountDownTime(alarmCountdown);
                companionAlarm.setOperation(actionIndex);
                return companionAlarm;
            }
            alarmCountdown -= actionList.get(actionIndex).getDuration();

            actionIndex--;
        }


        // Reached when the countdown is at least the total duration of all actions, or when
        // actionList is empty.
        return null;
    }

    /**
     * Checks if the alarms are active or not.
     *
     * @param holder is the Holder for the appliance.
     * @return a true if the alarm is run.
     */
    public static boolean isAlarmRunning(AbsRecipeHolder holder) {
        boolean isAlarmRunning = false;
        try {
            // Holders of any other type report no running alarm.
            CompanionRecipeHolder cHolder = (CompanionRecipeHolder) holder;
            isAlarmRunning = cHolder.isAlarmRunning();
        } catch (ClassCastException ignore) {

        }
        return isAlarmRunning;
    }

}
