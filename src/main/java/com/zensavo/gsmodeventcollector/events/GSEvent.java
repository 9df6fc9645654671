package com.zensavo.gsmodeventcollector.events;

import java.util.HashMap;
import java.util.Map;

/**
 * An analytics event: its type and the values that a subclass puts in the map.
 */
public class GSEvent {

    protected final String type;
    protected Map<String, String> map = new HashMap<>();

    public GSEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public Map<String, String> getParams() {
        return map;
    }
}
