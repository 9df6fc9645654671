/*
 * Describes a MINUTEUR analytics event with four string parameters: a title, an action, the time
 * left and an id. Only setters are declared, and each writes its value through the inherited
 * setParam.
 */
package com.sollenia.datatracking.beans.events.legacy.nav;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 * MINUTEUR
 *
 **/
public class SebAnaEventMinuteur extends SebAnaEvent {



    private static final String TYPE = "MINUTEUR";

    /**
     * setParamMinuteurTitle and setParamMinuteurId store under timer_title and timer_id, so the
     * stored key names differ from the method names.
     */
    private static final String PARAM_MINUTEUR_TITLE = "timer_title";
    private static final String PARAM_ACTION		 = "action";
    /**
     * Time left is kept as a String; its unit and format come from the caller.
     */
    private static final String PARAM_TIME_LEFT 	 = "time_left";
    private static final String PARAM_MINUTEUR_ID    = "timer_id";

    public SebAnaEventMinuteur(final Context context) {
        super(context);

        // init params
        this.setParamMinuteurTitle(null);
        this.setParamAction(null);
        this.setParamTimeLeft(null);
        this.setParamMinuteurId(null);
    }

    @Override
    public String getEventType() {
        return TYPE;
    }

    // Setter

    public void setParamMinuteurTitle(String TCMinuteurTitle)
    {
        this.setParam(PARAM_MINUTEUR_TITLE	, TCMinuteurTitle);
    }

    public void setParamAction(String TCAction)
    {
        this.setParam(PARAM_ACTION, TCAction);
    }

    public void setParamTimeLeft(String TCTimeLeft)
    {
        this.setParam(PARAM_TIME_LEFT, TCTimeLeft);
    }

    public void setParamMinuteurId(String minuteurId)
    {
        this.setParam(PARAM_MINUTEUR_ID, minuteurId);
    }

}
