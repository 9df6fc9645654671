/*
 * Legacy logout event built on SebAnaEvent with the given Context; its only own behaviour is
 * returning the fixed type string.
 */
package com.sollenia.datatracking.beans.events.legacy.api;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 * Event emitted when a user logs out.
 *
 */
public class SebAnaEventMobileLogout extends SebAnaEvent {

	private final static String TYPE= "MOBILE_LOGOUT";

	public SebAnaEventMobileLogout(Context context) {
		super(context);
	}

	@Override
	public String getEventType() {
		return TYPE;
	}
}
