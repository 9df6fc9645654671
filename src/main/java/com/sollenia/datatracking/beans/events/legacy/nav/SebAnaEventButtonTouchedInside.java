/*
 * Describes a BUTTON_TOUCHED_INSIDE analytics event with uuid, linked element label and action
 * parameters, stored and read through the inherited setParam and getParam. The time-on-page and
 * launch-app accessors hold no data: their setters drop the argument and their getters always
 * return null. getTCAppVars copies the three stored parameters into a TCAppVars map under the
 * #...# keys.
 */
package com.sollenia.datatracking.beans.events.legacy.nav;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;
import com.tagcommander.lib.TCAppVars;

/**
 * Send when a user touches inside a button
 *
 */
public class SebAnaEventButtonTouchedInside extends SebAnaEvent {

    /**
     * Keys for the TCAppVars map built in getTCAppVars; they are separate from the PARAM_ keys
     * used with setParam.
     */
    private static final String TC_KEY_UUID = "#UUID#";
    private static final String TC_KEY_LINKED_ELEMENT_LABEL = "#LINKED_ELEMENT_LABEL#";
    private static final String TC_KEY_ACTION = "#ACTION#";

    private static final String TYPE = "BUTTON_TOUCHED_INSIDE";

    private static final String PARAM_UUID = "uuid";
    private static final String PARAM_LINKED_ELEMENT_LABEL = "linked_element_label";
    private static final String PARAM_ACTION = "action";
    private static final String PARAM_TIME_ON_PAGE = "time_on_page";
    private static final String PARAM_LAUNCH_APP = "launch_app";

    public SebAnaEventButtonTouchedInside(Context context) {
        super(context);
        this.setParamUuid(null);
        this.setParamLinkedElementLabel(null);
        this.setParamAction(null);
    }

    @Override
    public String getEventType() {
        return TYPE;
    }

    /**
     * Overrides the inherited uuid setter; here the value goes under the uuid key via setParam,
     * and getParamUuid reads the same key.
     */
    @Override
    public void setParamUuid(String uuid) {
        this.setParam(PARAM_UUID, uuid);
    }

    public void setParamLinkedElementLabel(String linkedElementLabel) {
        this.setParam(PARAM_LINKED_ELEMENT_LABEL, linkedElementLabel);
    }

    public void setParamAction(String action) {
        this.setParam(PARAM_ACTION, action);
    }

    /**
     * @deprecated no longer used
     */
    @Deprecated
    public void setParamTimeOnPage(String timeOnPage) {

    }

    /**
     * @deprecated no longer used
     */
    @Deprecated
    public void setParamLaunchApp(String launchApp) {
    }


    @Override
    public String getParamUuid() {
        return this.getParam(PARAM_UUID);
    }

    public String getParamLinkedElementLabel() {
        return this.getParam(PARAM_LINKED_ELEMENT_LABEL);
    }

    public String getParamAction() {
        return this.getParam(PARAM_ACTION);
    }

    /**
     * Always null, matching setParamTimeOnPage, which discards its argument.
     */
    public String getParamTimeOnPage() {
        return null;
    }

    public String getParamLaunchApp() {
        return null;
    }

    @Deprecated
    protected TCAppVars getTCAppVars() {
        // Each value is read through its getter when this method runs, so a setter called after
        // the map is built does not change the map.
        TCAppVars appVars = new TCAppVars();
        appVars.put(TC_KEY_UUID, this.getParamUuid());
        appVars.put(TC_KEY_LINKED_ELEMENT_LABEL, this.getParamLinkedElementLabel());
        appVars.put(TC_KEY_ACTION, this.getParamAction());
        return appVars;
    }
}
