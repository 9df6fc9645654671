/*
 * Builds a bundle of cooking settings (program name and key, duration, temperature) for one recipe
 * step and appliance group, through the single static factory. Only the first operation of a
 * single-operation step is read, and anything that cannot be read leaves fields null rather than
 * failing, so callers must expect any getter to return null.
 */
package com.zensavo.cookeat.actifry.utils;

import com.zensavo.cookeat.actifry.ActifryConstants;
import com.zensavo.cookeat.utils.RecipeUtils;
import com.zensavo.modrecipes.RecipesHelper;
import com.zensavo.modrecipes.beans.get.RecipesOperation;
import com.zensavo.modrecipes.beans.get.RecipesParameter;
import com.zensavo.modrecipes.beans.get.RecipesStep;

import io.realm.RealmList;

import java.util.List;

public class ActifryParameters {

    String duration;
    String programId;
    String programName;
    String temperature;

    public static ActifryParameters createActifryParameters(RecipesStep step, String applianceGroup) {
        final ActifryParameters actifryParameters = new ActifryParameters();
        // A multi-operation step has no single set of settings, so the object goes back with all
        // four fields null.
        if (RecipesHelper.isMultiOperationStep(step, applianceGroup)) {
            return actifryParameters;
        }
        List<RecipesOperation> recipesOperations = RecipeUtils.getOperationsForApplianceGroup(step, applianceGroup);
        RealmList<RecipesParameter> parameters;
        // An empty or null operation list, or a null program, makes this block throw; the catch
        // turns that into an all-null result instead of an error.
        try {
            RecipesOperation operation = recipesOperations.get(0);
            parameters = operation.getParameters();
            // Program name and key are kept only when the key is a known GeniusPrograms value;
            // otherwise they stay null while duration and temperature are still filled below.
            if (ActifryConstants.GeniusPrograms.isValidEnum(operation.getProgram().getKey())) {
                actifryParameters.setProgramName(operation.getProgram().getName());
                actifryParameters.setProgramId(operation.getProgram().getKey());
            }
        } catch (Exception e) {
            return actifryParameters;
        }

        actifryParameters.setDuration(RecipeUtils.findParameterValue(parameters, "DURATION"));
        actifryParameters.setTemperature(RecipeUtils.findParameterValue(parameters, "TEMPERATURE"));

        return actifryParameters;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Setters are private, so only the factory fills an instance.
     */
    private void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTemperature() {
        return temperature;
    }

    private void setTemperature(String temperature) {
        this.temperature = temperature;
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
