/*
 * Sends Google Analytics screen-view hits for page-load events. A single static instance holds one
 * Tracker, built once by initialize from the config's tracking id and auto-activity setting.
 * getInstance hands that instance out and throws until initialize has run with a non-null context.
 * sendEvents walks the batch and reports only MOBILEPAGELOAD events that are not yet flagged as
 * sent.
 */
package com.sollenia.datatracking.manager.sender;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollenia.datatracking.EventType;
import com.sollenia.datatracking.R;
import com.sollenia.datatracking.SebAnaTrackerModuleConfig;
import com.sollenia.datatracking.beans.events.internal.Event;
import com.sollenia.datatracking.manager.mapper.EventGAMapper;

import java.util.List;

public class GAEventSender {

    private static GAEventSender instance;

    private Tracker mTracker;

    private GAEventSender(Context context, SebAnaTrackerModuleConfig config) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        mTracker = analytics.newTracker(config.getGoogleAnalyticsTrackingId());
        mTracker.enableAutoActivityTracking(config.isGoogleAnalyticsAutoActivityTrackingEnabled());
        // The session timeout comes from an integer resource, not from the config.
        mTracker.setSessionTimeout(context.getResources().getInteger(R.integer.ga_sessionTimeout));
    }

    /**
     * Calls after the first successful one are ignored, so a later config never replaces the first
     * tracker.
     */
    public static void initialize(Context context, SebAnaTrackerModuleConfig config) {
        if (context != null && instance == null) {
            instance = new GAEventSender(context, config);
        }
    }

    public static synchronized GAEventSender getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Impossible to get the instance. This class must be initialized before");
        }

        return instance;
    }

    private boolean isGoogleAnalyticsEvent(Event event) {
        return EventType.MOBILEPAGELOAD.equals(event.getType());
    }

    public void sendEvents(List<Event> events) {
        for (Event event : events) {
            if (isGoogleAnalyticsEvent(event) && !event.isAlreadySent()) {
                // The screen name and the "&ea" field are set on the shared tracker just before
                // each send, so every hit carries the values of its own event.
                mTracker.setScreenName(EventGAMapper.getScreenName(event));
                mTracker.set("&ea", event.getUser().getUserId());
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            }
        }
    }
}
