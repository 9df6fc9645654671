/*
 * Serialises tracked events into a JSON batch: a top-level "events" array holding one object per
 * event with type, date, library version, ssid, params, context and user. Each batch method loops
 * over the events and calls a per-event builder. That builder maps params one by one through the
 * name/value builder or, for profile updates, folds them into a single UpdateProfile. A deprecated
 * parallel path does the same for the older SebAnaEvent and SebAnaParam types.
 */
package com.sollenia.datatracking.manager.mapper;

import android.text.TextUtils;

import com.sollenia.datatracking.EventType;
import com.sollenia.datatracking.beans.SebAnaEvent;
import com.sollenia.datatracking.beans.SebAnaParam;
import com.sollenia.datatracking.beans.events.internal.Event;
import com.sollenia.datatracking.beans.events.internal.EventParam;
import com.sollenia.datatracking.manager.sender.beans.UpdateProfile;
import com.sollenia.datatracking.utils.SebAnaLogger;
import com.sollenia.datatracking.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventSAMapper extends AbsEventMapper {

	private static final String TAG = "EventSAMapper";

	// TAGS
	private static final String TYPE_KEY = "type";
	private static final String DATE_KEY = "date";
	private static final String LIB_VERSION_KEY = "libVersion";
	private static final String SSID_KEY = "ssid";
	private static final String PARAMS_KEY = "params";
	private static final String CONTEXT_KEY = "context";
	private static final String USER_KEY = "user";
	private static final String NAME_KEY = "name";
	private static final String VALUE_KEY = "value";

	/**
	 * Mapping is best-effort per event: failures are logged and skipped, so the result can hold
	 * fewer entries than the input list, and an empty list gives {"events":[]}.
	 */
	public static JSONObject transformToSebAnalyticsJson(List<Event> events) {
		JSONArray eventsJson = new JSONArray();
		for (Event event : events) {
			try {
				// Events lacking context or params are dropped without logging; the user is not
				// checked here, unlike the legacy path.
				if (event.getContext() != null && event.getParams() != null) {
					eventsJson.put(transformToSebAnalytics(event));
				}
			} catch (Exception e) {
				SebAnaLogger.e(TAG, "Fail to build json from events");
				e.printStackTrace();
			}
		}
		JSONObject json = new JSONObject();
		try {
			json.put("events", eventsJson);
			return json;
		} catch (JSONException e) {
			SebAnaLogger.e(TAG, "Fail to build json from events");
			e.printStackTrace();
		}
		// Reached only if wrapping the array under "events" throws.
		return null;
	}

	/**
	 * Converts an internal Event into Seb Analytics internal event json format
	 * (with context & user)
	 */
	private static JSONObject transformToSebAnalytics(Event event) throws JSONException {
		// Starts empty, is replaced wholesale for profile updates, and is otherwise filled with
		// one entry per param.
		JSONArray jsonParams = new JSONArray();
		// Profile-update params are folded into one UpdateProfile rather than emitted as separate
		// name/value entries.
		if(event.getType().equals(EventType.UPDATEPROFILE)){
			jsonParams = transformUpdateProfileEventParamsToJson(event.getParams());
		}else {
			for (EventParam p : event.getParams()) {
				// Skips params whose key string is null or empty per TextUtils.isEmpty.
				if (!TextUtils.isEmpty(p.getKey().toString())) {
					JSONObject jsonParam = transformEventParamToJson(p);
					jsonParams.put(jsonParam);
				}
			}
		}
		JSONObject json = new JSONObject();
		json.put(TYPE_KEY, event.getType().toString());
		// A null date makes getFormattedDate return null, and org.json's put removes the key for a
		// null value, so the event then has no "date"; the same applies to a null libVersion or
		// ssid.
		json.put(DATE_KEY, getFormattedDate(event.getDate()));
		json.put(LIB_VERSION_KEY, event.getLibVersion());
		json.put(SSID_KEY, event.getSsid());
		json.put(PARAMS_KEY,jsonParams);
		json.put(CONTEXT_KEY, event.getContext().toJson());
		json.put(USER_KEY, event.getUser().toJson());
		return json;
	}

	/**
	 * Build json for an internal param
	 */
	private static JSONObject transformEventParamToJson(EventParam param) throws JSONException {
		JSONObject jsonParam = new JSONObject();
		// Keys containing the separator are kept only if they also carry the JSON identifier;
		// otherwise the returned object stays empty but is still added by the caller.
		if (param.getKey().toString().contains(StringUtils.getSearchContentParamSeparatorIdentifier())) {
			if (param.getKey().toString().contains(StringUtils.getSearchContentJsonIdentifier())) {
				// The separator is prefixed with a backslash so split matches it literally rather
				// than as a regex symbol; the part before the first separator becomes the name.
				String[] paramName = param.getKey().toString().split(new String("\\" + StringUtils.getSearchContentParamSeparatorIdentifier()));
				if (paramName.length > 0) {
					jsonParam.put(NAME_KEY, paramName[0]);
				} else {
					jsonParam.put(NAME_KEY, param.getKey().toString());
				}
				if (param.getValue() != null) {
					try {
						// Value text that parses as a JSON object is nested as an object, e.g.
						// {"a":1}; anything else, such as "42" or an array, throws and is stored
						// as the plain string.
						JSONObject jsonObj = new JSONObject(param.getValue());
						jsonParam.put(VALUE_KEY, jsonObj);
					} catch (Exception ex) { // it's a string not a json
						jsonParam.put(VALUE_KEY, param.getValue());
					}
				} else {
					// JSONObject.NULL keeps the "value" key present as a JSON null; a plain Java
					// null would make put drop the key.
					jsonParam.put(VALUE_KEY, JSONObject.NULL);
				}
			}
		} else {
			// Keys without the separator keep their full string as the name, with the same value
			// handling as above.
			jsonParam.put(NAME_KEY, param.getKey().toString());
			if (param.getValue() != null) {
				try {
					JSONObject jsonObj = new JSONObject(param.getValue());
					jsonParam.put(VALUE_KEY, jsonObj);
				} catch (Exception ex) { // it's a string not a json
					jsonParam.put(VALUE_KEY, param.getValue());
				}
			} else {
				jsonParam.put(VALUE_KEY, JSONObject.NULL);
			}
		}
		return jsonParam;
	}

	private static JSONArray transformUpdateProfileEventParamsToJson(List<EventParam> parameters) 
			throws JSONException {
		// Collects before/after values for each profile field; the returned array is whatever
		// UpdateProfile.toJson produces.
		UpdateProfile updateProfile = new UpdateProfile();

		for (EventParam param : parameters) {
			// Only the fourteen update-profile keys are matched; any other key falls through and
			// is ignored.
			switch (param.getKey()) {
				case UPDATE_PROFILE_PARAM_ADULTS_NUMBER_AFTER:
					updateProfile.setAdultsNumberAfter(param.getValue());
					break;
				case UPDATE_PROFILE_PARAM_ADULTS_NUMBER_BEFORE:
					updateProfile.setAdultsNumberBefore(param.getValue());
					break;
				case UPDATE_PROFILE_PARAM_APPLIANCE_NAME_AFTER:
					updateProfile.setApplianceNameAfter(param.getValue());
					break;
				case UPDATE_PROFILE_PARAM_APPLIANCE_NAME_BEFORE:
					updateProfile.setApplianceNameBefore(param.getValue());
					break;
				case UPDATE_PROFILE_PARAM_CHILDREN_NUMBER_AFTER:
					updateProfile.setChildrenNumberAfter(param.getValue());
					break;
				case UPDATE_PROFILE_PARAM_CHILDREN_NUMBER_BEFORE:
					updateProfile.setChildrenNumberBefore(param.getValue());
					break;
				case UPDATE_PROFILE_PARAM_DEFAULT_GUEST_NUMBER_AFTER:
					updateProfile.setDefaultGuestNumberAfter(param.getValue());
					break;
				case UPDATE_PROFILE_PARAM_DEFAULT_GUEST_NUMBER_BEFORE:
					updateProfile.setDefaultGuestNumberBefore(param.getValue());
					break;
				case UPDATE_PROFILE_PARAM_EXCLUDED_FOOD_AFTER:
					updateProfile.setExcludedFoodAfter(param.getValue());
					break;
				case UPDATE_PROFILE_PARAM_EXCLUDED_FOOD_BEFORE:
					updateProfile.setExcludedFoodBefore(param.getValue());
					break;
				case UPDATE_PROFILE_PARAM_GENDER_AFTER:
					updateProfile.setGenderAfter(param.getValue());
					break;
				case UPDATE_PROFILE_PARAM_GENDER_BEFORE:
					updateProfile.setGenderBefore(param.getValue());
					break;
				case UPDATE_PROFILE_PARAM_SHOULD_RECEIVE_OFFERS_AFTER:
					updateProfile.setShouldReceiveOffersAfter(param.getValue());
					break;
				case UPDATE_PROFILE_PARAM_SHOULD_RECEIVE_OFFERS_BEFORE:
					updateProfile.setShouldReceiveOffersBefore(param.getValue());
					break;
			}
		}

		return updateProfile.toJson();
	}

	//region LEGACY WORKAROUND

	@Deprecated
	public static JSONObject transformToSebAnalyticsJsonLegacy(List<SebAnaEvent> events) {
		// Same best-effort batching as transformToSebAnalyticsJson, but events with a null user
		// are also skipped.
		JSONArray eventsJson = new JSONArray();
		for (SebAnaEvent event : events) {
			try {
				if (event.getContext() != null && event.getUser() != null && event.getParams() != null) {
					eventsJson.put(transformToSebAnalytics(event));
				}
			} catch (Exception e) {
				SebAnaLogger.e(TAG, "Fail to build json from events");
				e.printStackTrace();
			}
		}
		JSONObject json = new JSONObject();
		try {
			json.put("events", eventsJson);
			return json;
		} catch (JSONException e) {
			SebAnaLogger.e(TAG, "Fail to build json from events");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Legacy builder: the type is put as returned rather than via toString, and params are always
	 * mapped one by one with no update-profile folding.
	 */
	@Deprecated
	private static JSONObject transformToSebAnalytics(SebAnaEvent event) throws JSONException {
		JSONArray jsonParams = new JSONArray();
		for (SebAnaParam p : event.getParams()) {
			if (!TextUtils.isEmpty(p.getName())) {
				JSONObject jsonParam = transformSebAnaParamToJson(p);
				jsonParams.put(jsonParam);
			}
		}
		JSONObject json = new JSONObject();
		json.put(TYPE_KEY, event.getType());
		json.put(DATE_KEY, getFormattedDate(event.getDate()));
		json.put(LIB_VERSION_KEY, event.getLibVersion());
		json.put(SSID_KEY, event.getSsid());
		json.put(PARAMS_KEY,jsonParams);
		json.put(CONTEXT_KEY, event.getContext().toJson());
		json.put(USER_KEY, event.getUser().toJson());
		return json;
	}

	/**
	 * Same name and value rules as transformEventParamToJson, applied to the param's name string
	 * instead of an enum key.
	 */
	@Deprecated
	private static JSONObject transformSebAnaParamToJson(SebAnaParam param) throws JSONException {
		JSONObject jsonParam = new JSONObject();
		if (param.getName().contains(StringUtils.getSearchContentParamSeparatorIdentifier())) {
			if (param.getName().contains(StringUtils.getSearchContentJsonIdentifier())) {
				String[] paramName = param.getName().split(new String("\\" + StringUtils.getSearchContentParamSeparatorIdentifier()));
				if (paramName.length > 0) {
					jsonParam.put(NAME_KEY, paramName[0]);
				} else {
					jsonParam.put(NAME_KEY, param.getName());
				}
				if (param.getValue() != null) {
					try {
						JSONObject jsonObj = new JSONObject(param.getValue());
						jsonParam.put(VALUE_KEY, jsonObj);
					} catch (Exception ex) { // it's a string not a json
						jsonParam.put(VALUE_KEY, param.getValue());
					}
				} else {
					jsonParam.put(VALUE_KEY, JSONObject.NULL);
				}
			}
		} else {
			jsonParam.put(NAME_KEY, param.getName());
			if (param.getValue() != null) {
				try {
					JSONObject jsonObj = new JSONObject(param.getValue());
					jsonParam.put(VALUE_KEY, jsonObj);
				} catch (Exception ex) { // it's a string not a json
					jsonParam.put(VALUE_KEY, param.getValue());
				}
			} else {
				jsonParam.put(VALUE_KEY, JSONObject.NULL);
			}
		}
		return jsonParam;
	}

	//endregion
}
