package com.zensavo.modrecipes.beans.get;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Operation of a sequence: the appliance program and its parameters.
 */
public class RecipesOperation extends RealmObject {
    private RealmList<RecipesParameter> parameters;
    private RecipesProgram program;

    public RealmList<RecipesParameter> getParameters() {
        return parameters;
    }

    public RecipesProgram getProgram() {
        return program;
    }
}
