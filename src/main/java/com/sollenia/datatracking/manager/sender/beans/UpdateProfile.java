/*
 * Collects the before and after values of changed profile fields through paired setters and turns
 * them into a JSON array. Each setter writes one slot of a two-slot array kept under the field
 * name. toJson then emits one object per field that was set at least once, in the order the fields
 * were first touched.
 */
package com.sollenia.datatracking.manager.sender.beans;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The params of an UPDATE_PROFILE event, folded into one entry per profile field that holds its
 * value before and after the change: {"name": "gender", "value": {"before": "..", "after": ".."}}.
 */
public class UpdateProfile {

    private static final String NAME_KEY = "name";
    private static final String VALUE_KEY = "value";
    private static final String BEFORE_KEY = "before";
    private static final String AFTER_KEY = "after";

    /** Field name to its {before, after} values, in the order they were first set. */
    private final Map<String, String[]> mFields = new LinkedHashMap<>();

    /**
     * Index 0 holds the value before and index 1 the value after; the array is created on the
     * first call for a field, so the other slot stays null until its own setter runs.
     */
    private void set(String field, int index, String value) {
        if (!mFields.containsKey(field)) {
            mFields.put(field, new String[2]);
        }
        mFields.get(field)[index] = value;
    }

    public void setApplianceNameBefore(String value) {
        set("appliance_name", 0, value);
    }

    public void setApplianceNameAfter(String value) {
        set("appliance_name", 1, value);
    }

    public void setAdultsNumberBefore(String value) {
        set("adults_number", 0, value);
    }

    public void setAdultsNumberAfter(String value) {
        set("adults_number", 1, value);
    }

    public void setChildrenNumberBefore(String value) {
        set("children_number", 0, value);
    }

    public void setChildrenNumberAfter(String value) {
        set("children_number", 1, value);
    }

    public void setExcludedFoodBefore(String value) {
        set("excluded_food", 0, value);
    }

    public void setExcludedFoodAfter(String value) {
        set("excluded_food", 1, value);
    }

    public void setGenderBefore(String value) {
        set("gender", 0, value);
    }

    public void setGenderAfter(String value) {
        set("gender", 1, value);
    }

    public void setDefaultGuestNumberBefore(String value) {
        set("default_guest_number", 0, value);
    }

    public void setDefaultGuestNumberAfter(String value) {
        set("default_guest_number", 1, value);
    }

    public void setShouldReceiveOffersBefore(String value) {
        set("should_receive_offers", 0, value);
    }

    public void setShouldReceiveOffersAfter(String value) {
        set("should_receive_offers", 1, value);
    }

    /**
     * Fields never set are left out, so an UpdateProfile with no setter called gives an empty
     * array; e.g. only setGenderAfter("f") gives
     * [{"name":"gender","value":{"before":null,"after":"f"}}].
     */
    public JSONArray toJson() throws JSONException {
        JSONArray json = new JSONArray();
        for (Map.Entry<String, String[]> field : mFields.entrySet()) {
            JSONObject value = new JSONObject();
            // org.json's put with a null value removes the key, so the missing side is written as
            // JSONObject.NULL to keep both keys present.
            value.put(BEFORE_KEY, field.getValue()[0] == null ? JSONObject.NULL : field.getValue()[0]);
            value.put(AFTER_KEY, field.getValue()[1] == null ? JSONObject.NULL : field.getValue()[1]);
            json.put(new JSONObject().put(NAME_KEY, field.getKey()).put(VALUE_KEY, value));
        }
        return json;
    }
}
