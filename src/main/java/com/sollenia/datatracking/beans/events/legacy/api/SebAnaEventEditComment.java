/*
 * Legacy SebAnaEvent of type EDIT_COMMENT that describes an edited comment: the recipe it belongs
 * to, its id, text, type and visibility. Every value is a string passed to the inherited setParam
 * under a fixed key. Each setter has a matching getter that reads the same key back.
 */
package com.sollenia.datatracking.beans.events.legacy.api;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 * Event emitted when the user is editing a comment on a recipe
 *
 */
public class SebAnaEventEditComment extends SebAnaEvent {

	private final static String TYPE= "EDIT_COMMENT";

	private static final String PARAM_RECIPE_ID = "recipe_id";
	private static final String PARAM_COMMENT_ID = "comment_id";
	private static final String PARAM_COMMENT_TEXT = "comment_text";
	private static final String PARAM_COMMENT_TYPE = "comment_type";
	/**
	 * The visibility setter and getter use the wire key comment_privacy, whose name differs from
	 * this constant. They take the value as a string rather than a boolean.
	 */
	private static final String PARAM_COMMENT_IS_VISIBLE = "comment_privacy";


    public SebAnaEventEditComment(Context context) {
        super(context);

        // All five parameters are set to null here, so each one stays null until its own setter is
        // called.
        setParamRecipeId(null);
        setParamCommentId(null);
        setParamCommentText(null);
        setParamCommentType(null);
        setParamCommentIsVisible(null);
    }

    @Override
    public String getEventType() {
        return TYPE;
    }

    public void setParamRecipeId(String value) {
        setParam(PARAM_RECIPE_ID, value);
    }

    public void setParamCommentId(String value) {
        setParam(PARAM_COMMENT_ID, value);
    }

    public void setParamCommentText(String value) {
        setParam(PARAM_COMMENT_TEXT, value);
    }
    
    public void setParamCommentType(String value) {
        setParam(PARAM_COMMENT_TYPE, value);
    }
    
    public void setParamCommentIsVisible(String value) {
        setParam(PARAM_COMMENT_IS_VISIBLE, value);
    }

    public String getParamRecipeId() {
        return getParam(PARAM_RECIPE_ID);
    }

    public String getParamCommentId() {
        return getParam(PARAM_COMMENT_ID);
    }

    public String getParamCommentText() {
        return getParam(PARAM_COMMENT_TEXT);
    }

    public String getParamCommentType() {
        return getParam(PARAM_COMMENT_TYPE);
    }

    public String getParamCommentIsVisible() {
        return getParam(PARAM_COMMENT_IS_VISIBLE);
    }
    

}
