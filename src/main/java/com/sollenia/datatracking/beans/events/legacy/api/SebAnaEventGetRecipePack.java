/*
 * Legacy SebAnaEvent of type RECIPE_PACK that records a recipe pack the user obtained: its id,
 * type, price and the store platform it came from. Each field is a string in the inherited
 * parameter store. A setter writes it, and the getter for the same key reads it back.
 */
package com.sollenia.datatracking.beans.events.legacy.api;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 * Event emitted when the user gets a recipe pack
 *
 */
public class SebAnaEventGetRecipePack extends SebAnaEvent {

	private static final String PARAM_PACK_ID = "pack_id";
	private static final String PARAM_PACK_TYPE = "pack_type";
	/**
	 * The price is kept as a plain string with no parsing or currency handling here, so its format
	 * is whatever the caller passes in.
	 */
	private static final String PARAM_PACK_PRICE = "pack_price";
	private static final String PARAM_STORE_PLATFORM = "store_platform";


	private final static String TYPE= "RECIPE_PACK";



    public SebAnaEventGetRecipePack(Context context) {
        super(context);
        // All four parameters start as null until the caller sets them.
        setParamPackId(null);
        setParamPackType(null);
        setParamPackPrice(null);
        setParamStorePlatform(null);
    }

    @Override
    public String getEventType() {
        return TYPE;
    }

    public void setParamPackId(String value) {
        setParam(PARAM_PACK_ID, value);
    }

    public void setParamPackType(String value) {
        setParam(PARAM_PACK_TYPE, value);
    }

    public void setParamPackPrice(String value) {
        setParam(PARAM_PACK_PRICE, value);
    }

    public void setParamStorePlatform(String value) {
        setParam(PARAM_STORE_PLATFORM, value);
    }

    public String getParamPackId() {
        return getParam(PARAM_PACK_ID);
    }

    public String getParamPackType() {
        return getParam(PARAM_PACK_TYPE);
    }

    public String getParamPackPrice() {
        return getParam(PARAM_PACK_PRICE);
    }

    public String getParamStorePlatform() {
        return getParam(PARAM_STORE_PLATFORM);
    }
    

}
