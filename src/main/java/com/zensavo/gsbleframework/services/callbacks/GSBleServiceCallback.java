/*
 * Abstract base for a per-appliance Bluetooth GATT callback, holding the state its subclasses
 * share. That state is a weak link to the service, the appliance, the GATT handle, the connection
 * state, the RSSI, the scan filter settings and the fields that track a multi-part write. The
 * connect, scan, bond, discovery and characteristic events are left abstract. The connecting and
 * ready flags are kept on the GSBleAppliance rather than here, so those getters and setters pass
 * through to it.
 */
package com.zensavo.gsbleframework.services.callbacks;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;

import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.services.GSBleService;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

public abstract class GSBleServiceCallback implements Serializable {

    private static final long serialVersionUID = 8659103776855171692L;

    /**
     * Standard Bluetooth Client Characteristic Configuration descriptor (0x2902), the descriptor a
     * client writes to turn on notifications.
     */
    protected final static UUID CHAR_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Whether the appliance is locked.
     */
    protected boolean mApplianceLock = true;

    /**
     * Enables mac address filtering.
     */
    protected boolean mMacFilterEnabled = false;
    /**
     * Default address for the MAC filter; mMacFilterEnabled starts false, and setMacFilterAddress
     * replaces the value.
     */
    protected String mMacFilterAddress = "D0:39:72:BA:65:37";

    /**
     * Enables rssi filtering.
     */
    protected boolean mRssiFilterEnabled = false;
    /**
     * RSSI threshold in dBm; it can be set through setRssiFilterValue, but no getter is shown.
     */
    protected int mMaxRssiAllowed = -70;

    /**
     * A WeakReference, so this callback does not keep the service from being garbage-collected;
     * callers must allow for get() returning null.
     */
    protected WeakReference<GSBleService> mBleService = null;
    protected GSBleAppliance mBleAppliance = null;
    protected BluetoothGatt mBtGatt = null;

    /**
     * -1 marks an unknown connection state and RSSI; onResetCb puts both back to -1.
     */
    protected int mConnectionState = -1;
    protected int mRssi = -1;

    protected boolean mIsSendingLargeFrame = false;
    protected boolean mLargeTransferFailed = false;
    /**
     * The parts of a multi-part write, with mLastPartSent indexing progress through them; the
     * progress reported by getLargeDataProgress comes from the appliance, not from these fields.
     */
    protected ArrayList<byte[]> mLargeFrames;
    protected int mLastPartSent = 0;

    protected BluetoothGattCharacteristic mBTCharacCurrentlyUsed = null;

    /**
     * Set only by cancelTransfer and read by subclasses during a multi-part write.
     */
    protected boolean mCancelTransfer = false;

    /**
     * GSBleProtocol finds this (WeakReference, GSBleAppliance) constructor by reflection, so
     * subclasses must declare a public one with the same parameters.
     */
    public GSBleServiceCallback(WeakReference<GSBleService> bleService, GSBleAppliance bleAppliance) {
        mBleService = bleService;
        mBleAppliance = bleAppliance;
    }

    public abstract void onInitServiceCb(@NonNull WeakReference<GSBleService> bleService);

    public abstract boolean onDeviceFoundCb(BluetoothDevice device, int rssi, byte[] scanRecord);

    public abstract int onBondStateChangedCb(int bondState);

    public abstract void onDeviceConnectedCb(BluetoothGatt gatt);

    public abstract void onDisconnectDeviceCb(boolean cleanBondingData);

    public abstract void onServiceStopCb();

    /**
     * Requires a non-null mBleAppliance, because setIsConnecting and setIsReady call it without a
     * null check.
     */
    public void onResetCb() {
        mConnectionState = -1;
        mRssi = -1;
        setIsConnecting(false);
        setIsReady(false);
    }

    public abstract void onServicesDiscoveredCb(BluetoothGatt gatt, int status);

    public abstract void onDeviceReadyCb();

    public abstract BluetoothGatt connectGatt(boolean autoConnect);

    public abstract void destroy();

    public abstract BluetoothGattCharacteristic getCharacteristic(@NonNull UUID charac);

    public abstract byte[] onCharacteristicChangedCb(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    public abstract byte[] onCharacteristicReadCb(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    public abstract void onCharacteristicWriteCb(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    public abstract void writeLargeDataToCharacteristic(BluetoothGattCharacteristic charac, ArrayList<String> listFrame, boolean isHexFrames);

    public abstract void setConnectionState(int state, boolean isNewCb);

    public GSBleAppliance getBleAppliance() {
        return mBleAppliance;
    }

    public void setBleAppliance(GSBleAppliance bleAppliance) {
        mBleAppliance = bleAppliance;
    }

    public BluetoothGatt getBluetoothGatt() {
        return mBtGatt;
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    public int getLargeDataProgress() {
        // Throws NullPointerException when no appliance is set.
        return mBleAppliance.getBleProgress();
    }

    public void cancelTransfer() {
        // Calls made while no multi-part write is running are ignored, so a stale cancel cannot
        // stop a later transfer.
        if (mIsSendingLargeFrame) {
            mCancelTransfer = true;
        }
    }

    public String getAddress() {
        // Returns "" when there is no appliance or the appliance has no device yet, so callers
        // never get null.
        if (mBleAppliance != null && mBleAppliance.getDevice() != null) {
            return mBleAppliance.getDevice().getAddress();
        }

        return "";
    }

    public int getRssi() {
        return mRssi;
    }

    public boolean isConnecting() {
        // Null-safe: reports false without an appliance, whereas setIsConnecting below throws in
        // that case.
        return mBleAppliance != null ? mBleAppliance.isConnecting() : false;
    }

    public void setIsConnecting(boolean isConnecting) {
        mBleAppliance.setIsConnecting(isConnecting);
    }

    public void setBleService(@NonNull WeakReference<GSBleService> bleService) {
        mBleService = bleService;
    }

    public boolean isApplianceLock() {
        return mApplianceLock;
    }

    public void setApplianceLock(boolean applianceLock) {
        this.mApplianceLock = applianceLock;
    }

    public String getMacFilterAddress() {
        return mMacFilterAddress;
    }

    public void setMacFilterAddress(String address) {
        this.mMacFilterAddress = address;
    }

    public boolean isMacFilterEnabled() {
        return mMacFilterEnabled;
    }

    public void setMacFilterEnabled(boolean macFilterEnabled) {
        this.mMacFilterEnabled = macFilterEnabled;
    }

    public void setRssiFilterValue(int maxRssiAllowed) {
        this.mMaxRssiAllowed = maxRssiAllowed;
    }

    public boolean isRssiFilterEnabled() {
        return mRssiFilterEnabled;
    }

    public void setRssiFilterEnabled(boolean rssiFilterEnabled) {
        this.mRssiFilterEnabled = rssiFilterEnabled;
    }

    public boolean isReady() {
        // Readiness lives on the appliance; false when none is set, while setIsReady needs a
        // non-null appliance.
        return mBleAppliance != null ? mBleAppliance.isReady() : false;
    }

    public void setIsReady(boolean isReady) {
        mBleAppliance.setIsReady(isReady);
    }
}
