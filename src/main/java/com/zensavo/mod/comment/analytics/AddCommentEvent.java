/*
 * Analytics event of a new comment, built with the ADD_COMMENT type. Each setter puts a string
 * into GSEvent's map under a fixed key, and the getters read that key back.
 */
package com.zensavo.mod.comment.analytics;

import com.zensavo.gsmodeventcollector.events.GSEvent;

/**
 * A comment added to a recipe, with the keys of the tracker's ADD_COMMENT type.
 */
public class AddCommentEvent extends GSEvent {

    public static final String TYPE = "ADD_COMMENT";

    private static final String RECIPE_ID = "recipe_id";
    private static final String COMMENT_TEXT = "comment_text";
    private static final String COMMENT_TYPE = "comment_type";

    public enum COMMENT_TYPE_VALUE {
        COMMENT
    }

    public AddCommentEvent() {
        super(TYPE);
    }

    public String getRecipeId() {
        return map.get(RECIPE_ID);
    }

    public void setRecipeId(String recipeId) {
        map.put(RECIPE_ID, recipeId);
    }

    public String getCommentText() {
        return map.get(COMMENT_TEXT);
    }

    public void setCommentText(String commentText) {
        map.put(COMMENT_TEXT, commentText);
    }

    /**
     * Stores the constant's name, so COMMENT is sent as the text "COMMENT"; a null type throws a
     * NullPointerException.
     */
    public void setCommentType(COMMENT_TYPE_VALUE commentType) {
        map.put(COMMENT_TYPE, commentType.name());
    }
}
