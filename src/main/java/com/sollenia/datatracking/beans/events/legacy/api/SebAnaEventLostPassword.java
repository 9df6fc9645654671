package com.sollenia.datatracking.beans.events.legacy.api;

import android.content.Context;

import com.sollenia.datatracking.beans.SebAnaEvent;

/**
 * Event emitted when a user asks for a new password.
 *
 */
public class SebAnaEventLostPassword extends SebAnaEvent {

	private final static String TYPE= "LOST_PASSWORD";

	public SebAnaEventLostPassword(Context context) {
		super(context);
	}

	@Override
	public String getEventType() {
		return TYPE;
	}
}
