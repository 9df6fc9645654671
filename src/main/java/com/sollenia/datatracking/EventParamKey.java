/*
 * Maps each analytics event parameter to the wire string used as its key: toString returns that
 * string rather than the constant name, and fromStringValue does the reverse lookup. Constants are
 * grouped by the EventType they serve. Several groups reuse the same string, such as "recipe_id"
 * for comments, measure validation, favorites, ratings and shares, so the string alone does not
 * identify one constant.
 */
package com.sollenia.datatracking;

import android.support.annotation.Nullable;

/**
 * The event params' keys list.
 */
public enum EventParamKey {

    /**
     * {@link EventType#ADDCOMMENT} parameters list.
     */
    ADD_COMMENT_RECIPE_ID("recipe_id"),
    ADD_COMMENT_ID("comment_id"),
    ADD_COMMENT_TEXT("comment_text"),
    ADD_COMMENT_TYPE("comment_type"),
    ADD_COMMENT_PRIVACY("comment_privacy"),

    /**
     * {@link EventType#CONNECTTOAPPLIANCE} parameters list.
     */
    CONNECT_TO_APPLIANCE_PARAM_APPLIANCE_ID("appliance"),
    CONNECT_TO_APPLIANCE_PARAM_APPLIANCE_CONNECTION_ID("appliance_connection_id"),
    CONNECT_TO_APPLIANCE_PARAM_APPLIANCE_TYPE("appliance_type"),
    CONNECT_TO_APPLIANCE_PARAM_APPLIANCE_DATA("appliance_data"),
    CONNECT_TO_APPLIANCE_PARAM_SERIAL_NUMBER("serial_number"),
    CONNECT_TO_APPLIANCE_PARAM_VIEW_UUID("uuid"),

    /**
     * {@link EventType#DISCONNECTFROMAPPLIANCE} parameters list.
     */
    DISCONNECT_FROM_APPLIANCE_PARAM_APPLIANCE_ID("appliance"),
    DISCONNECT_FROM_APPLIANCE_PARAM_APPLIANCE_CONNECTION_ID("appliance_connection_id"),
    DISCONNECT_FROM_APPLIANCE_PARAM_SERIAL_NUMBER("serial_number"),
    DISCONNECT_FROM_APPLIANCE_PARAM_VIEW_UUID("uuid"),

    /**
     * {@link EventType#MEASUREVALIDATION} parameters list.
     */
    MEASUREVALIDATION_PARAM_FOOD_LABEL("food_label"),
    MEASUREVALIDATION_PARAM_MEASURE("measure"),
    MEASUREVALIDATION_PARAM_TARGET_MEASURE("target_measure"),
    MEASUREVALIDATION_PARAM_UNIT("unit"),
    MEASUREVALIDATION_PARAM_RECIPE_ID("recipe_id"),
    MEASUREVALIDATION_PARAM_MODE("mode"),

    /**
     * {@link EventType#MOBILEPAGELOAD} parameters list.
     */
    MOBILEPAGELOAD_PARAM_ELEMENT_TYPE("element_type"),
    MOBILEPAGELOAD_PARAM_ELEMENT_ID("element_id"),
    MOBILEPAGELOAD_PARAM_UUID("uuid"),
    MOBILEPAGELOAD_PARAM_SECTION_LABEL("section_label"),
    MOBILEPAGELOAD_PARAM_ELEMENT_LABEL("element_label"),

    /**
     * {@link EventType#MOBILEPAGEUNLOAD} parameters list.
     */
    MOBILEPAGEUNLOAD_PARAM_UUID("uuid"),

    /**
     * {@link EventType#UPDATEPROFILE} parameters list.
     */
    UPDATE_PROFILE_PARAM_APPLIANCE_NAME_BEFORE("appliance_name_before"),
    UPDATE_PROFILE_PARAM_APPLIANCE_NAME_AFTER("appliance_name_after"),
    UPDATE_PROFILE_PARAM_ADULTS_NUMBER_BEFORE("adults_number_before"),
    UPDATE_PROFILE_PARAM_ADULTS_NUMBER_AFTER("adults_number_after"),
    UPDATE_PROFILE_PARAM_CHILDREN_NUMBER_BEFORE("children_number_before"),
    UPDATE_PROFILE_PARAM_CHILDREN_NUMBER_AFTER("children_number_after"),
    UPDATE_PROFILE_PARAM_EXCLUDED_FOOD_BEFORE("excluded_food_before"),
    UPDATE_PROFILE_PARAM_EXCLUDED_FOOD_AFTER("excluded_food_after"),
    UPDATE_PROFILE_PARAM_GENDER_BEFORE("gender_before"),
    UPDATE_PROFILE_PARAM_GENDER_AFTER("gender_after"),
    UPDATE_PROFILE_PARAM_DEFAULT_GUEST_NUMBER_BEFORE("default_guest_number_before"),
    UPDATE_PROFILE_PARAM_DEFAULT_GUEST_NUMBER_AFTER("default_guest_number_after"),
    UPDATE_PROFILE_PARAM_SHOULD_RECEIVE_OFFERS_BEFORE("should_receive_offers_before"),
    UPDATE_PROFILE_PARAM_SHOULD_RECEIVE_OFFERS_AFTER("should_receive_offers_after"),

