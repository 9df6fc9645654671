package com.zensavo.cookeat.companion.ble.beans;

import com.zensavo.modrecipes.beans.get.RecipesOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * The operations of a step for the Companion, split into its actions and its alarm operations,
 * each list in the recipe's order.
 */
public class CompanionOperationComponent {

    private final List<CompanionAction> mActions = new ArrayList<>();
    private final List<RecipesOperation> mAlarmOperations = new ArrayList<>();

    public void addCompanionAction(CompanionAction action) {
        mActions.add(action);
    }

    public void addAlarmOperation(RecipesOperation operation) {
        mAlarmOperations.add(operation);
    }

    public List<CompanionAction> getActions() {
        return mActions;
    }

    public List<RecipesOperation> getAlarmOperations() {
        return mAlarmOperations;
    }
}
