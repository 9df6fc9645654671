// Stand-in for Google Analytics' hit builders (com.google.android.gms.analytics.HitBuilders), which no registry serves.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new LinkedHashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
