package com.zensavo.gsmodeventcollector;

import android.support.annotation.Nullable;

import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;

/**
 * A screen that reports its page load to an event collector.
 */
public interface GSTrackablePageLoad {

    @Nullable
    GSPageLoadEvent createPageLoadEvent();

    @Nullable
    GSEventCollector getEventCollector();
}
