/*
 * Holds the kitchen scale that a request targets and writes frames to the scale's write
 * characteristic through the BLE manager singleton; subclasses build the frames.
 */
package com.zensavo.cookeat.kitchenscale.ble.request;

import com.zensavo.cookeat.kitchenscale.ble.KitchenScale;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;
import com.zensavo.gsbleframework.managers.GSBleManager;

/**
 * Writes frames to the kitchen scale's write characteristic, their CRC appended.
 */
public class KitchenScaleBleRequest {

    /**
     * Protected so that subclasses can reach the target scale.
     */
    protected KitchenScale mKitchenScale;

    public KitchenScaleBleRequest(KitchenScale kitchenScale) {
        mKitchenScale = kitchenScale;
    }

    public long sendFrameToAppliance(String frame) throws MalformedBleRequestException {
        return GSBleManager.getInstance().write(mKitchenScale, KitchenScale.WRITE_CHARACTERISTIC_UUID, frame, true);
    }
}
