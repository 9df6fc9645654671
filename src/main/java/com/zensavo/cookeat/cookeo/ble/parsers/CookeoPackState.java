package com.zensavo.cookeat.cookeo.ble.parsers;

/**
 * What a Cookeo pack frame reports; a null field was not in the frame.
 */
public class CookeoPackState {
    public Boolean isTransferring;
    public Integer bleSyncState;
    public Integer frameNb;
    public Integer totalNbFrames;
    public Integer action;
    public Integer contentEvent;
    public String idPackToRemove;
}
