/*
 * Records a touch on a button inside UGC content as an analytics event of type
 * BUTTON_TOUCHED_INSIDE_UGC. A uuid and an action are held as string entries in the inherited map.
 */
package com.zensavo.modrecipes.analytics;

import com.zensavo.gsmodeventcollector.events.GSEvent;

public class TileUgcButtonEvent extends GSEvent {

    public static final String TYPE = "BUTTON_TOUCHED_INSIDE_UGC";

    private static final String TILE_UGC_UUID = "uuid";
    private static final String TILE_UGC_ACTION = "action";
    /**
     * Public so that callers can pass it to setTileUgcAction; the constructor sets no action
     * itself.
     */
    public static final String TILE_UGC_ACTION_VALUE = "UGC_redirection";

    public TileUgcButtonEvent() {
        super(TYPE);
    }

    public String getTileUgcId() {
        return map.get(TILE_UGC_UUID);
    }

    public void setTileUgcId(String ugcId) {
        map.put(TILE_UGC_UUID, ugcId);
    }

    public String getTileUgcAction() {
        return map.get(TILE_UGC_ACTION);
    }

    public void setTileUgcAction(String ugcAction) {
        map.put(TILE_UGC_ACTION, ugcAction);
    }
}
