package com.zensavo.cookeat.utils;

import android.content.Context;

import com.zensavo.cookeat.R;
import com.zensavo.modrecipes.beans.get.RecipesOperation;
import com.zensavo.modrecipes.beans.get.RecipesParameter;
import com.zensavo.modrecipes.beans.get.RecipesSequence;
import com.zensavo.modrecipes.beans.get.RecipesStep;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.utils.RecipeApplianceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading of a recipe step's appliance operations and of their parameters.
 */
public final class RecipeUtils {

    private RecipeUtils() {
    }

    /**
     * The operations of the step's sequences whose appliance group key is the given one, ignoring
     * case, in their order; an empty list when there is none.
     */
    public static List<RecipesOperation> getOperationsForApplianceGroup(RecipesStep step, String applianceGroup) {
        List<RecipesOperation> operations = new ArrayList<>();
        if (step == null || applianceGroup == null || step.getSequences() == null) {
            return operations;
        }
        for (RecipesSequence sequence : step.getSequences()) {
            if (sequence.getApplianceGroup() != null && applianceGroup.equalsIgnoreCase(sequence.getApplianceGroup().getKey())
                    && sequence.getOperations() != null) {
                operations.addAll(sequence.getOperations());
            }
        }
        return operations;
    }

    /**
     * The appliance group of the appliance selected for the addon's domain (the key of the recipe
     * sequences meant for it); empty when the addon is unknown or no appliance is selected.
     */
    public static String getApplianceGroup(long addonId) {
        AbsAddon addon = AddonManager.getInstance().getAddonForId(addonId);
        return addon != null ? RecipeApplianceUtils.getSelectedRecipeApplianceGroupIdForDomain(addon.getDomain()) : "";
    }

    /**
     * The value of the first parameter with the common key, ignoring case; null when there is none.
     */
    public static String findParameterValue(List<RecipesParameter> parameters, String commonKey) {
        if (parameters != null) {
            for (RecipesParameter parameter : parameters) {
                if (commonKey.equalsIgnoreCase(parameter.getCommonKey())) {
                    return parameter.getValue();
                }
            }
        }
        return null;
    }

    /**
     * The sum in seconds of the DURATION of the step's operations for the appliance group.
     */
    public static long getCookingDuration(RecipesStep step, String applianceGroup) {
        long duration = 0;
        for (RecipesOperation operation : getOperationsForApplianceGroup(step, applianceGroup)) {
            String value = findParameterValue(operation.getParameters(), "DURATION");
            if (value != null) {
                try {
                    duration += (long) Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    CLog.d("getCookingDuration: DURATION is not a number: " + value);
                }
            }
        }
        return duration;
    }

    /**
     * A duration in seconds as minutes and seconds: "90" gives "1 min 30 s"; a text that is not a
     * number is given back as it is.
     */
    public static String formatDuration(Context context, String durationInSeconds) {
        try {
            long seconds = (long) Double.parseDouble(durationInSeconds);
            return seconds % 60 == 0
                    ? context.getString(R.string.common_duration_minutes, seconds / 60)
                    : context.getString(R.string.common_duration_minutes_seconds, seconds / 60, seconds % 60);
        } catch (NumberFormatException e) {
            return durationInSeconds;
        }
    }

    public static String formatTemperature(Context context, String temperature) {
        return context.getString(R.string.common_temperature_celsius, temperature);
    }
}
