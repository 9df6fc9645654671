package com.zensavo.gsbleframework.beans;

import android.bluetooth.BluetoothDevice;

import com.zensavo.gsbleframework.services.GSBleProtocol;

import java.util.concurrent.atomic.AtomicLong;

/**
 * An appliance known to the BLE manager: how to talk to it (its protocol), the device found for it
 * and the connection state the service reports. Each instance has its own sequence number, which
 * identifies it in the service's intents and broadcasts and makes its equality.
 */
public class GSBleAppliance {

    private static final AtomicLong seq = new AtomicLong(0);

    private final long mSeqNum = seq.getAndIncrement();
    private GSBleProtocol mBleProtocol;
    protected BluetoothDevice device;
    protected String lastFrame;
    /**
     * -10 means no transfer progress.
     */
    protected int bleProgress = -10;
    /**
     * -1 means no state or bond state known yet.
     */
    private int mBleState = -1;
    private int mBondState = -1;
    private boolean mIsConnecting = false;
    private boolean mIsReady = false;
    private boolean mIsAutoConnectOnScan = false;
    private boolean mIsAutoScanOnDisconnect = false;
    private boolean mIsAutoAcceptPairingRequest = true;
    private String mPinCode;

    public long getSeqNum() {
        return mSeqNum;
    }

    public GSBleProtocol getBleProtocol() {
        return mBleProtocol;
    }

    public void setBleProtocol(GSBleProtocol bleProtocol) {
        mBleProtocol = bleProtocol;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getLastFrame() {
        return lastFrame;
    }

    public void setLastFrame(String lastFrame) {
        this.lastFrame = lastFrame;
    }

    public int getBleProgress() {
        return bleProgress;
    }

    public void setBleProgress(int bleProgress) {
        this.bleProgress = bleProgress;
    }

    public int getBleState() {
        return mBleState;
    }

    public void setBleState(int bleState) {
        mBleState = bleState;
    }

    public int getBondState() {
        return mBondState;
    }

    public void setBondState(int bondState) {
        mBondState = bondState;
    }

    public boolean isConnecting() {
        return mIsConnecting;
    }

    public void setIsConnecting(boolean isConnecting) {
        mIsConnecting = isConnecting;
    }

    public boolean isReady() {
        return mIsReady;
    }

    public void setIsReady(boolean isReady) {
        mIsReady = isReady;
    }

    public boolean isAutoConnectOnScan() {
        return mIsAutoConnectOnScan;
    }

    public void setIsAutoConnectOnScan(boolean isAutoConnectOnScan) {
        mIsAutoConnectOnScan = isAutoConnectOnScan;
    }

    public boolean isAutoScanOnDisconnect() {
        return mIsAutoScanOnDisconnect;
    }

    public void setIsAutoScanOnDisconnect(boolean isAutoScanOnDisconnect) {
        mIsAutoScanOnDisconnect = isAutoScanOnDisconnect;
    }

    public boolean isAutoAcceptPairingRequest() {
        return mIsAutoAcceptPairingRequest;
    }

    public String getPinCode() {
        return mPinCode;
    }

    public void setPinCode(String pinCode) {
        mPinCode = pinCode;
    }

    /**
     * Clears the appliance's own values; each kind of appliance resets its own.
     */
    public void reset() {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GSBleAppliance && ((GSBleAppliance) o).mSeqNum == mSeqNum;
    }

    @Override
    public int hashCode() {
        return (int) (mSeqNum ^ (mSeqNum >>> 32));
    }
}
