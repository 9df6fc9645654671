/*
 * Callback through which a fragment hands one text line to be logged.
 */
package com.zensavo.cookeat.debug.ble;

public interface LogAddedListener {

    void onLogAdded(String log);
}
