package com.zensavo.cookeat.kitchenscale.ble.request;

import com.zensavo.cookeat.kitchenscale.ble.KitchenScale;
import com.zensavo.gsbleframework.components.ByteUtils;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;

public class KitchenScaleBleOperationRequest extends KitchenScaleBleRequest {

    // Followed by the operation's values appended in sendOperation
    private static final String FRAME_SEND_OPERATION =
            "00" +      // Frame length high byte
            "10" +      // Frame length low byte
            "0B" +      // priority_flag=0b0000, source_id=0b1011,
            "00";       // keycode

    public KitchenScaleBleOperationRequest(KitchenScale kitchenScale) {
        super(kitchenScale);
    }

    /**
     * One byte each, but the target weight on two: the weighing mode, the unit, the target weight,
     * the energy saving mode, the LCD backlight level, the buttons' backlight mode, the keys' mode,
     * the five digits of the remote display and its pictogram.
     */
    public long sendOperation(int weightMode, int weightUnit, int weightValue, int energySavingMode, int lcdBackLightLevel,
                              int backLightMode, int hmiMode, int remDisp5, int remDisp4, int remDisp3, int remDisp2,
                              int remDisp1, int remDispPicto) throws MalformedBleRequestException {
        return sendFrameToAppliance(FRAME_SEND_OPERATION + hex(weightMode) + hex(weightUnit)
                + ByteUtils.fillWithZero(4, Integer.toHexString(weightValue & 0xFFFF), true) + hex(energySavingMode)
                + hex(lcdBackLightLevel) + hex(backLightMode) + hex(hmiMode) + hex(remDisp5) + hex(remDisp4) + hex(remDisp3)
                + hex(remDisp2) + hex(remDisp1) + hex(remDispPicto));
    }

    private static String hex(int value) {
        return ByteUtils.fillWithZero(2, Integer.toHexString(value & 0xFF), true);
    }
}
