package com.zensavo.cookeat.configuration.data;

import android.content.Context;

/**
 * A source of the configuration that has to be loaded before it is read.
 */
public interface RemoteDataSource {

    /**
     * Told once, when the load is done or has failed.
     */
    interface LoadJSONCallback {
        void onSuccess();

        void onError();
    }

    void loadJSONFiles(Context context, LoadJSONCallback callback);
}
