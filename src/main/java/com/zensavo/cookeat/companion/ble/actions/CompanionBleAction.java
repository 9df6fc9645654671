package com.zensavo.cookeat.companion.ble.actions;

import android.support.annotation.Nullable;
import android.support.v4.app.BundleCompat;

import com.zensavo.cookeat.ble.actions.BleAction;
import com.zensavo.cookeat.companion.ble.beans.Companion;
import com.zensavo.cookeat.utils.CLog;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;
import com.zensavo.gsbleframework.managers.GSBleManager;

/**
 * An abstract BLE action sending a BLE frame to the appliance.
 * Child classes only need to implement the buildBleFrame(...) method
 * to tell the parent how to build the frame.
 */
public abstract class CompanionBleAction extends BleAction {

    /**
     * Sends a frame to the appliance
     *
     * @param bundle An optional bundle if needed to build the frame
     * @return The result of the write request, -1 in case of error
     */
    public long sendFrameToAppliance(Companion companion,
                                     @Nullable BundleCompat bundle) {
        // Only MalformedBleRequestException is logged and turned into -1. Any other exception from
        // building or writing the frame reaches the caller.
        try {
            String frame = buildBleFrame(companion, bundle);

            // Frames always go to WRITE_CHARACTERISTIC_UUID, and the write result is returned
            // unchanged.
            return GSBleManager.getInstance().write(companion, Companion.WRITE_CHARACTERISTIC_UUID, frame, true);
        } catch (MalformedBleRequestException e) {
            CLog.logBleError("sendFrameToAppliance failed", e);
            return -1;
        }
    }

    /**
     * Builds a BLE frame to send to the appliance
     *
     * @param bundle An optional bundle if needed to build the frame
     * @return The hex String of the frame
     */
    protected abstract String buildBleFrame(Companion companion, @Nullable BundleCompat bundle);
}
