/*
 * Builds after-sale and test frames as hex strings for a kitchen scale and passes each one to the
 * inherited sendFrameToAppliance. Two queries are fixed four-byte frames. The test-product frame
 * appends eight fields, built from the method arguments, after its four header bytes. Any
 * MalformedBleRequestException raised while sending propagates to the caller.
 */
package com.zensavo.cookeat.kitchenscale.ble.request;

import com.zensavo.cookeat.kitchenscale.ble.KitchenScale;
import com.zensavo.gsbleframework.components.ByteUtils;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;

/**
 * Holds no state of its own: each call sends exactly one frame through the superclass, which is
 * bound to the KitchenScale given at construction.
 */
public class KitchenScaleBleSavRequest extends KitchenScaleBleRequest {

    private static final String FRAME_ASK_SW_VERSION =
            "00" +      // Frame length low bet
            "02" +      // Frame length high bet
            "07" +      // priority_flag=0b0000, source_id=0b0111,
            "00";       // keycode
    private static final String FRAME_ASK_USE_TIME =
            "00" +      // Frame length low bet
            "02" +      // Frame length high bet
            "07" +      // priority_flag=0b0000, source_id=0b0111,
            "01";       // keycode
    // Followed by the parameter values appended in sendParamTestProduct
    private static final String FRAME_SEND_TEST_PRODUCT =
            "00" +      // Frame length low bet
            "0A" +      // Frame length high bet
            "0A" +      // priority_flag=0b0000, source_id=0b1010,
            "00";       // keycode

    public KitchenScaleBleSavRequest(KitchenScale kitchenScale) {
        super(kitchenScale);
    }

    public void askAfterSaleDataSWVersion() throws MalformedBleRequestException {
        // Sends the fixed frame unchanged; callers must handle MalformedBleRequestException.
        sendFrameToAppliance(FRAME_ASK_SW_VERSION);
    }

    public void askAfterSaleDataUseTime() throws MalformedBleRequestException {
        sendFrameToAppliance(FRAME_ASK_USE_TIME);
    }

    public void sendParamTestProduct(int id1, int id2, int intensity, int param1, int param2, int param3, int param4, int param5)
            throws MalformedBleRequestException {
        // Each value goes through Integer.toHexString, which gives lowercase digits with no
        // leading zeros (10 becomes "a", 255 becomes "ff"), and then through
        // ByteUtils.fillWithZero with width 2. The fields are appended in argument order: id1,
        // id2, intensity, then param1 to param5.
        String dataToSend = ByteUtils.fillWithZero(2, Integer.toHexString(id1), true);
        dataToSend = dataToSend + ByteUtils.fillWithZero(2, Integer.toHexString(id2), true);
        dataToSend = dataToSend + ByteUtils.fillWithZero(2, Integer.toHexString(intensity), true);
        dataToSend = dataToSend + ByteUtils.fillWithZero(2, Integer.toHexString(param1), true);
        dataToSend = dataToSend + ByteUtils.fillWithZero(2, Integer.toHexString(param2), true);
        dataToSend = dataToSend + ByteUtils.fillWithZero(2, Integer.toHexString(param3), true);
        dataToSend = dataToSend + ByteUtils.fillWithZero(2, Integer.toHexString(param4), true);
        dataToSend = dataToSend + ByteUtils.fillWithZero(2, Integer.toHexString(param5), true);
        // The parameter fields follow directly after the header of FRAME_SEND_TEST_PRODUCT, so the
        // two are sent as one frame.
        sendFrameToAppliance(FRAME_SEND_TEST_PRODUCT + dataToSend);
    }
}
