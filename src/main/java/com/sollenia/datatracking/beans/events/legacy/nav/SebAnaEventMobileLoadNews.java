/*
 * Describes a MOBILELOAD_NEWS analytics event with eleven string parameters covering the element
 * shown (type, id, label, linked label, hang text), its section, its position in a slide carousel,
 * a uuid, and a news id and action. The constructor passes null to every setter before the caller
 * fills any in. Each setter writes through the inherited setParam and each getter reads back
 * through getParam with the same key constant. The uuid pair overrides accessors declared by the
 * base class.
 */
package com.sollenia.datatracking.beans.events.legacy.nav;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 * MOBILELOAD_NEWS
 *
 **/
public class SebAnaEventMobileLoadNews extends SebAnaEvent
{

    /**
     * Returned by getEventType as this event's type name.
     */
    private static final String TYPE = "MOBILELOAD_NEWS";

    private static final String PARAM_ELEMENT_TYPE         = "element_type";
    private static final String PARAM_ELEMENT_ID           = "element_id";
    private static final String PARAM_UUID                 = "uuid";
    private static final String PARAM_SECTION_LABEL        = "section_label";
    private static final String PARAM_ELEMENT_LABEL        = "element_label";
    /**
     * The Diapo index accessors store under slide_index and the Caroussel element number accessors
     * under slide_length, so the stored key names differ from the method names.
     */
    private static final String PARAM_DIAPO_INDEX          = "slide_index";
    private static final String PARAM_CAROUSSEL_ELEMENT_NUMBER = "slide_length";
    /**
     * Distinct from PARAM_ELEMENT_LABEL: the element label and the linked element label are
     * separate keys with separate setter and getter pairs.
     */
    private static final String PARAM_LINKED_ELEMENT_LABEL = "linked_element_label";
    private static final String PARAM_ELEMENT_HANG_TEXT    = "element_hang_text";
    private static final String PARAM_NEWS_ID              = "news_id";
    /**
     * Key for setParamNewsAction, whose argument is named TCAction; the value is stored as
     * news_action.
     */
    private static final String PARAM_NEWS_ACTION          = "news_action";

    public SebAnaEventMobileLoadNews(final Context context) {
        super(context);

        // init params
        this.setParamElementType(null);
        this.setParamElementId(null);
        this.setParamUuid(null);
        this.setParamSectionLabel(null);
        this.setParamElementLabel(null);
        this.setParamDiapoIndex(null);
        this.setParamCarousselElementNumber(null);
        this.setParamLinkedElementLabel(null);
        this.setParamElementHangText(null);
        this.setParamNewsId(null);
        this.setParamNewsAction(null);
    }

    @Override
    public String getEventType() {
        return TYPE;
    }

    // Setter

    public void setParamElementType(String TCElementType)
    {
        this.setParam(PARAM_ELEMENT_TYPE , TCElementType);
    }
    public void setParamElementId(String TCElementId)
    {
        this.setParam(PARAM_ELEMENT_ID, TCElementId);
    }
    /**
     * Overrides the inherited uuid setter; here the value is stored under the uuid key via
     * setParam, and getParamUuid reads the same key.
     */
    @Override
    public void setParamUuid(String TCUuid)
    {
        this.setParam(PARAM_UUID, TCUuid);
    }
    public void setParamSectionLabel(String TCSectionLabel)
    {
        this.setParam(PARAM_SECTION_LABEL, TCSectionLabel);
    }
    public void setParamElementLabel(String TCElementLabel)
    {
        this.setParam(PARAM_ELEMENT_LABEL, TCElementLabel);
    }

    /**
     * The slide index is passed as a String, so any numeric parsing is left to whoever sets or
     * reads it.
     */
    public void  setParamDiapoIndex(String TCSlideIndex)
    {
        this.setParam(PARAM_DIAPO_INDEX,TCSlideIndex);
    }


    public void setParamCarousselElementNumber(String TCSlideLength)
    {
        this.setParam(PARAM_CAROUSSEL_ELEMENT_NUMBER,TCSlideLength);
    }
    public void setParamLinkedElementLabel(String TCLinkedElementLabel)
    {
        this.setParam(PARAM_LINKED_ELEMENT_LABEL, TCLinkedElementLabel);
    }
    public void setParamElementHangText(String TCElementHangText)
    {
        this.setParam(PARAM_ELEMENT_HANG_TEXT, TCElementHangText);
    }
    public void setParamNewsId(String TCNewsID)
    {
        this.setParam(PARAM_NEWS_ID, TCNewsID);
    }
    public void setParamNewsAction(String TCAction)
    {
        this.setParam(PARAM_NEWS_ACTION, TCAction);
    }

    // Getter

    public String getParamElementType()
    {
        return this.getParam(PARAM_ELEMENT_TYPE);
    }
    public String getParamElementId()
    {
        return this.getParam(PARAM_ELEMENT_ID);
    }
    @Override
    public String getParamUuid()
    {
        return this.getParam(PARAM_UUID);
    }
    public String getParamSectionLabel()
    {
        return this.getParam(PARAM_SECTION_LABEL);
    }
    public String getParamElementLabel()
    {
        return this.getParam(PARAM_ELEMENT_LABEL);
    }

    public String  getParamDiapoIndex()
    {
        return this.getParam(PARAM_DIAPO_INDEX);
    }


    /**
     * Reads back the carousel length stored under slide_length by setParamCarousselElementNumber.
     */
    public String getParamCarousselElementNumber()
    {
        return this.getParam(PARAM_CAROUSSEL_ELEMENT_NUMBER);
    }
    public String getParamLinkedElementLabel()
    {
        return this.getParam(PARAM_LINKED_ELEMENT_LABEL);
    }
    public String getParamElementHangText()
    {
        return this.getParam(PARAM_ELEMENT_HANG_TEXT);
    }
    public String getParamNewsId()
    {
        return this.getParam(PARAM_NEWS_ID);
    }
    public String getParamNewsAction()
    {
        return this.getParam(PARAM_NEWS_ACTION);
    }

}
