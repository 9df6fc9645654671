package com.zensavo.cookeat.actifry.ble.requests;

import android.support.annotation.NonNull;

import com.zensavo.cookeat.actifry.ble.beans.Actifry;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;
import com.zensavo.gsbleframework.managers.GSBleManager;

import java.util.ArrayList;

/**
 * Base class containing ble methods to communicate with the Actifry but are not linked to specific needs
 */
public class ActifryBleRequest {

    /**
     * Appliance that every frame from this class and its subclasses is written to; only the
     * constructor sets it.
     */
    protected Actifry mActiFry;

    public ActifryBleRequest(final Actifry actifry) {
        mActiFry = actifry;
    }

    /**
     * Send a frame to the Actifry appliance via Bluetooth
     * @param frame hexadecimal string of the frame to send
     * @throws MalformedBleRequestException throws when the specified frame is not properly formatted
     * @return value returned by the BLE manager for this write
     */
    public long sendFrameToAppliance(@NonNull final String frame) throws MalformedBleRequestException {
        // Every single-frame request ends here, on the same write characteristic as the list
        // variant below.
        return GSBleManager.getInstance().write(mActiFry, Actifry.WRITE_CHARACTERISTIC_UUID, frame, true);
    }

    /**
     * Send a list of frames at once to the Actifry appliance
     * @param frames list of frames to send
     * @return value returned by the BLE manager for this write
     * @throws MalformedBleRequestException throws when a frame is not properly formatted
     */
    public long sendLargeFrameToAppliance(@NonNull final ArrayList<String> frames) throws MalformedBleRequestException {
        // The frames are passed as one list in the order given, not sent with one call each.
        return GSBleManager.getInstance().write(mActiFry, Actifry.WRITE_CHARACTERISTIC_UUID, frames);
    }

}
