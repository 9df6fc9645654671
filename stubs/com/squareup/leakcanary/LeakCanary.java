// Stand-in for LeakCanary (com.squareup.leakcanary), the leak detector of debug builds: no analyzer process, it watches nothing.
package com.squareup.leakcanary;

import android.app.Application;
import android.content.Context;

public final class LeakCanary {

    private LeakCanary() {
    }

    public static boolean isInAnalyzerProcess(Context context) {
        return false;
    }

    public static void install(Application application) {
        // nothing to watch: leaks are not analysed here
    }
}
