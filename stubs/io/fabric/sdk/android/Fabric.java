// Stand-in for Fabric (io.fabric.sdk.android.Fabric), which no registry serves: it starts its kits; nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric sInstance;

    private final Context mContext;
    private final List<Kit> mKits;

    private Fabric(Context context, List<Kit> kits) {
        mContext = context;
        mKits = kits;
    }

    /** Starts the kits of that Fabric, once; a later call keeps the first one. */
    public static synchronized Fabric with(Fabric fabric) {
        if (sInstance == null) {
            sInstance = fabric;
            for (Kit kit : fabric.mKits) {
                kit.onStart(fabric.mContext);
            }
        }
        return sInstance;
    }

    public static class Builder {
        private final Context mContext;
        private final List<Kit> mKits = new ArrayList<>();

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder kits(Kit... kits) {
            mKits.addAll(Arrays.asList(kits));
            return this;
        }

        public Fabric build() {
            return new Fabric(mContext, mKits);
        }
    }
}