    /**
     * {@link EventType#ADDFAVORITE} parameters list.
     */
    ADD_FAVORITE_RECIPE_ID("recipe_id"),

    /**
     * {@link EventType#REMOVEFAVORITE} parameters list.
     */
    REMOVE_FAVORITE_RECIPE_ID("recipe_id"),

    /**
     * {@link EventType#RATINGS} parameters list.
     */
    RATING_RECIPE_ID("recipe_id"),
    RATING_RATING_VALUE("rating"),

    /**
     * {@link EventType#BUTTONTOUCHEDINSIDE} parameters list.
     */
    BUTTON_UUID("uuid"),
    BUTTON_LINKED_ELEMENT_LABEL("linked_element_label"),
    BUTTON_ACTION("action"),

    /**
     * {@link EventType#DISPLAYELEMENT} parameters list.
     */
    DISPLAY_ELEMENT_TYPE("element_type"),
    DISPLAY_DISPLAY_CONDITION("display_condition"),

    /**
     * {@link EventType#SHARE} parameters list.
     */
    SHARE_RECIPE_ID("recipe_id"),
    SHARE_METHOD("sharing_method"),

    /**
     * {@link EventType#SCHEDULE} parameters list.
     */
    SCHEDULE_DAYS("days"),
    SCHEDULE_START_HOUR("start_hour"),
    SCHEDULE_POWER("power"),
    SCHEDULE_NOTIFICATION("notification"),

    /**
     * {@link EventType#BAKING} parameters list.
     */
    BAKING_EVENT_ID("uuid"),
    BAKING_EVENT_ELEMENT_TYPE("element_type"),
    BAKING_EVENT_ELEMENT_ID("element_id"),
    BAKING_EVENT_STEP_ID("step_id"),
    BAKING_EVENT_BAKING_STATE("baking_state"),
    /**
     * Sent as "serial_num", a different string from the "serial_number" used by the appliance
     * connection keys, so the two are not interchangeable when read back.
     */
    BAKING_EVENT_SERIAL_NUM("serial_num"),
    BAKING_EVENT_RECIPE_JSON("recipe_json"),

    /**
     * {@link EventType#SEARCH} parameters list.
     */
    SEARCH_ELEMENT_TYPE("search_el_type"),
    SEARCH_TYPE("search_type"),
    SEARCH_KEYWORDS("keywords"),

    /**
     * {@link EventType#ONAIR} parameters list.
     */
    ON_AIR_CONNECTION_STATE("connection_state"),
    ON_AIR_ACTION_STATE("action_state"),

    /**
     * {@link EventType#VOCAL} parameters list.
     */
    VOCAL_STATE("state"),
    VOCAL_COMMAND("command"),

    /**
     * The session identifier and the per-event identifier are distinct strings, "session_uuid" and
     * "uuid", so they do not collide as keys.
     */
    VOCAL_SESSION_UUID("session_uuid"),
    VOCAL_UUID("uuid"),

    /**
     * {@link EventType#LOADRECIPESTEPS} parameters list.
     */
    STEP_BY_STEP_EVENT_ID("uuid"),

    /**
     * The recipe identifier is sent under "element_id", the same string as
     * MOBILEPAGELOAD_PARAM_ELEMENT_ID, not under "recipe_id".
     */
    STEP_BY_STEP_RECIPE_ID("element_id"),
    STEP_BY_STEP_ELEMENT_TYPE("element_type"),
    STEP_BY_STEP_SECTION_LABEL("section_label"),
    STEP_BY_STEP_ELEMENT_LABEL("element_label"),
    STEP_BY_STEP_STEP_ID("step_id"),
    STEP_BY_STEP_STEP_ORDER("step_order");

    /**
     * Wire string for the constant, set only by the constructor and read by both toString and
     * fromStringValue.
     */
    private String key;

    EventParamKey(String key) {
        this.key = key;
    }

    /**
     * Returns the wire string, not name(), so Enum.valueOf cannot parse this output and
     * fromStringValue must be used instead; for example BUTTON_ACTION prints "action".
     */
    @Override
    public String toString() {
        return key;
    }

    /**
     * Linear scan in declaration order that stops at the first match, so a shared string resolves
     * to its earliest constant: "recipe_id" gives ADD_COMMENT_RECIPE_ID and "uuid" gives
     * CONNECT_TO_APPLIANCE_PARAM_VIEW_UUID. An unmatched or null input leaves input null, since
     * equals(null) is false for every key.
     */
    @Nullable
    public static EventParamKey fromStringValue(String string) {
        EventParamKey input = null;
        for (EventParamKey element : EventParamKey.values()) {
            if (element.toString().equals(string)) {
                input = element;
                // Breaking keeps the first match; without it the last duplicate would win, for
                // example SHARE_RECIPE_ID for "recipe_id".
                break;
            }
        }
        return input;
    }

}
