/*
 * Records the display of a UGC tile as an analytics event of type DISPLAY_ELEMENT_UGC. Its element
 * type and display condition are held as string entries in the inherited map.
 */
package com.zensavo.modrecipes.analytics;

import com.zensavo.gsmodeventcollector.events.GSEvent;

public class TileUgcDisplayEvent extends GSEvent {

    public static final String TYPE = "DISPLAY_ELEMENT_UGC";

    private static final String TILE_UGC_ELEMENT_TYPE = "element_type";
    private static final String TILE_UGC_DISPLAY_CONDITION = "display_condition";
    private static final String TILE_UGC_ELEMENT_TYPE_VALUE = "UGC_tile";

    public TileUgcDisplayEvent() {
        super(TYPE);
        // Both entries are filled at construction, the condition with an empty string, so they
        // exist even when no setter is called.
        setTileUgcElementType(TILE_UGC_ELEMENT_TYPE_VALUE);
        setTileUgcDisplayCondition("");
    }

    public String getTileUgcElementType() {
        return map.get(TILE_UGC_ELEMENT_TYPE);
    }

    public void setTileUgcElementType(String elementType) {
        map.put(TILE_UGC_ELEMENT_TYPE, elementType);
    }

    public String getTileUgcDisplayCondition() {
        return map.get(TILE_UGC_DISPLAY_CONDITION);
    }

    public void setTileUgcDisplayCondition(String displayCondition) {
        map.put(TILE_UGC_DISPLAY_CONDITION, displayCondition);
    }
}
