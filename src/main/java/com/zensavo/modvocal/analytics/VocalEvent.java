package com.zensavo.modvocal.analytics;

import com.zensavo.gsmodeventcollector.events.GSEvent;

/**
 * Event of a vocal step-by-step session: its session id, its state and the command heard.
 */
public class VocalEvent extends GSEvent {

    public static final String TYPE = "VOCAL";

    private static final String SESSION_ID = "session_id";
    private static final String STATE = "state";
    private static final String COMMAND = "command";

    public VocalEvent() {
        super(TYPE);
    }

    public void setSessionId(String sessionId) {
        map.put(SESSION_ID, sessionId);
    }

    public void setState(String state) {
        map.put(STATE, state);
    }

    public void setCommand(String command) {
        map.put(COMMAND, command);
    }
}
