package com.zensavo.modrecipes.beans.get;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Sequence of a step for one appliance group: its operations.
 */
public class RecipesSequence extends RealmObject {
    private RecipesApplianceGroup applianceGroup;
    private RealmList<RecipesOperation> operations;

    public RecipesApplianceGroup getApplianceGroup() {
        return applianceGroup;
    }

    public RealmList<RecipesOperation> getOperations() {
        return operations;
    }
}
