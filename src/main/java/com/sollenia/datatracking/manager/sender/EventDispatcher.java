/*
 * Fans a batch of internal events out to up to three senders. The SA sender is always initialized
 * and always receives the batch, while the GA and TC senders are initialized and called only when
 * the config enables them. Only the SA sender's outcome reaches the caller, so GA or TC delivery
 * never changes the result.
 */
package com.sollenia.datatracking.manager.sender;

import android.content.Context;

import com.sollenia.datatracking.SebAnaTrackerModuleConfig;
import com.sollenia.datatracking.beans.SebAnaEvent;
import com.sollenia.datatracking.beans.events.internal.Event;

import java.util.List;

public class EventDispatcher {

    private static boolean mIsVerboseMode = false;
    private boolean mIsGAEnabled = false;
    private boolean mIsTCEnabled = false;

    /**
     * Each sender's initialize has to run here before sendEvents, because their getInstance
     * methods throw IllegalStateException until then.
     */
    public EventDispatcher(Context context, SebAnaTrackerModuleConfig config) {
        mIsVerboseMode = config.isVerboseModeEnabled();
        SAEventSender.initialize(context, config);
        mIsGAEnabled = config.isGoogleAnalyticsEnabled();
        if (mIsGAEnabled) {
            GAEventSender.initialize(context, config);
        }
        mIsTCEnabled = config.isTagCommanderEnabled();
        if (mIsTCEnabled) {
            TCEventSender.initialize(context, config);
        }
    }

    public static boolean isVerboseMode() {
        return mIsVerboseMode;
    }

    public boolean sendEvents(List<Event> events) {
        boolean result = SAEventSender.getInstance().sendEvents(events);
        if (mIsGAEnabled) {
            GAEventSender.getInstance().sendEvents(events);
        }
        if (mIsTCEnabled) {
            TCEventSender.getInstance().sendEvents(events);
        }
        return result;
    }

    @Deprecated
    public boolean sendEventsLegacy(List<SebAnaEvent> sebAnaEvents) {
        return SAEventSender.getInstance().sendEventsLegacy(sebAnaEvents);
    }
}
