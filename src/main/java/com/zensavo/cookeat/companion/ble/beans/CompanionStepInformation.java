package com.zensavo.cookeat.companion.ble.beans;

import com.zensavo.modrecipes.beans.get.RecipesOperation;
import com.zensavo.modrecipes.beans.get.RecipesStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the Companion does during one recipe step: the step, its operations for the appliance, the
 * actions they make and the alarms by alarm id (TIME_ALARM_1 to 5).
 */
public class CompanionStepInformation {

    private RecipesStep mStep;
    private List<RecipesOperation> mStepOperation = new ArrayList<>();
    private List<CompanionAction> mStepActions = new ArrayList<>();
    private Map<String, CompanionAlarm> mStepAlarms = new HashMap<>();

    public RecipesStep getStep() {
        return mStep;
    }

    public void setStep(RecipesStep step) {
        mStep = step;
    }

    public List<RecipesOperation> getStepOperation() {
        return mStepOperation;
    }

    public void setStepOperation(List<RecipesOperation> stepOperation) {
        mStepOperation = stepOperation;
    }

    public List<CompanionAction> getStepActions() {
        return mStepActions;
    }

    public void setStepActions(List<CompanionAction> stepActions) {
        mStepActions = stepActions;
    }

    public Map<String, CompanionAlarm> getStepAlarms() {
        return mStepAlarms;
    }

    public void setStepAlarms(Map<String, CompanionAlarm> stepAlarms) {
        mStepAlarms = stepAlarms;
    }
}
