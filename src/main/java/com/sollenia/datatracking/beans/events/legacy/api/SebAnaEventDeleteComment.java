/*
 * Legacy SebAnaEvent of type DELETE_COMMENT whose only parameter is the id of the deleted comment,
 * stored under comment_id through the inherited setParam and read back with getParam.
 */
package com.sollenia.datatracking.beans.events.legacy.api;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 * Event emitted when the user deletes a comment (defined by its id)
 *
 */
public class SebAnaEventDeleteComment extends SebAnaEvent {


	private final static String TYPE= "DELETE_COMMENT";

	private static final String PARAM_COMMENT_ID = "comment_id";



    public SebAnaEventDeleteComment(Context context) {
        super(context);

        // The id stays null until setParamCommentId is called with the real value.
        setParamCommentId(null);
    }

    @Override
    public String getEventType() {
        return TYPE;
    }

    public void setParamCommentId(String value) {
        setParam(PARAM_COMMENT_ID, value);
    }

    public String getParamCommentId() {
        return getParam(PARAM_COMMENT_ID);
    }
 
}
