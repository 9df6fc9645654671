/*
 * Describes a COOKING_TIME analytics event carrying seven string parameters: appliance, ingredient
 * type, ingredient, cut, type, quantity and cooking. Each setter and getter pair shares one key
 * constant through the inherited setParam and getParam.
 */
package com.sollenia.datatracking.beans.events.legacy.nav;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 * COOKING_TIME
 *
 **/
public class SebAnaEventCookingTime extends SebAnaEvent {

    /**
     * Event type name returned by getEventType; not to be confused with PARAM_TYPE, which is an
     * ordinary parameter key.
     */
    private static final String TYPE = "COOKING_TIME";

    private static final String PARAM_APPLIANCE            = "appliance";
    private static final String PARAM_INGREDIENT_TYPE      = "ingredient_type";
    private static final String PARAM_INGREDIENT           = "ingredient";
    private static final String PARAM_CUT                  = "cut";
    /**
     * Parameter key "type", set through setParamType and read through getParamType; it has no link
     * to the event type held in TYPE.
     */
    private static final String PARAM_TYPE                 = "type";
    /**
     * Quantity is a plain String here, so any unit or number format comes from the caller.
     */
    private static final String PARAM_QUANTITY             = "quantity";
    private static final String PARAM_COOKING              = "cooking";


    /**
     * Each of the seven setters receives null here, so a freshly built event has every
     * cooking-time key written before the caller fills any in.
     */
    public SebAnaEventCookingTime(final Context context) {
        super(context);

        // init params
        this.setParamAppliance(null);
        this.setParamIngredientType(null);
        this.setParamIngredient(null);
        this.setParamCut(null);
        this.setParamType(null);
        this.setParamQuantity(null);
        this.setParamCooking(null);
    }

    @Override
    public String getEventType() {
        return TYPE;
    }

    // Setter

    public void setParamAppliance(String TCAppliance) {
        this.setParam(PARAM_APPLIANCE, TCAppliance);
    }

    public void setParamIngredientType(String TCIngredientType) {
        this.setParam(PARAM_INGREDIENT_TYPE, TCIngredientType);
    }

    public void setParamIngredient(String TCIngredient) {
        this.setParam(PARAM_INGREDIENT, TCIngredient);
    }

    public void setParamCut(String TCCut) {
        this.setParam(PARAM_CUT, TCCut);
    }

    public void setParamType(String TCType) {
        this.setParam(PARAM_TYPE, TCType);
    }

    public void setParamQuantity(String TCQuantity) {
        this.setParam(PARAM_QUANTITY, TCQuantity);
    }

    public void setParamCooking(String TCCooking) {
        this.setParam(PARAM_COOKING, TCCooking);
    }

    // Getter

    public String getParamAppliance() {
        return this.getParam(PARAM_APPLIANCE);
    }

    public String getParamIngredientType() {
        return this.getParam(PARAM_INGREDIENT_TYPE);
    }

    public String getParamIngredient() {
        return this.getParam(PARAM_INGREDIENT);
    }

    public String getParamCut() {
        return this.getParam(PARAM_CUT);
    }

    public String getParamType() {
        return this.getParam(PARAM_TYPE);
    }

    public String getParamQuantity() {
        return this.getParam(PARAM_QUANTITY);
    }


    /**
     * Returns whatever setParamCooking last stored under the cooking key, or the null written by
     * the constructor if it was never called.
     */
    public String getParamCooking()
    {
        return this.getParam(PARAM_COOKING);
    }

}
