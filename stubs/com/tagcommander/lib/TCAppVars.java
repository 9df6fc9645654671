// Stand-in for TagCommander's per-hit variables (com.tagcommander.lib.TCAppVars), which no registry serves.
package com.tagcommander.lib;

import java.util.LinkedHashMap;
import java.util.Map;

public class TCAppVars {

    final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }
}
