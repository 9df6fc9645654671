/*
 * Maps each tracked event kind to the string sent for it, which often differs from the constant
 * name (ADDFAVORITE is "FAVORITE_RECIPE", REMOVEFAVORITE is "UNFAVORITE_RECIPE"). toString returns
 * that string and fromStringValue parses it back.
 */
package com.sollenia.datatracking;

import android.support.annotation.Nullable;

/**
 * The different events type.
 */
public enum EventType {
    UNKNOWN("UNKNOWN"),
    ADDCOMMENT("ADD_COMMENT"),
    APPBECOMEACTIVE("APP_BECOME_ACTIVE"),
    ADDFAVORITE("FAVORITE_RECIPE"),
    APPTERMINATE("APP_TERMINATE"),
    BAKING("BAKING"),
    CONNECTTOAPPLIANCE("CONNECT_TO_APPLIANCE"),
    DISCONNECTFROMAPPLIANCE("DISCONNECT_TO_APPLIANCE"),
    LOADRECIPESTEPS("LOAD_RECIPE_STEPS"),
    MEASUREVALIDATION("MEASURE_VALIDATION"),
    MOBILEPAGELOAD("MOBILEPAGELOAD"),
    MOBILEPAGEUNLOAD("MOBILEPAGEUNLOAD"),
    ONAIR("ON_AIR"),
    REMOVEFAVORITE("UNFAVORITE_RECIPE"),
    SHARE("SHARE"),
    SEARCH("SEARCH"),
    SCHEDULE("SCHEDULE"),
    RATINGS("RATINGS_RECIPE"),
    BUTTONTOUCHEDINSIDE("BUTTON_TOUCHED_INSIDE"),
    DISPLAYELEMENT("DISPLAY_ELEMENT"),
    UPDATEPROFILE("UPDATE_PROFILE"),
    VOCAL("VOCAL");

    private String key;

    EventType(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }

    @Nullable
    public static EventType fromStringValue(String string) {
        EventType input = null;
        for (EventType element : EventType.values()) {
            if (element.toString().equals(string)) {
                input = element;
                break;
            }
        }
        // Unmatched or null input falls back to UNKNOWN, so the method never returns null; passing
        // a constant name such as "ADDFAVORITE" also yields UNKNOWN.
        if (input == null)
            input = UNKNOWN;
        return input;
    }

}
