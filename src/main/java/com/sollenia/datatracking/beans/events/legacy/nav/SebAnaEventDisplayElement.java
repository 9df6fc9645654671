/*
 * Describes a DISPLAY_ELEMENT analytics event with two string parameters, element type and display
 * condition. Each is written through the inherited setParam and read back through getParam under
 * one shared key constant.
 */
package com.sollenia.datatracking.beans.events.legacy.nav;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 * DISPLAY_ELEMENT
 *
 **/
public class SebAnaEventDisplayElement extends SebAnaEvent
{

    /**
     * Returned by getEventType as this event's type name.
     */
    private static final String TYPE = "DISPLAY_ELEMENT";

    private static final String PARAM_ELEMENT_TYPE        = "element_type";

    /**
     * Key for the display condition; setParamDisplayCondition and getParamDisplayCondition both
     * use it, so they stay in step if it changes.
     */
    private static final String PARAM_DISPLAY_CONDITION   = "display_condition";

    public SebAnaEventDisplayElement(final Context context) {
        super(context);

        // init params
        this.setParamElementType(null);
        this.setParamDisplayCondition(null);
    }

    @Override
    public String getEventType() {
        return TYPE;
    }

    // Setter

    public void setParamElementType(String TCElementType)
    {
        this.setParam(PARAM_ELEMENT_TYPE   , TCElementType);
    }
    public void setParamDisplayCondition(String TCDysplayCondition)
    {
        this.setParam(PARAM_DISPLAY_CONDITION	, TCDysplayCondition);
    }

    // Getter

    public String getParamElementType()
    {
        return this.getParam(PARAM_ELEMENT_TYPE);
    }
    public String getParamDisplayCondition()
    {
        return this.getParam(PARAM_DISPLAY_CONDITION);
    }
}
