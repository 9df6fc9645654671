package com.zensavo.cookeat.cookeo.ble.parsers;

import com.zensavo.cookeat.cookeo.ble.beans.Cookeo;
import com.zensavo.gsbleframework.components.ByteUtils;

/**
 * Pack frames (data type 01): the sub-action in byte 4 is the event of the pack asked about (10
 * or 11 transfer allowed, 12 busy, 13 already saved, 14 memory full, 15 language incompatible, 16
 * language missing, 21 or 24 refused), or 5 for a pack deleted, whose id is in bytes 5 to 8.
 */
public class CookeoPackFrameParser {

    static final int SUB_ACTION_DELETED = 5;

    private CookeoPackFrameParser() {
    }

    public static void actionForPack(Cookeo cookeo, String frame) {
        CookeoPackState packState = new CookeoPackState();
        int subAction = ByteUtils.getIntInHexAtIndex(frame, 4);
        if (subAction == SUB_ACTION_DELETED) {
            packState.idPackToRemove = String.valueOf(ByteUtils.getIntInHexAtRange(frame, 5, 8));
        } else {
            packState.contentEvent = subAction;
        }
        cookeo.setCookeoPackState(packState);
    }
}
