package com.zensavo.gsmodeventcollector;

import com.zensavo.gsmodeventcollector.events.GSEvent;
import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;

/**
 * Receives the analytics events of the modules; the app hands its own through each module's
 * configuration.
 */
public interface GSEventCollector {

    void collectEvent(GSEvent event);

    void collectPageLoad(GSPageLoadEvent pageLoadEvent);
}
