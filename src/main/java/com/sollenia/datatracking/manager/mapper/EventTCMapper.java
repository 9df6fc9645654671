/*
 * Transfers event data into TagCommander using keys of the form #NAME#. getTCAppVars builds a
 * fresh per-event TCAppVars from the event's type, date and parameters. setTCContext writes user
 * ids, device context, library version and ssid straight into a given TagCommander instance. The
 * two methods share no state and can be called in either order.
 */
package com.sollenia.datatracking.manager.mapper;

import com.sollenia.datatracking.SebAnaTracker;
import com.sollenia.datatracking.beans.events.internal.Event;
import com.sollenia.datatracking.beans.events.internal.EventContext;
import com.sollenia.datatracking.beans.events.internal.EventParam;
import com.sollenia.datatracking.beans.events.internal.EventUser;
import com.tagcommander.lib.TCAppVars;
import com.tagcommander.lib.TagCommander;

import java.util.List;
import java.util.Locale;

public class EventTCMapper extends AbsEventMapper {

	// TC KEYS
	private static final String TC_KEY_ANONYMOUS_ID = "#ANONYMOUS_ID#";
	private static final String TC_KEY_APPLICATION_NAME = "#APPLICATION_NAME#";
	private static final String TC_KEY_APPLICATION_VERSION = "#APPLICATION_VERSION#";
	private static final String TC_KEY_LOCALE = "#LOCALE#";
	private static final String TC_KEY_APPLICATION_LANG_MARKET = "#APPLICATION_LANG_MARKET#";
	private static final String TC_KEY_MODEL = "#MODEL#";
	private static final String TC_KEY_OS_VERSION = "#OS_VERSION#";
	private static final String TC_KEY_PLATFORM = "#PLATFORM#";
	private static final String TC_KEY_DEVICE_TYPE = "#DEVICE_TYPE#";
	private static final String TC_KEY_USER_ID = "#USER_ID#";
	private static final String TC_KEY_TYPE = "#EVENT_TYPE#";
	private static final String TC_KEY_DATE = "#DATE#";
	private static final String TC_KEY_LIB_VERSION = "#LIBRARY_VERSION#";
	private static final String TC_KEY_SSID = "#SSID#";

	public static TCAppVars getTCAppVars(Event event) {
		TCAppVars eventVars = new TCAppVars();
		// The type is stringified and the date formatted by the shared helper before the params
		// are added.
		eventVars.put(TC_KEY_TYPE, event.getType().toString());
		eventVars.put(TC_KEY_DATE, getFormattedDate(event.getDate()));
		setTCAppVarsParameters(eventVars, event.getParams());
		return eventVars;
	}

	/**
	 * Fill TCAppVars with EventTypes' parameters
	 *
	 * @param eventVars : the AppVars to fill
	 * @param params    : the parameters to fill in the AppVars
	 */
	protected static void setTCAppVarsParameters(TCAppVars eventVars, List<EventParam> params) {
		for (EventParam param : params) {
			// Each key is wrapped as #KEY# in upper case using Locale.US, so the result does not
			// depend on the device locale; e.g. a key whose string is "pageName" becomes
			// "#PAGENAME#".
			eventVars.put("#"+param.getKey().toString().toUpperCase(Locale.US)+"#", param.getValue());
		}
	}

	public static void setTCContext(TagCommander tagCommander, Event event) {
		EventContext context = event.getContext();
		EventUser user = event.getUser();
		String userId = null;
		String anonymousId = null;
		// With no user, neither id is read, and each id is written only when it is non-null.
		if (user != null) {
			userId = user.getUserId();
		}
		if (user != null) {
			anonymousId = user.getAnonymousId();
		}
		if (anonymousId != null) {
			tagCommander.put(TC_KEY_ANONYMOUS_ID, anonymousId);
		}
		if (userId != null) {
			tagCommander.put(TC_KEY_USER_ID, userId);
		}
		// Context fields are written only when a context exists, each as returned by its getter.
		if (context != null) {
			tagCommander.put(TC_KEY_APPLICATION_NAME, context.getApplicationName());
			tagCommander.put(TC_KEY_APPLICATION_VERSION, context.getApplicationVersion());
			tagCommander.put(TC_KEY_LOCALE, context.getLocale());
			tagCommander.put(TC_KEY_APPLICATION_LANG_MARKET, context.getApplicationLangMarket());
			tagCommander.put(TC_KEY_MODEL, context.getModel());
			tagCommander.put(TC_KEY_OS_VERSION, context.getOsVersion());
			tagCommander.put(TC_KEY_PLATFORM, context.getPlatform());
			tagCommander.put(TC_KEY_DEVICE_TYPE, context.getDeviceType());
		}
		// The library version comes from the tracker constant, not from the event, and is written
		// together with the ssid on every call.
		tagCommander.put(TC_KEY_LIB_VERSION, SebAnaTracker.LIB_VERSION);
		tagCommander.put(TC_KEY_SSID, event.getSsid());
	}

}
