// Stand-in for Fabric's kit base (io.fabric.sdk.android.Kit), which no registry serves.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    /** Called once by Fabric.with, with the application's context. */
    protected abstract void onStart(Context context);
}
