package com.zensavo.cookeat.cookeo.ble.parsers;

/**
 * What a Cookeo recipe frame reports; a null field was not in the frame.
 */
public class CookeoRecipeState {
    public Boolean isTransferring;
    public Integer bleSyncState;
    public Integer frameNb;
    public Integer totalNbFrames;
    public Integer contentEvent;
    public String idRecipeToRemove;
}
