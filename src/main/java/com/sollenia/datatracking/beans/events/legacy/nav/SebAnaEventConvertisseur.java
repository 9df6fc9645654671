/*
 * Describes a CONVERTISSEUR analytics event with two string parameters, posologie and quantity.
 * Each setter writes through the inherited setParam and its getter reads back through getParam
 * under the same key constant.
 */
package com.sollenia.datatracking.beans.events.legacy.nav;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 * CONVERTISSEUR
 *
 **/
public class SebAnaEventConvertisseur extends SebAnaEvent {

    /**
     * Returned by getEventType as this event's type name.
     */
    private static final String TYPE = "CONVERTISSEUR";

    /**
     * Setter and getter share each key constant, so a change here moves both in step.
     */
    private static final String PARAM_POSOLOGIE = "posologie";
    private static final String PARAM_QUANTITY 	= "quantity";

    public SebAnaEventConvertisseur(final Context context) {
        super(context);

        // init params
        this.setParamPosologie(null);
        this.setParamQuantity(null);
    }

    @Override
    public String getEventType() {
        return TYPE;
    }

    // Setter

    public void setParamPosologie(String paramPosologie) {
        this.setParam(PARAM_POSOLOGIE, paramPosologie);
    }

    public void setParamQuantity(String paramQuantity) {
        this.setParam(PARAM_QUANTITY, paramQuantity);
    }

    // Getter

    public String getParamPosologie() {
        return this.getParam(PARAM_POSOLOGIE);
    }

    public String getParamQuantity() {
        return this.getParam(PARAM_QUANTITY);
    }
}
