/*
 * Base for appliance requests: it keeps the target Cookeo and passes hex-string frames to the
 * shared GSBleManager instance, which writes them to the Cookeo write characteristic. It can send
 * one frame or a list of frames. Both senders return the write call's long result, or log and
 * return -1 when the request is rejected as malformed.
 */
package com.zensavo.cookeat.cookeo.ble.requests;

import com.zensavo.cookeat.cookeo.ble.beans.Cookeo;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;
import com.zensavo.gsbleframework.components.SLog;
import com.zensavo.gsbleframework.managers.GSBleManager;

import java.util.ArrayList;

public class CookeoBleRequest {
    protected Cookeo mCookeo;

    /**
     * Payload bytes carried per data frame. The float copy lets subclasses divide without integer
     * truncation before Math.ceil.
     */
    protected static final int MAX_CONTENT_LENGTH = 17;
    protected static final float MAX_CONTENT_LENGTH_FLOAT = 17;

    public CookeoBleRequest() {
    }

    public CookeoBleRequest(Cookeo cookeo) {
        this.mCookeo = cookeo;
    }

    /**
     * Send a new BLE request frame to Cookeo
     *
     * @param frame Command you want to send
     */
    public long sendFrameToAppliance(String frame) {
        try {
            return GSBleManager.getInstance().write(mCookeo, Cookeo.WRITE_CHARACTERISTIC_UUID, frame, true);
        } catch (MalformedBleRequestException e) {
            SLog.ble("ERROR sendFrameToAppliance" + e.toString());
        }
        return -1;
    }

    public long sendLargeFrameToAppliance(ArrayList<String> frames) {
        try {
            return GSBleManager.getInstance().write(mCookeo, Cookeo.WRITE_CHARACTERISTIC_UUID, frames);
        } catch (MalformedBleRequestException e) {
            SLog.ble("ERROR sendLargeFrameToAppliance" + e.toString());
        }
        return -1;
    }
}
