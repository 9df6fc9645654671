package com.zensavo.cookeat.actifry.ble.beans;

import com.zensavo.gsbleframework.components.ByteUtils;
import com.zensavo.gsbleframework.components.CRC16Utils;

/**
 * One cooking operation of a recipe step, as the Actifry takes it: temperature, fan and blade
 * speeds, cooking time in seconds and the automatic end, with its place among the step's
 * operations.
 */
public class Operation {

    /**
     * Length 0x0009, command 04, then index, count, temperature, fan speed, blade speed, cooking
     * time on two bytes and automatic end.
     */
    private static final String FRAME_SEND_OPERATION = "000904";

    private int index;
    private int indexSize = 1;
    private int temperature;
    private int ventSpeed;
    private int bladeSpeed;
    private int cookingTime;
    private int autoEndCooking;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIndexSize(int indexSize) {
        this.indexSize = indexSize;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setVentSpeed(int ventSpeed) {
        this.ventSpeed = ventSpeed;
    }

    public void setBladeSpeed(int bladeSpeed) {
        this.bladeSpeed = bladeSpeed;
    }

    public void setCookingTime(int cookingTime) {
        this.cookingTime = cookingTime;
    }

    public void setAutoEndCooking(int autoEndCooking) {
        this.autoEndCooking = autoEndCooking;
    }

    /**
     * The frame of the operation, its CRC appended when asked.
     */
    public String toBleFrame(boolean withCrc) {
        String frame = FRAME_SEND_OPERATION + hex(index, 1) + hex(indexSize, 1) + hex(temperature, 1) + hex(ventSpeed, 1)
                + hex(bladeSpeed, 1) + hex(cookingTime, 2) + hex(autoEndCooking, 1);
        return withCrc ? frame + CRC16Utils.createHexCRC16(frame) : frame;
    }

    private static String hex(int value, int bytes) {
        String hex = Integer.toHexString(value & (bytes == 1 ? 0xFF : 0xFFFF)).toUpperCase();
        return ByteUtils.fillWithZero(2 * bytes, hex, true);
    }
}
