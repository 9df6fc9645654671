package com.zensavo.modcore.callback;

/**
 * Answer of a module's sync with its server.
 */
public interface GSSyncCallback {

    void onSyncFinish();

    void onSyncFail();
}
