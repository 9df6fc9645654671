// Stand-in for Google Analytics' tracker (com.google.android.gms.analytics.Tracker), which no registry serves: hits stay in memory.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> mValues = new LinkedHashMap<>();
    private boolean mAutoActivityTracking;
    private long mSessionTimeout;
    /** Each hit sent: the tracker's values, then the hit's own. */
    public final List<Map<String, String>> sent = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    Tracker(String trackingId) {
        mValues.put("&tid", trackingId);
    }

    public void enableAutoActivityTracking(boolean enabled) {
        mAutoActivityTracking = enabled;
    }

    public void setSessionTimeout(long seconds) {
        mSessionTimeout = seconds;
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public synchronized void set(String key, String value) {
        mValues.put(key, value);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>(mValues);
        hit.putAll(params);
        sent.add(hit);
    }
}
