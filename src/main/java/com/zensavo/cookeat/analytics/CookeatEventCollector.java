package com.zensavo.cookeat.analytics;

import com.sollenia.datatracking.EventParamKey;
import com.sollenia.datatracking.EventType;
import com.sollenia.datatracking.SebAnaTracker;
import com.sollenia.datatracking.beans.events.AbsEvent;
import com.sollenia.datatracking.beans.events.navigation.EventMobilePageLoad;
import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.gsmodeventcollector.events.GSEvent;
import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;

import java.util.Locale;
import java.util.Map;

/**
 * The app's event collector, handed to every module: each event goes to the tracker (which
 * InitHelper.initTools starts), under the tracker's type of the same name, with the parameters
 * whose keys the tracker knows, whatever their case (the tracker's are in lower case).
 */
public class CookeatEventCollector implements GSEventCollector {

    private static CookeatEventCollector sInstance;

    private CookeatEventCollector() {
    }

    public static synchronized CookeatEventCollector getInstance() {
        if (sInstance == null) {
            sInstance = new CookeatEventCollector();
        }
        return sInstance;
    }

    @Override
    public void collectEvent(GSEvent event) {
        SebAnaTracker.getInstance().addEvent(new CollectedEvent(event));
    }

    @Override
    public void collectPageLoad(GSPageLoadEvent pageLoadEvent) {
        EventMobilePageLoad event = new EventMobilePageLoad(pageLoadEvent.getCategory(), pageLoadEvent.getPageName(),
                SebAnaTracker.generateUuid());
        if (pageLoadEvent.getItemId() != null) {
            event.setParamElementId(pageLoadEvent.getItemId());
        }
        if (pageLoadEvent.getItemName() != null) {
            event.setParamElementLabel(pageLoadEvent.getItemName());
        }
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * A module's event as the tracker takes it.
     */
    private static final class CollectedEvent extends AbsEvent {
        private final EventType mType;

        CollectedEvent(GSEvent event) {
            mType = EventType.fromStringValue(event.getType());
            for (Map.Entry<String, String> param : event.getParams().entrySet()) {
                EventParamKey key = EventParamKey.fromStringValue(param.getKey().toLowerCase(Locale.ROOT));
                if (key != null) {
                    addParam(key, param.getValue());
                }
            }
        }

        @Override
        public EventType getType() {
            return mType;
        }
    }
}
