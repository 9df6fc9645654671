package com.zensavo.gsbleframework.requests;

import com.zensavo.gsbleframework.beans.GSBleAppliance;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Each call only hands the request off and returns an ID, which lets the caller match later
 * results to this request.
 */
public abstract class AbsGSBleRequest {

    /**
     * Write the given frame to a characteristic of the appliance.
     * @param appliance The target of this request
     * @param charac Target characteristic
     * @param frame Frame to send
     * @param isCRC Whether a CRC has to be appended to the frame before sending it
     * @return unique ID of the request.
     */
    public abstract long writeFrameToAppliance(GSBleAppliance appliance, UUID charac, String frame, boolean isCRC);

    /**
     * Write the given large frame to a characteristic of the appliance.
     * @param appliance The target of this request
     * @param charac Target characteristic
     * @param frames Frames to send
     * @return unique ID of the request.
     */
    public abstract long writeLargeFrameToAppliance(GSBleAppliance appliance, UUID charac, ArrayList<String> frames);


    /**
     * Reads the given characteristic of the appliance.
     * @param appliance The target of this request
     * @param charac Target characteristic
     * @return unique ID of the request.
     */
    public abstract long readFrameFromAppliance(GSBleAppliance appliance, UUID charac);


    /**
     * Returns the frame with a CRC appended. This is the form writeFrameToAppliance sends when
     * isCRC is true.
     */
    public abstract String prepareFrameWithCRC(String frame);
}
