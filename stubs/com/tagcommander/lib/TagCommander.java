// Stand-in for the TagCommander SDK (com.tagcommander.lib.TagCommander), which no registry serves: hits stay in memory.
package com.tagcommander.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TagCommander {

    private final int mSiteId;
    private final int mContainerId;
    private final Map<String, String> mValues = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** Each executed hit: the values put on this instance, then the hit's own. */
    public final List<Map<String, String>> executed = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public TagCommander(int siteId, int containerId, Context context) {
        mSiteId = siteId;
        mContainerId = containerId;
    }

    /** Sets a value sent with every later hit. */
    public void put(String key, String value) {
        mValues.put(key, value);
    }

    /** The SDK reloads its container configuration here; the stand-in has none. */
    public void forceReload() {
    }

    public void execute(TCAppVars appVars) {
        Map<String, String> hit = new LinkedHashMap<>(mValues);
        hit.putAll(appVars.values);
        executed.add(hit);
    }
}
