package com.zensavo.cookeat.analytics.events.weighing;

import com.sollenia.datatracking.SebAnaTracker;
import com.zensavo.gsmodeventcollector.events.GSEvent;

/**
 * A weighing button touched, in the search or in a step by step recipe, with the keys of the
 * tracker's BUTTON_TOUCHED_INSIDE type.
 */
public class WeighingButtonEvent extends GSEvent {

    public static final String TYPE = "BUTTON_TOUCHED_INSIDE";

    private static final String UUID = "uuid";
    private static final String ACTION = "action";

    /**
     * Where the button was touched.
     */
    public enum PARAM_VALUE {
        MEASURE_SEARCH,
        MEASURE_SBS
    }

    public WeighingButtonEvent(PARAM_VALUE action) {
        super(TYPE);
        map.put(UUID, SebAnaTracker.generateUuid());
        map.put(ACTION, action.name());
    }
}
