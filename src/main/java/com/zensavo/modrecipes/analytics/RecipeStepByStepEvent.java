/*
 * Describes the loading of a recipe's steps as an analytics event of type LOAD_RECIPE_STEPS. The
 * step-by-step id, element id and label, step id and step order are kept as string entries in the
 * map inherited from GSEvent.
 */
package com.zensavo.modrecipes.analytics;

import com.zensavo.gsmodeventcollector.events.GSEvent;

public class RecipeStepByStepEvent extends GSEvent {

    public static final String TYPE = "LOAD_RECIPE_STEPS";
    /**
     * These public key names are also the map keys, so callers can read entries by key;
     * ELEMENT_LABEL is stored under "Recipe_Label" rather than its own name.
     */
    public static final String RECIPE_STEP_BY_STEP_ID = "RECIPE_STEP_ID";
    public static final String SECTION_LABEL = "SECTION_LABEL";
    public static final String ELEMENT_ID = "ELEMENT_ID";
    public static final String ELEMENT_TYPE = "ELEMENT_TYPE";
    public static final String ELEMENT_LABEL = "Recipe_Label";
    public static final String STEP_ID = "STEP_ID";
    public static final String STEP_ORDER = "STEP_ORDER";

    public static final String SECTION_LABEL_VALUE = "RECIPE";
    public static final String ELEMENT_TYPE_VALUE = "Recipe_Detailed";

    public RecipeStepByStepEvent() {
        super(TYPE);
        // Element type and section label are preset here and have no setters, so every instance
        // reports "Recipe_Detailed" in section "RECIPE".
        map.put(ELEMENT_TYPE, ELEMENT_TYPE_VALUE);
        map.put(SECTION_LABEL, SECTION_LABEL_VALUE);
    }

    public String getId() {
        return map.get(RECIPE_STEP_BY_STEP_ID);
    }

    public void setId(String id) {
        map.put(RECIPE_STEP_BY_STEP_ID, id);
    }

    public String getElementId() {
        return map.get(ELEMENT_ID);
    }

    public void setElementId(String elementId) {
        map.put(ELEMENT_ID, elementId);
    }

    public String getElementType() {
        return map.get(ELEMENT_TYPE);
    }

    public String getElementLabel() {
        return map.get(ELEMENT_LABEL);
    }

    public void setElementLabel(String elementLabel) {
        map.put(ELEMENT_LABEL, elementLabel);
    }

    public String getSectionLabel() {
        return map.get(SECTION_LABEL);
    }

    public String getStepId() {
        return map.get(STEP_ID);
    }

    public void setStepId(String stepId) {
        map.put(STEP_ID, stepId);
    }

    public String getStepOrder() {
        return map.get(STEP_ORDER);
    }

    /**
     * The order is kept as a string, so callers convert numbers before setting it.
     */
    public void setStepOrder(String stepOrder) {
        map.put(STEP_ORDER, stepOrder);
    }

}
