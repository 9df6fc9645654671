/*
 * Legacy SebAnaEvent of type UPDATE_FAVORITE_RECIPE that carries a recipe id, a recipe detail
 * string and a favorite id, each stored in the inherited parameter store under its own key.
 */
package com.sollenia.datatracking.beans.events.legacy.api;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 * Event emitted when a favorite recipe is updated
 *
 */
public class SebAnaEventUpdateFavoriteRecipe extends SebAnaEvent {


	private final static String TYPE= "UPDATE_FAVORITE_RECIPE";

	private static final String PARAM_RECIPE_ID = "recipe_id";
	private static final String PARAM_RECIPE_DETAIL = "recipe_detail";
	private static final String PARAM_FAVORITE_ID = "favorite_id";

	


    public SebAnaEventUpdateFavoriteRecipe(Context context) {
        super(context);
        // Only the recipe id and the detail are set to null here. The favorite id is written only
        // when setParamFavoriteId is called.
        setParamRecipeId(null);
        setParamRecipeDetail(null);
    }

    @Override
    public String getEventType() {
        return TYPE;
    }


    public void setParamRecipeId(String value) {
        setParam(PARAM_RECIPE_ID, value);
    }

    public String getParamRecipeId() {
        return getParam(PARAM_RECIPE_ID);
    }

    public void setParamRecipeDetail(String value) {
        setParam(PARAM_RECIPE_DETAIL, value);
    }

    public String getParamRecipeDetail() {
        return getParam(PARAM_RECIPE_DETAIL);
    }

    /**
     * This setter is the only place favorite_id gets a value on this event, since the constructor
     * leaves it untouched.
     */
    public void setParamFavoriteId(String value) {
        setParam(PARAM_FAVORITE_ID, value);
    }

    public String getParamFavoriteId() {
        return getParam(PARAM_FAVORITE_ID);
    }


}
