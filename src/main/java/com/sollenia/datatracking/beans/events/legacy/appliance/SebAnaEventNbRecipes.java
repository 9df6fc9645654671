package com.sollenia.datatracking.beans.events.legacy.appliance;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 *
 * NB_RECIPES
 *
 */
public class SebAnaEventNbRecipes extends SebAnaEvent {

    /**
     * Returned by getEventType as the type this event is reported under.
     */
    private static final String TYPE = "NB_RECIPES";

    private static final String PARAM_APPLIANCE                             = "appliance";
    /**
     * The key text is "nb_recipes_in_appliance", which is longer than the method names.
     */
    private static final String PARAM_NB_RECIPES_IN_APPLIANCE               = "nb_recipes_in_appliance";

    public SebAnaEventNbRecipes(final Context context) {
        // Both params are set to null right after the base constructor.
        super(context);

        // init params
        this.setParamAppliance(null);
        this.setParamNbRecipesInAppliance(null);
    }

    @Override
    public String getEventType() {
        return TYPE;
    }

    /**
     * This can be a model reference of Cookeo OR Companion
     * @param paramValue : Model Reference
     */
    public void setParamAppliance(String paramValue) {
        this.setParam(PARAM_APPLIANCE, paramValue);
    }

    public void setParamNbRecipesInAppliance(String paramValue) {
        // The count is taken as text. A number must be converted by the caller, and nothing here
        // checks it.
        this.setParam(PARAM_NB_RECIPES_IN_APPLIANCE, paramValue);
    }

    // Getter

    /**
     * This can be a model reference of Cookeo OR Companion
     * @return : Model Reference
     */
    public String getParamAppliance() {
        return this.getParam(PARAM_APPLIANCE);
    }

    public String getParamNbRecipesInAppliance() {
        return this.getParam(PARAM_NB_RECIPES_IN_APPLIANCE);
    }

}
