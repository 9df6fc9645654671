package com.zensavo.modvocal.analytics;

import java.util.UUID;

/**
 * Builds the events of the vocal module.
 */
public class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    /**
     * An event of the vocal session of that id, for the caller to give its state.
     */
    public static VocalEvent createVocalGenericEvent(UUID sessionId) {
        VocalEvent event = new VocalEvent();
        event.setSessionId(sessionId == null ? null : sessionId.toString());
        return event;
    }
}
