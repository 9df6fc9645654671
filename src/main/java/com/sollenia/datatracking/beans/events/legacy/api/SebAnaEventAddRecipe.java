/*
 * Legacy SebAnaEvent of type ADD_RECIPE that carries a recipe id and the recipe as a JSON string,
 * both held in the inherited parameter store.
 */
package com.sollenia.datatracking.beans.events.legacy.api;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 * Event emitted when a recipe is added.
 *
 */
public class SebAnaEventAddRecipe extends SebAnaEvent {



	private final static String TYPE= "ADD_RECIPE";

	private static final String PARAM_RECIPE_ID = "recipe_id";
	private static final String PARAM_RECIPE_JSON = "recipe_json";



	@Override
	public String getEventType() {
		return TYPE;
	}

	public SebAnaEventAddRecipe(Context context) {
		super(context);
		// Both parameters are first set to null through their own setters; the caller supplies the
		// real values afterward.
		setParamRecipeId(null);
		setParamRecipeJson(null);
	}



	public void setParamRecipeId(String value) {
		setParam(PARAM_RECIPE_ID, value);
	}

	public void setParamRecipeJson(String value) {
		setParam(PARAM_RECIPE_JSON, value);
	}

	public String getParamRecipeId() {
		return getParam(PARAM_RECIPE_ID);
	}

	public String getParamRecipeJson() {
		return getParam(PARAM_RECIPE_JSON);
	}
	
}
