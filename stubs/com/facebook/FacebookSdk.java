// Stand-in for the Facebook SDK's entry (com.facebook.FacebookSdk), which no registry serves as a plain jar; it talks to no server.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static String sApplicationName;
    private static String sApplicationId;
    private static Context sContext;

    private FacebookSdk() {
    }

    public static void setApplicationName(String applicationName) {
        sApplicationName = applicationName;
    }

    public static void setApplicationId(String applicationId) {
        sApplicationId = applicationId;
    }

    public static synchronized void sdkInitialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
