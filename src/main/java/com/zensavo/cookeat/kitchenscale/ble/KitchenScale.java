package com.zensavo.cookeat.kitchenscale.ble;

import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.components.ByteUtils;
import com.zensavo.gsbleframework.services.GSBleProtocol;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The kitchen scale. Each state frame that it notifies (two bytes of length, source 01, key code
 * 00, then the active unit, the weight in tenths of a gram on two signed bytes, the key pressed,
 * the battery level, the operating mode, the energy saving time-out and the error code, then the
 * CRC) updates it and is announced as "STATE"; a change of error is announced as "error".
 */
public class KitchenScale extends GSBleAppliance {

    public static final UUID APPLIANCE_SERVICE_UUID = UUID.fromString("4B5300A0-0FBA-11E5-9597-0002A5D5C51B");
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("4B5300A2-0FBA-11E5-9597-0002A5D5C51B");
    public static final UUID READ_CHARACTERISTIC_UUID = UUID.fromString("4B5300A1-0FBA-11E5-9597-0002A5D5C51B");
    public static final UUID ACCESS_CHARACTERISTIC_UUID = UUID.fromString("672B49C0-D053-11E3-AD6E-0002A5D5C51B");
    public static final String BLE_ACCESS_CODE = "4B697463680053636C6500000000536B";

    public static final String STATE = "STATE";
    public static final String ERROR = "error";

    private static final String SOURCE_STATE = "01";

    private final List<PropertyChangeListener> mChangeListeners = new CopyOnWriteArrayList<>();
    private KS_ACTIVE_UNIT mWeightUnit = KS_ACTIVE_UNIT.UNKNOWN;
    private int mWeight;
    private KS_HMI_KEY mHmiKeyStatus = KS_HMI_KEY.NONE;
    private KS_BATTERY_LEVEL mBatteryLevel = KS_BATTERY_LEVEL.UNKNOWN;
    private int mCurrentOperatingMode = -1;
    private int mEnergySavingModeTimeOut = -1;
    private KS_ERROR mError = KS_ERROR.NONE;

    public KitchenScale() {
        setBleProtocol(new GSBleProtocol(APPLIANCE_SERVICE_UUID, READ_CHARACTERISTIC_UUID, WRITE_CHARACTERISTIC_UUID,
                ACCESS_CHARACTERISTIC_UUID, BLE_ACCESS_CODE));
    }

    public KS_ACTIVE_UNIT getWeightUnit() {
        return mWeightUnit;
    }

    /**
     * The weight in the active unit: 2505 tenths of a gram are 250.5 in grams, 0.2505 in kilograms.
     */
    public double getConvertedWeightValue() {
        return mWeight / 10.0 / mWeightUnit.mGramsPerUnit;
    }

    public double getWeightInGrams() {
        return mWeight / 10.0;
    }

    public KS_HMI_KEY getHmiKeyStatus() {
        return mHmiKeyStatus;
    }

    public KS_BATTERY_LEVEL getBatteryLevel() {
        return mBatteryLevel;
    }

    public int getCurrentOperatingMode() {
        return mCurrentOperatingMode;
    }

    public int getEnergySavingModeTimeOut() {
        return mEnergySavingModeTimeOut;
    }

    public KS_ERROR getError() {
        return mError;
    }

    public void addChangeListener(PropertyChangeListener listener) {
        mChangeListeners.add(listener);
    }

    public void removeChangeListener(PropertyChangeListener listener) {
        mChangeListeners.remove(listener);
    }

    /**
     * Reads a frame that the scale notified; frames of another source are left.
     */
    public void onActionForFrame(String frame) {
        lastFrame = frame;
        if (frame.length() < 2 * 14 || !SOURCE_STATE.equals(ByteUtils.getHexInByteAtIndex(frame, 3))) {
            return;
        }
        KS_ERROR oldError = mError;
        mWeightUnit = KS_ACTIVE_UNIT.fromCode(ByteUtils.getIntInHexAtIndex(frame, 5));
        mWeight = (short) ByteUtils.getIntInHexAtRange(frame, 6, 7);
        mHmiKeyStatus = KS_HMI_KEY.values()[Math.min(ByteUtils.getIntInHexAtIndex(frame, 8), KS_HMI_KEY.values().length - 1)];
        mBatteryLevel = KS_BATTERY_LEVEL.values()[Math.min(ByteUtils.getIntInHexAtIndex(frame, 9), KS_BATTERY_LEVEL.values().length - 1)];
        mCurrentOperatingMode = ByteUtils.getIntInHexAtIndex(frame, 10);
        mEnergySavingModeTimeOut = ByteUtils.getIntInHexAtIndex(frame, 11);
        mError = KS_ERROR.values()[Math.min(ByteUtils.getIntInHexAtIndex(frame, 12), KS_ERROR.values().length - 1)];
        notifyListeners(STATE, null, this);
        if (oldError != mError) {
            notifyListeners(ERROR, oldError, mError);
        }
    }

    private void notifyListeners(String property, Object oldValue, Object newValue) {
        for (PropertyChangeListener listener : mChangeListeners) {
            listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
        }
    }

    /**
     * The units, by the code that the scale reports and takes, with their weight in grams (water for
     * the volumes).
     */
    public enum KS_ACTIVE_UNIT {
        KG(0x36, 1000),
        CL(0x37, 10),
        G(0x39, 1),
        ML(0x40, 1),
        LB_OZ(0x41, 28.349523),
        FL_OZ(0x42, 29.573530),
        UNKNOWN(0x00, 1);

        private final int mCode;
        private final double mGramsPerUnit;

        KS_ACTIVE_UNIT(int code, double gramsPerUnit) {
            mCode = code;
            mGramsPerUnit = gramsPerUnit;
        }

        public static KS_ACTIVE_UNIT fromCode(int code) {
            for (KS_ACTIVE_UNIT unit : values()) {
                if (unit.mCode == code) {
                    return unit;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * The key pressed, by its code from 0; a code past the last is UNKNOWN.
     */
    public enum KS_HMI_KEY {
        NONE, VALID, RETURN, TARE, UNIT, UNKNOWN
    }

    /**
     * The battery level, by its code from 0; a code past the last is UNKNOWN.
     */
    public enum KS_BATTERY_LEVEL {
        EMPTY, LOW, MEDIUM, FULL, UNKNOWN
    }

    /**
     * The error, by its code from 0; a code past the last is UNKNOWN.
     */
    public enum KS_ERROR {
        NONE, OVERLOAD, NEGATIVE_WEIGHT, LOW_BATTERY, UNKNOWN
    }
}
