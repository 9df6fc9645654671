package com.zensavo.cookeat.cookeo.ble.parsers;

import com.zensavo.gsbleframework.components.SLog;

/**
 * Food cooking frames (data type 03, sub-action 0D), which are only logged.
 */
public class CookeoFoodCookingFrameParser {

    private CookeoFoodCookingFrameParser() {
    }

    public static void actionForFoodCooking(String frame) {
        SLog.ble("DATA_2_FOOD_COOKING " + frame);
    }
}
