package com.sollenia.datatracking.beans.events.legacy.appliance;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 *
 * RECIPES_COOKED
 *
 */
public class SebAnaEventRecipesCooked extends SebAnaEvent {

    /**
     * Returned by getEventType as the type this event is reported under.
     */
    private static final String TYPE = "RECIPES_COOKED";

    private static final String PARAM_APPLIANCE         = "appliance";
    /**
     * The recipe source and the cooked count use separate keys, so setting one leaves the other as
     * it was.
     */
    private static final String PARAM_RECIPE_SOURCE     = "recipe_source";
    private static final String PARAM_NB_RECIPES_COOKED = "nb_recipes_cooked";

    public SebAnaEventRecipesCooked(final Context context) {
        // All three params are set to null right after the base constructor.
        super(context);

        // init params
        this.setParamAppliance(null);
        this.setParamRecipeSource(null);
        this.setParamNbRecipesCooked(null);
    }

    @Override
    public String getEventType() {
        return TYPE;
    }

    /**
     * This can be a part ref, a model ref of Cookeo OR Companion
     * @param paramValue : Model Reference
     */
    public void setParamAppliance(String paramValue) {
        this.setParam(PARAM_APPLIANCE, paramValue);
    }

    public void setParamRecipeSource(String paramValue) {
        this.setParam(PARAM_RECIPE_SOURCE, paramValue);
    }

    public void setParamNbRecipesCooked(String paramValue) {
        // The cooked count is text. Callers convert numbers themselves, and nothing here checks
        // the format.
        this.setParam(PARAM_NB_RECIPES_COOKED, paramValue);
    }

    // Getter

    /**
     * This can be a part ref, a model ref of Cookeo OR Companion
     * @return : Model Reference
     */
    public String getParamAppliance() {
        return this.getParam(PARAM_APPLIANCE);
    }

    public String getParamRecipeSource() {
        return this.getParam(PARAM_RECIPE_SOURCE);
    }

    public String getParamNbRecipesCooked() {
        return this.getParam(PARAM_NB_RECIPES_COOKED);
    }
}
