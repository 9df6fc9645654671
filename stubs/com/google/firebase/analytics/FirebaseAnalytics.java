// Stand-in for Firebase Analytics (com.google.firebase.analytics), which no registry here serves: user properties in memory.
package com.google.firebase.analytics;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    /** The user properties, by name. */
    public final Map<String, String> userProperties = Collections.synchronizedMap(new HashMap<String, String>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
