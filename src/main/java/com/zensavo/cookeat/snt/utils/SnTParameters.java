/*
 * Pulls the duration and the program name and key from the first operation that a recipe step
 * defines for one appliance group. It puts them in a small holder that its static factory fills.
 */
package com.zensavo.cookeat.snt.utils;

import com.zensavo.cookeat.utils.RecipeUtils;
import com.zensavo.modrecipes.beans.get.RecipesOperation;
import com.zensavo.modrecipes.beans.get.RecipesParameter;
import com.zensavo.modrecipes.beans.get.RecipesStep;

import io.realm.RealmList;

import java.util.List;

public class SnTParameters {
    String duration;
    String programName;
    String programId;

    /**
     * Returns an object with all three fields null when there is no usable first operation. A null
     * or empty operation list, or a failing parameter lookup, throws inside the try and is caught
     * there.
     */
    public static SnTParameters createSnTParameters(RecipesStep step, String applianceGroup) {
        SnTParameters snTParameters = new SnTParameters();
        List<RecipesOperation> operations = RecipeUtils.getOperationsForApplianceGroup(step, applianceGroup);

        RealmList<RecipesParameter> parameters;
        RecipesOperation recipesOperation;
        try {
            recipesOperation = operations.get(0);
            parameters = recipesOperation.getParameters();
        } catch (Exception e) {
            return snTParameters;
        }
        // The duration is found by the "DURATION" parameter key and kept as a raw string.
        snTParameters.setDuration(RecipeUtils.findParameterValue(parameters, "DURATION"));
        // The program lookups sit outside the try, so an exception here reaches the caller instead
        // of giving an empty object.
        snTParameters.setProgramName(recipesOperation.getProgram().getName());
        snTParameters.setProgramId(recipesOperation.getProgram().getKey());

        return snTParameters;
    }

    public String getDuration() {
        return duration;
    }

    private void setDuration(String duration) {
        this.duration = duration;
    }

    public String getProgramName() {
        return programName;
    }

    private void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramId() {
        return programId;
    }

    private void setProgramId(String programId) {
        this.programId = programId;
    }
}
