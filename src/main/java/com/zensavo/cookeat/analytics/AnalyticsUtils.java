/*
 * Builds baking events and adds them straight to the tracker's instance. Each event carries a
 * fresh UUID, an element type joined to the domain, and the state as text. Recipe events also add
 * the recipe id and, when the index is valid, the step id.
 */
package com.zensavo.cookeat.analytics;

import com.sollenia.datatracking.EventParamKey;
import com.sollenia.datatracking.EventType;
import com.sollenia.datatracking.SebAnaTracker;
import com.sollenia.datatracking.beans.events.AbsEvent;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;

/**
 * Analytics events of the app's appliances: a baking event each time an appliance's state
 * changes, during a recipe or in manual mode.
 */
public final class AnalyticsUtils {

    private static final String ELEMENT_TYPE_RECIPE = "recipe";
    private static final String ELEMENT_TYPE_MANUAL = "manual";

    private AnalyticsUtils() {
    }

    /**
     * The recipe's variant and the step at the index, when the recipe has one there.
     */
    public static void sendApplianceBakingEvent(RecipesRecipe recipe, int stepIndex, int state, String domain) {
        // The element type is "recipe" even when the recipe is null; a null recipe adds no id
        // parameters.
        BakingEvent event = new BakingEvent(ELEMENT_TYPE_RECIPE, state, domain);
        if (recipe != null) {
            event.addParam(EventParamKey.BAKING_EVENT_ELEMENT_ID, recipe.getFunctionalId());
            // The step id is added only for an index inside the step list whose step has a fid;
            // for example, index 3 on a three-step recipe adds none.
            if (recipe.getSteps() != null && stepIndex >= 0 && stepIndex < recipe.getSteps().size()
                    && recipe.getSteps().get(stepIndex).getFid() != null) {
                event.addParam(EventParamKey.BAKING_EVENT_STEP_ID, recipe.getSteps().get(stepIndex).getFid().getFunctionalId());
            }
        }
        SebAnaTracker.getInstance().addEvent(event);
    }

    public static void sendApplianceManualBakingEvent(int state, String domain) {
        SebAnaTracker.getInstance().addEvent(new BakingEvent(ELEMENT_TYPE_MANUAL, state, domain));
    }

    private static class BakingEvent extends AbsEvent {

        BakingEvent(String elementType, int state, String domain) {
            addParam(EventParamKey.BAKING_EVENT_ID, SebAnaTracker.generateUuid());
            // Example: "manual" with domain "actifry" gives "manual_actifry".
            addParam(EventParamKey.BAKING_EVENT_ELEMENT_TYPE, elementType + "_" + domain);
            addParam(EventParamKey.BAKING_EVENT_BAKING_STATE, String.valueOf(state));
        }

        @Override
        public EventType getType() {
            return EventType.BAKING;
        }

        @Override
        protected void addParam(EventParamKey key, String value) {
            // Redeclared here so that sendApplianceBakingEvent, which is outside the subclass, can
            // call it.
            super.addParam(key, value);
        }
    }
}
