/*
 * Drives one BLE appliance through Android's GATT API, from picking it out of scan results to a
 * connected, unlocked and notifying link. On connect it discovers services, looks up the access,
 * write and read characteristics, and writes the access code after a delay. Once bonding completes
 * it subscribes to notifications on the read characteristic, and a successful descriptor write
 * marks the device ready with state 5532. An anonymous BluetoothGattCallback from initGattCallback
 * forwards each GATT event to the *Cb methods, which report through the weakly held service and
 * advance its command queue. Three Handlers on the service's main looper run the delayed passkey
 * write, notification enable and retry check, and large payloads are written one frame per
 * acknowledged write.
 */
package com.zensavo.gsbleframework.services.callbacks;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.zensavo.gsbleframework.GSBleConstants;
import com.zensavo.gsbleframework.R;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.components.ByteUtils;
import com.zensavo.gsbleframework.components.GSBleUtils;
import com.zensavo.gsbleframework.components.SLog;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.gsbleframework.services.GSBleService;
import com.zensavo.gsbleframework.services.GSServiceCommand;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Callback on services for Appliance
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GSApplianceBleServiceCallback extends GSBleServiceCallback {

    // CONSTANTS *******************************************************************************************************

    /**
     * Maximum number of connection attempts before Throwing an error
     */
    protected final int MAX_CONNECTION_RETRY = 2;

    /**
     * Time to wait before writing the pass key once the characteristics are retrieved
     */
    protected final int PASSKEY_DELAY = 1500;

    /**
     * Time to wait before enabling the notifications once bonded
     */
    protected final int BONDED_DELAY = 500;

    // VARIABLES *******************************************************************************************************

    /**
     * Access code used to unlock the MID
     */
    protected String mAccessCode = null;

    /**
     * Appliance service UUID
     */
    protected UUID mApplianceServiceUuid = null;

    /**
     * Read characteristic UUID
     */
    protected UUID mReadCharacteristicUuid = null;

    /**
     * Write characteristic UUID
     */
    protected UUID mWriteCharacteristicUuid = null;

    /**
     * Access code UUID
     */
    protected UUID mAccessCharacteristicUuid = null;

    /**
     * Callback for the gatt
     */
    protected BluetoothGattCallback mGattCallback = null;

    /**
     * Handler for the recovery prodecure
     */
    protected Handler mRecoHandler = null;

    /**
     * Handler for sending the pass key
     */
    protected Handler mPassKeyHandler;

    /**
     * Handler for enabling the notifications
     */
    protected Handler mNotificationHandler;

    /**
     * Boolean telling us if the transfer is unlocked
     */
    protected boolean mIsTransferServiceUnlocked = false;

    /**
     * Number of connection attempts
     */
    protected int mConnectionAttempts = 0;

    /**
     * Boolean to know if we're waiting for the notification subscription to be over
     */
    protected boolean mIsWaitingForNotification = false;

    /**
     * BluetoothGattCharacteristic for read
     */
    protected BluetoothGattCharacteristic mBTReadCharacteristic = null;

    /**
     * BluetoothGattCharacteristic for write
     */
    protected BluetoothGattCharacteristic mBTWriteCharacteristic = null;

    /**
     * BluetoothGattCharacteristic for access code
     */
    protected BluetoothGattCharacteristic mBTAccessCharacteristic = null;

    /**
     * Boolean telling if the connection keeps failing
     */
    protected boolean mConnectionKeepsFailing = false;

    /**
     * GS Appliance BLE Service Callback constructor
     *
     * @param service   GSBleService to be used
     * @param appliance GSBleAppliance attached to the callback
     */
    public GSApplianceBleServiceCallback(WeakReference<GSBleService> service, GSBleAppliance appliance) {
        super(service, appliance);

        // The five protocol values are copied once here, so a protocol object swapped on the
        // appliance later is not seen until a new callback instance is built.
        mAccessCode = appliance.getBleProtocol().getAccessCode();
        mApplianceServiceUuid = appliance.getBleProtocol().getApplianceServiceUuid();
        mReadCharacteristicUuid = appliance.getBleProtocol().getReadCharacteristicUuid();
        mWriteCharacteristicUuid = appliance.getBleProtocol().getWriteCharacteristicUuid();
        mAccessCharacteristicUuid = appliance.getBleProtocol().getAccessCharacteristicUuid();
    }

    @Override
    public void onResetCb() {
        // Returns this callback to an idle, not-ready state; the bond state and transfer progress
        // are written through to the appliance object rather than kept here.
        super.onResetCb();
        SLog.ble("GSApplianceBleServiceCallback : onResetCb()");
        mIsTransferServiceUnlocked = false;
        mConnectionAttempts = 0;
        // -1 is the value getBondState also reports when there is no appliance, and none of the
        // BluetoothDevice BOND_ constants use it.
        setBondState(-1);
        mGattCallback = null;
        // Pending messages must be removed before the handler is dropped: a runnable already
        // posted would still run on the looper even after the field is nulled, and would then act
        // on a reset or newer connection.
        if (mRecoHandler != null) {
            mRecoHandler.removeCallbacksAndMessages(null);
        }
        mRecoHandler = null;

        if (mNotificationHandler != null) {
            mNotificationHandler.removeCallbacksAndMessages(null);
        }
        mNotificationHandler = null;

        if (mPassKeyHandler != null) {
            mPassKeyHandler.removeCallbacksAndMessages(null);
        }
        mPassKeyHandler = null;

        setIsConnecting(false);
        // Besides clearing the frame list and flags, this sets the appliance's progress to -10.
        resetLargeTransferVar();

        mBTReadCharacteristic = null;
        mBTWriteCharacteristic = null;
        mBTAccessCharacteristic = null;

        mIsWaitingForNotification = false;
        mConnectionKeepsFailing = false;

        setIsReady(false);
    }

    @Override
    public boolean onDeviceFoundCb(BluetoothDevice device, int rssi, byte[] scanRecord) {

        // Returns true at the first advertised UUID that equals the appliance service UUID
        // (compared case-insensitively as strings) and passes every filter; false when the record
        // carries no such UUID or each match is filtered out.
        for (UUID uuid : GSBleUtils.parseUUIDs(scanRecord)) {
            if (uuid != null && uuid.toString().equalsIgnoreCase(mApplianceServiceUuid.toString())) {

                // A match is rejected if the MAC filter is on and the address differs, if the RSSI
                // filter is on and rssi is below mMaxRssiAllowed (e.g. limit -80, rssi -85 is
                // rejected), or if the appliance lock is on and a non-empty known address differs
                // from this device's.
                if ((mMacFilterEnabled && !device.getAddress().equalsIgnoreCase(mMacFilterAddress))
                        || (mRssiFilterEnabled && rssi < mMaxRssiAllowed) ||
                        (mApplianceLock
                                && !getAddress().equals("")
                                && !device.getAddress().equals(getAddress()))) {

                    if (mBleAppliance.getDevice() != null) {
                        SLog.ble("GSApplianceBleServiceCallback : Appliance seen but not the one we're looking for (" +
                                getAddress() + "); found : HW Address: " + device.getAddress() + " rssi = "
                                + rssi + " isConnecting = " + isConnecting());
                    } else {
                        SLog.ble("GSApplianceBleServiceCallback : Appliance seen but not the one we're looking for" +
                                " found : HW Address: " + device.getAddress() + " rssi = " + rssi
                                + " isConnecting = " + isConnecting());
                    }
                    // The loop carries on with the record's other UUIDs, but they face the same
                    // device, rssi and filters, so another match only repeats this log.
                    continue;
                }
                SLog.ble("GSApplianceBleServiceCallback : Device matching Appliance service discovered. HW Address: "
                        + device.getAddress());
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInitServiceCb(WeakReference<GSBleService> service) {
        // Replaces the weak service reference used by every later callback.
        mBleService = service;
    }

    @Override
    public void onDeviceConnectedCb(BluetoothGatt gatt) {
        SLog.ble("GSApplianceBleServiceCallback : onDeviceConnectedCb" + getAddress());
        SLog.ble("GSApplianceBleServiceCallback : Starting discovering services " + getAddress());
        // We start discovering services when we are connected.
        gatt.discoverServices();

        // The connecting flag stays set until onDeviceReadyCb clears it, or until a disconnect or
        // a given-up retry does.
        setIsConnecting(true);
    }

    @Override
    public void onDeviceReadyCb() {
        // Reached only from a successful notification subscription, so it clears the failure flag
        // and retry counter, letting the next drop start with a full retry budget and auto-scan
        // allowed again.
        setIsConnecting(false);
        mConnectionKeepsFailing = false;
        mConnectionAttempts = 0;
        // Setting 5532 is what turns the ready flag on in setConnectionState.
        setConnectionState(5532, true);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onServicesDiscoveredCb(BluetoothGatt gatt, int status) {
        // A failed discovery only logs; no retry or disconnect is started from here.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            getApplianceService(gatt);
        } else {
            SLog.e("# BLE # GSApplianceBleServiceCallback : onServicesDiscoveredCb could not be discovered !");
        }
    }

    @Override
    public void onCharacteristicWriteCb(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        // With the service gone the whole callback is skipped, including the step to the next
        // frame of a large transfer.
        if (null != mBleService.get()) {
            GSServiceCommand command = mBleService.get().getProcessingGattCommand();

            if (null != command) {
                SLog.ble("GSApplianceBleServiceCallback : onCharacteristicWriteCb status = " + status +
                        " request = " + command.getRequestId());
            }

            // During a large transfer every write callback drives the frame loop instead of the
            // normal command handling below.
            if (mIsSendingLargeFrame) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    SLog.ble("GSApplianceBleServiceCallback : Write SUCCESS");
                    if (mIsSendingLargeFrame) { // Little check in case we received a cancel
                        // The index only moves after the stack confirms the write, so exactly one
                        // frame is in flight at a time.
                        mLastPartSent++;
                        // CALLS FOR NEXT FRAME
                        writeLargeDataToCharacteristic(characteristic, null, true);
                    }
                } else {
                    SLog.ble("GSApplianceBleServiceCallback : Write FAILED");
                    mLargeTransferFailed = true;
                    // Passing false makes writeLargeDataToCharacteristic take its failure branch,
                    // which resets the transfer and reports a running type 20 command as failed.
                    writeLargeDataToCharacteristic(characteristic, null, false);
                }
            } else {
                boolean status_bool = true;

                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // actionOnWrite only acts on the first successful access-code write; other
                    // writes just fall through to the command reporting.
                    actionOnWrite(gatt, characteristic);
                } else {
                    // A failed write on the access characteristic restarts the whole connection
                    // through the service; failed writes on other characteristics only mark the
                    // command as failed.
                    if (characteristic.getUuid().equals(mAccessCharacteristicUuid)) {

                        // The write operation failed, this is a critical failure
                        // We retry the full connection
                        SLog.ble("GSApplianceBleServiceCallback : ERROR writing passkey failed, " +
                                "attempting to reconnect...");
                        mBleService.get().connectDevice(this);
                    }

                    status_bool = false;
                }

                // Only type 10 commands are completed here; type 20 commands are completed inside
                // writeLargeDataToCharacteristic when the frame loop ends.
                if (null != command && command.getType() == 10) {
                    mBleService.get().broadcastGattCommandState(mBleAppliance, command, status_bool);
                    mBleService.get().nextToQueue();
                }
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public byte[] onCharacteristicChangedCb(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // The raw value is returned unchanged; the GATT callback passes it to the service's
        // distributeFrame.
        return characteristic.getValue();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public byte[] onCharacteristicReadCb(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // The value is returned whatever the status, and the GATT callback distributes it even
        // after a failed read.
        byte[] value = characteristic.getValue();

        if (null != mBleService.get()) {
            boolean status_bool = (status == BluetoothGatt.GATT_SUCCESS);
            GSServiceCommand command = mBleService.get().getProcessingGattCommand();

            // Only a running type 70 command is reported and the queue advanced; reads from other
            // commands are not reported here.
            if (null != command && command.getType() == 70) {
                SLog.ble("GSApplianceBleServiceCallback : onCharacteristicReadCb state = " + status_bool);

                mBleService.get().broadcastGattCommandState(mBleAppliance, command, status_bool);
                mBleService.get().nextToQueue();
            }
        }

        return value;
    }

    @Override
    public int onBondStateChangedCb(int bondState) {

        // The branches compare the stored previous bond state with the new one, e.g. stored
        // BOND_BONDING and new BOND_BONDED starts the notification enable, while stored
        // BOND_BONDING and new BOND_NONE reports pairing failure with code 88300 and clears the
        // pin code.
        if (null != mBleService.get()) {
            SLog.ble("GSApplianceBleServiceCallback : onBondStateChangedCb bondState = " + bondState + " & mBondState" +
                    " = " +
                    getBondState());

            if (getBondState() == BluetoothDevice.BOND_BONDING && bondState == BluetoothDevice.BOND_BONDED) {
                // Wait a little before enabling the notifications
                SLog.ble("GSApplianceBleServiceCallback : Callback Paired.");
                // A new handler on the main looper runs enableNotification after BONDED_DELAY (500
                // ms).
                mNotificationHandler = new Handler(mBleService.get().getMainLooper());

                Runnable notificationRunnable = new Runnable() {
                    public void run() {
                        // mBtGatt is read when the runnable runs, not when it is posted.
                        enableNotification(mBtGatt);
                    }
                };
                mNotificationHandler.postDelayed(notificationRunnable, BONDED_DELAY);
            }

            if (getBondState() == BluetoothDevice.BOND_BONDING && bondState == BluetoothDevice.BOND_NONE) {
                SLog.e("# BLE # GSApplianceBleServiceCallback : Pairing failed.");
                mBleService.get().broadcastStatusError(mBleAppliance, mConnectionState, 88300,
                        "onBondStateChangedCb");
                mBleAppliance.setPinCode(null);
            }
        } else {
            SLog.e("# BLE # GSApplianceBleServiceCallback : onBondStateChangedCb GSBleService IS NULL !");
        }
        // The stored state is updated last so the comparisons above see the old value; it is
        // stored even when the service is gone, and the return value comes back through the
        // appliance (-1 without one).
        setBondState(bondState);

        return getBondState();
    }

    @Override
    public void onDisconnectDeviceCb(boolean allowAutoScan) {

        // With the service or appliance gone, nothing is torn down and only an error is logged.
        if (null != mBleService.get() && null != mBleAppliance) {
            if (mBtGatt != null) {
                if (mBleAppliance.getDevice() != null) {
                    SLog.ble("GSApplianceBleServiceCallback : onDisconnectDeviceCb() " +
                            mBleAppliance.getDevice().getAddress());
                }
                // Notifications are turned off before the link is dropped; if the read
                // characteristic was never found, disableNotification only broadcasts state 0 and
                // returns.
                disableNotification(mBtGatt);
                mBtGatt.disconnect();
                // mBtGatt is closed but not nulled here; connectGatt replaces it on the next
                // connection.
                mBtGatt.close();
            }

            setIsConnecting(false);
            // State 0 is broadcast only if the appliance is not already at 0, so a repeated
            // disconnect does not send a duplicate update.
            if (mBleAppliance.getBleState() != 0) {
                setConnectionState(0, allowAutoScan);
            }

            // Auto-scan needs the caller's permission, the appliance's own setting and a clear
            // mConnectionKeepsFailing; notifyConnectionError sets that flag before calling here,
            // so a given-up connection does not start a scan.
            if (allowAutoScan && mBleAppliance != null && mBleAppliance.isAutoScanOnDisconnect()
                    && !mConnectionKeepsFailing) {
                GSBleManager.getInstance().scan();
            }

        } else {
            SLog.ble("GSApplianceBleServiceCallback : ERROR onDisconnectDeviceCb() device doesn't match!");
        }
    }

    @Override
    public void onServiceStopCb() {
        SLog.ble("GSApplianceBleServiceCallback : onServiceStopCb() called");
        // A service stop is handled as a normal disconnect with auto-scan allowed.
        onDisconnectDeviceCb(true);
    }

    @Override
    public void destroy() {
        SLog.ble("GSApplianceBleServiceCallback : destroy() called");
        // The order matters: setConnectionState and onResetCb's bond and progress writes need a
        // non-null appliance, so the appliance is only dropped at the end; the disconnect here may
        // still start a scan.
        onDisconnectDeviceCb(true);
        setConnectionState(87600, true);
        onResetCb();
        mBleAppliance = null;
    }

    @Override
    public BluetoothGatt connectGatt(boolean autoConnect) {
        if (null != mBleService.get() && null != mBleAppliance) {
            // A fresh GATT callback is built on every connect, and state 1 is broadcast before
            // connectGatt is called, so listeners see connecting at once.
            setIsConnecting(true);
            setConnectionState(1, true);
            mGattCallback = initGattCallback();
            SLog.ble("GSApplianceBleServiceCallback : connectGatt() connecting...");
            // autoConnect goes straight to BluetoothDevice.connectGatt; the returned gatt replaces
            // mBtGatt.
            mBtGatt = mBleAppliance.getDevice().connectGatt(mBleService.get(), autoConnect, mGattCallback);
            return mBtGatt;
        } else {
            SLog.e("# BLE # GSApplianceBleServiceCallback : connectGatt mBleService IS NULL");
        }
        // Null is returned when the service or appliance is gone and no connection is attempted.
        return null;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void writeLargeDataToCharacteristic(BluetoothGattCharacteristic characteristic,
                                               ArrayList<String> hexArray,
                                               boolean previousFrameWriteStatus) {

        // Check if a previous call to this method failed
        if (!mBleAppliance.isReady() || (null == mBleService.get()) || !previousFrameWriteStatus) {
            // The write-failure paths call with previousFrameWriteStatus false and a null list, so
            // this flag sends them into the failure branch below without a reset in between.
            mCancelTransfer = true;
        }

        // Prepare frames
        if (!mIsSendingLargeFrame && hexArray != null) {
            // Only a new transfer, with no transfer running and a frame list given, resets and
            // rebuilds the frames; calls with a null list continue the current transfer, and a
            // list passed while a transfer is running is ignored.
            resetLargeTransferVar();

            mLargeFrames = new ArrayList<>();
            for (String strPart : hexArray) {
                // Each hex string becomes exactly one frame, so the caller decides the frame
                // boundaries.
                byte[] part = ByteUtils.hexStringToByteArray(strPart);

                // Every frame must fit in 20 bytes. An oversize frame stops the preparation and
                // cancels the transfer, so nothing is sent and the command is reported as failed.
                if (part.length > 20) {
                    SLog.ble("GSApplianceBleServiceCallback : BLE frame " + part.toString() + " is TOO LARGE !");
                    mCancelTransfer = true;
                    break;
                }

                mLargeFrames.add(part);
            }

            // Set even when an oversize frame cancelled preparation; the failure branch's reset
            // clears it again.
            mIsSendingLargeFrame = true;
        }

        // Send next frame
        if (mIsSendingLargeFrame && !mLargeTransferFailed && !mCancelTransfer && !mLargeFrames.isEmpty() && characteristic != null) {

            // Trace with 3 frames: the first call writes frame 0; each write callback increments
            // mLastPartSent and re-enters, writing frames 1 and 2; after the third acknowledgement
            // mLastPartSent is 3, equal to the size, so the completion branch runs.
            if (mLastPartSent < mLargeFrames.size()) {
                // Write next frame to com
                byte[] strByte = mLargeFrames.get(mLastPartSent);

                // The characteristic in use is kept in the inherited field until the transfer is
                // reset.
                mBTCharacCurrentlyUsed = characteristic;
                mBTCharacCurrentlyUsed.setValue(strByte);
                // A false return means the stack did not accept the request, so no write callback
                // will come; the failure is handled at once by re-entering with false.
                boolean writeAttempt = mBtGatt.writeCharacteristic(mBTCharacCurrentlyUsed);
                SLog.ble("GSApplianceBleServiceCallback : Written : " + ByteUtils.convertByteToHex(strByte) + " status = " + writeAttempt + " to " + mBTCharacCurrentlyUsed.getUuid());
                if (!writeAttempt) {
                    mLargeTransferFailed = true;
                    writeLargeDataToCharacteristic(characteristic, null, false);
                    return;
                }

                // Progress counts frames sent before this one: with 3 frames it is 0, then
                // (int)(1/3*100)=33, then 66, and the completion branch reports 100.
                mBleAppliance.setBleProgress((int) ((float) mLastPartSent / (float) (mLargeFrames.size()) * 100));
                mBleService.get().broadcastDeviceUpdate(mBleAppliance, mBleAppliance.getBleState(), null, mBleAppliance.getBleProgress(), mRssi);

            } else { // Transfer is over
                // Reached on the write callback that acknowledges the last frame.
                SLog.ble("GSApplianceBleServiceCallback : Large transfer is over.");

                mBleAppliance.setBleProgress(100);
                mBleService.get().broadcastDeviceUpdate(mBleAppliance, mBleAppliance.getBleState(), null, mBleAppliance.getBleProgress(), mRssi);

                // The reset runs after the 100 broadcast and sets the appliance's progress back to
                // -10.
                resetLargeTransferVar();

                GSServiceCommand command = mBleService.get().getProcessingGattCommand();

                if (null != command && command.getType() == 20) {
                    mBleService.get().broadcastGattCommandState(mBleAppliance, command, true);
                    mBleService.get().nextToQueue();
                }
            }

        } else { // Transfer failed or was canceled
            // Also reached when the frame list is empty or no characteristic was given, not only
            // on failure or cancel; the update broadcasts progress -1.
            resetLargeTransferVar();

            SLog.ble("GSApplianceBleServiceCallback : Large transfer is either failed or cancelled.");
            mBleService.get().broadcastDeviceUpdate(mBleAppliance, mConnectionState, null, -1, mRssi);

            GSServiceCommand command = mBleService.get().getProcessingGattCommand();

            // Only a running type 20 command is completed as failed before the queue moves on.
            if (null != command && command.getType() == 20) {
                mBleService.get().broadcastGattCommandState(mBleAppliance, mBleService.get().getProcessingGattCommand
                        (), false);
                mBleService.get().nextToQueue();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void actionOnWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Acts only on the first successful access-code write while the transfer is locked; later
        // writes to other characteristics do nothing here.
        if (!mIsTransferServiceUnlocked && null != mBleService.get()
                && characteristic.getUuid().equals(mAccessCharacteristicUuid)) {
            // Wrote access code OK

            SLog.ble("GSApplianceBleServiceCallback : Pairing code successfully sent. mBondState = " + getBondState());
            // Unlocking needs both the write characteristic and a completed bond; if bonding is
            // still under way, the retry check scheduled by onConnectionFailed finds nothing to do
            // once onBondStateChangedCb has enabled notifications.
            if (mBTWriteCharacteristic != null && getBondState() == BluetoothDevice.BOND_BONDED) {
                mIsTransferServiceUnlocked = true;

                enableNotification(gatt);
            } else {
                // Not bonded or write characteristic missing: retry
                onConnectionFailed(gatt);
            }
        }
    }

    /**
     * Retries the connection procedure, or notifies a connection error once the retry limit is reached.
     *
     * @param gatt Gatt used to connect
     */
    protected void onConnectionFailed(final BluetoothGatt gatt) {

        // The null write characteristic is only logged here; the retry check below looks at it
        // again when it runs.
        if (mBTWriteCharacteristic == null) {
            SLog.ble("GSApplianceBleServiceCallback : ERROR mBTWriteCharacteristic IS NULL.");
        }

        // With MAX_CONNECTION_RETRY at 2, the first and second failures each schedule a delayed
        // check (attempts 0 to 1, then 1 to 2), and a third failure reports the error at once; the
        // counter is cleared by onDeviceReadyCb, onResetCb and notifyConnectionError.
        if (mConnectionAttempts < MAX_CONNECTION_RETRY) {
            mConnectionAttempts++;
            // The check runs on the service's main looper; enableNotification removes it once the
            // descriptor write has been accepted.
            mRecoHandler = new Handler(mBleService.get().getMainLooper());
            Runnable recoRunnable = new Runnable() {
                public void run() {

                    // Conditions are read again when the check runs, so if the write
                    // characteristic exists, bonding has completed and no notification is awaited,
                    // the retry does nothing.
                    if ((null != mBleService.get()) && mBleAppliance != null && (mBTWriteCharacteristic == null
                            || getBondState
                            () != BluetoothDevice
                            .BOND_BONDED || mIsWaitingForNotification)) {

                        SLog.ble("GSApplianceBleServiceCallback : ERROR Connection retry number " +
                                mConnectionAttempts);

                        mIsWaitingForNotification = false;

                        // State 2 is BluetoothProfile.STATE_CONNECTED as stored from
                        // onConnectionStateChange; while still connected the characteristic lookup
                        // is redone, which schedules a new passkey write.
                        if (mConnectionState == 2) {
                            getApplianceCharacteristics(gatt.getService(mApplianceServiceUuid));
                        } else {
                            setIsConnecting(false);
                            // Otherwise connecting stops, and an error is reported unless the
                            // device has reached the ready state 5532 in the meantime.
                            if (mConnectionState != 5532) {
                                notifyConnectionError();
                            }
                        }
                    }
                }
            };

            // The delay comes from the bonding_timeout integer resource.
            mRecoHandler.postDelayed(recoRunnable, mBleService.get().getResources().getInteger(R.integer
                    .bonding_timeout));
        } else {
            notifyConnectionError();
        }
    }

    /**
     * Notify a connection error and disconnect
     */
    protected void notifyConnectionError() {
        SLog.ble("GSApplianceBleServiceCallback : ERROR number of connection retry has exceeded the limit." +
                " Value : " + mConnectionAttempts + " \n You should check if your MID is not half paired " +
                "otherwise reboot it.");
        // Error 88400 is broadcast before the disconnect, and the keeps-failing flag set next
        // stops onDisconnectDeviceCb from starting a new scan; the flag stays set until
        // onDeviceReadyCb or onResetCb.
        mBleService.get().broadcastStatusError(getBleAppliance(), getConnectionState(), 88400, "onConnectionFailed");
        mConnectionKeepsFailing = true;
        onDisconnectDeviceCb(true);
        // The counter is cleared after the disconnect, so a later connectDevice starts with a full
        // retry budget.
        mConnectionAttempts = 0;
    }

    /**
     * This method is used to activate the notifications on the Gatt
     *
     * @param gatt gatt on which to activate the notification
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void enableNotification(@NonNull BluetoothGatt gatt) {
        SLog.ble("GSApplianceBleServiceCallback : Enabling notification for " + getAddress());

        // Enabling takes two steps: the local setCharacteristicNotification and then a write of
        // the client configuration descriptor, whose result arrives in onDescriptorWrite.
        if (mBTReadCharacteristic == null) {
            SLog.ble("GSApplianceBleServiceCallback : ERROR mBTReadCharacteristic IS NULL !");
            // A missing characteristic or gatt broadcasts state 0 but does not disconnect or
            // schedule a retry.
            setConnectionState(0, true);
            return;
        }

        if (gatt == null) {
            SLog.ble("GSApplianceBleServiceCallback : ERROR mBTGatt IS NULL !");
            setConnectionState(0, true);
            return;
        }

        boolean status = gatt.setCharacteristicNotification(mBTReadCharacteristic, true);
        // A local failure returns without changing state; only a retry check already pending can
        // move the connection on.
        if (!status) {
            SLog.ble("GSApplianceBleServiceCallback : Enabling notification failed!");
            return;
        }

        // 0x2902 org.bluetooth.descriptor.gatt.client_characteristic_configuration.xml
        BluetoothGattDescriptor descriptor = mBTReadCharacteristic.getDescriptor(CHAR_CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            status = gatt.writeDescriptor(descriptor);
            if (status) {
                SLog.ble("GSApplianceBleServiceCallback : Notification enabled for " + getAddress());
                // Once the descriptor write has been accepted, a pending retry check is dropped so
                // it cannot restart the lookup while the subscription completes.
                if (mRecoHandler != null) {
                    mRecoHandler.removeCallbacksAndMessages(null);
                }
                // onDescriptorWrite treats a success as the end of connection setup only while
                // this flag is set.
                mIsWaitingForNotification = true;
            } else {
                SLog.ble("GSApplianceBleServiceCallback : ERROR mBTGatt.writeDescriptor(descriptor) = false, " +
                        "notification couldn't be enabled.");
            }
        } else {
            SLog.ble("GSApplianceBleServiceCallback : Could not get descriptor for characteristic! " +
                    "Notification are not enabled.");
        }
    }

    /**
     * This method is used to disable the notifications on the Gatt
     *
     * @param gatt gatt on which to disable the notification
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void disableNotification(BluetoothGatt gatt) {
        SLog.ble("GSApplianceBleServiceCallback : Disabling notification for mBTReadCharacteristic");

        // Both null checks broadcast state 0 before returning, just like enableNotification.
        if (mBTReadCharacteristic == null) {
            SLog.ble("GSApplianceBleServiceCallback : ERROR mBTReadCharacteristic IS NULL !");
            setConnectionState(0, true);
            return;
        }

        if (gatt == null) {
            SLog.ble("GSApplianceBleServiceCallback : ERROR mBTGatt IS NULL !");
            setConnectionState(0, true);
            return;
        }

        boolean status = gatt.setCharacteristicNotification(mBTReadCharacteristic, false);
        if (!status) {
            SLog.ble("GSApplianceBleServiceCallback : Disabling notification failed!");
            return;
        }

        // 0x2902 org.bluetooth.descriptor.gatt.client_characteristic_configuration.xml
        BluetoothGattDescriptor descriptor = mBTReadCharacteristic.getDescriptor(CHAR_CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // The write result is not checked; onDisconnectDeviceCb disconnects and closes the
            // gatt right after calling this.
            gatt.writeDescriptor(descriptor);
            // The transfer is locked again only when the descriptor was found, so the next
            // access-code write goes through actionOnWrite again.
            mIsTransferServiceUnlocked = false;
            SLog.ble("GSApplianceBleServiceCallback : Notification disabled");
        } else {
            SLog.ble("GSApplianceBleServiceCallback : Could not get descriptor for characteristic! " +
                    "Notification could be still enabled.");
        }
    }

    /**
     * Initialize the GattCallback for Appliance
     *
     * @return new BluetoothGattCallback
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public BluetoothGattCallback initGattCallback() {
        // Each method except onDescriptorWrite does nothing when the service is gone, and most
        // pass the raw GATT status to broadcastStatusError, even on success.
        BluetoothGattCallback callback = new BluetoothGattCallback() {

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (null != mBleService.get()) {
                    mBleService.get().broadcastStatusError(mBleAppliance, mConnectionState, status,
                            "onConnectionStateChange");

                    String address = getAddress();
                    SLog.ble("GSApplianceBleServiceCallback : onConnectionStateChange " + newState +
                            " for " + address);

                    // The switch reads mConnectionState rather than newState; setConnectionState
                    // stores it only while the service and appliance exist, so without an
                    // appliance the previous state is switched on.
                    setConnectionState(newState, true);

                    switch (mConnectionState) {
                        case BluetoothProfile.STATE_DISCONNECTED:
                            SLog.ble("GSApplianceBleServiceCallback : Device disconnected " + address);
                            // A transfer still running when the link drops is marked cancelled
                            // before the disconnect cleanup and reset.
                            if (mIsSendingLargeFrame) {
                                mCancelTransfer = true;
                            }
                            onDisconnectDeviceCb(true);
                            resetLargeTransferVar();
                            setIsConnecting(false);
                            break;
                        case BluetoothProfile.STATE_CONNECTING:
                            SLog.ble("GSApplianceBleServiceCallback : Device connecting " + address);
                            setIsConnecting(true);
                            break;
                        case BluetoothProfile.STATE_CONNECTED:
                            // Only a connected state starts service discovery, via
                            // onDeviceConnectedCb.
                            onDeviceConnectedCb(gatt);
                            break;
                        case BluetoothProfile.STATE_DISCONNECTING:
                            SLog.ble("GSApplianceBleServiceCallback : Device disconnecting " + address);
                            // Commands still queued in the service are dropped while the link goes
                            // down.
                            mBleService.get().clearGattQueue();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onServicesDiscovered(android.bluetooth.BluetoothGatt gatt, int status) {
                if (null != mBleService.get()) {
                    mBleService.get().broadcastStatusError(mBleAppliance, mConnectionState, status,
                            "onServicesDiscovered");

                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        SLog.ble("GSApplianceBleServiceCallback : Services discovered");
                    } else {
                        SLog.ble("GSApplianceBleServiceCallback : Unable to discover services");
                    }
                    onServicesDiscoveredCb(gatt, status);
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                if (null != mBleService.get()) {
                    // Each notification value is handed to the service's distributeFrame for this
                    // appliance.
                    byte[] response = onCharacteristicChangedCb(gatt, characteristic);
                    SLog.ble("GSApplianceBleServiceCallback : onCharacteristicChangedCb called");
                    mBleService.get().distributeFrame(mBleAppliance, response);
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int
                    statut) {
                if (null != mBleService.get()) {
                    mBleService.get().broadcastStatusError(mBleAppliance, mConnectionState, statut,
                            "onCharacteristicRead");

                    // The read value is distributed even when the status is a failure.
                    byte[] response = onCharacteristicReadCb(gatt, characteristic, statut);
                    SLog.ble("GSApplianceBleServiceCallback : onCharacteristicReadCb called " + response);
                    mBleService.get().distributeFrame(mBleAppliance, response);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int
                    statut) {
                if (null != mBleService.get()) {
                    mBleService.get().broadcastStatusError(mBleAppliance, mConnectionState, statut,
                            "onCharacteristicWrite");

                    // The service null check here is repeated inside onCharacteristicWriteCb.
                    onCharacteristicWriteCb(gatt, characteristic, statut);
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                // 0x2902 org.bluetooth.descriptor.gatt.client_characteristic_configuration.xml
                super.onDescriptorWrite(gatt, descriptor, status);

                // Only a successful write while a subscription is awaited completes setup; a
                // failed write, or one arriving when no subscription is awaited, goes to
                // onConnectionFailed.
                if (status == BluetoothGatt.GATT_SUCCESS && mIsWaitingForNotification) {
                    mIsWaitingForNotification = false;
                    // 5531 is broadcast first, then onDeviceReadyCb broadcasts 5532 and sets
                    // ready, so listeners get two updates in a row.
                    setConnectionState(5531, true);
                    onDeviceReadyCb();

                } else {
                    SLog.e("# BLE # GSApplianceBleServiceCallback : onDescriptorWrite Notification " +
                            "subscription failed !");
                    // Retry the connection procedure
                    onConnectionFailed(mBtGatt);
                }
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                if (null != mBleService.get()) {
                    mBleService.get().broadcastStatusError(mBleAppliance, mConnectionState, status,
                            "onReadRemoteRssi");
                }
                // mRssi is stored whether or not the service exists and is sent with later device
                // updates.
                mRssi = rssi;
            }
        };

        return callback;
    }

    /**
     * Get the appliance service using the uuid
     *
     * @param gatt Gatt to get the service from
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void getApplianceService(BluetoothGatt gatt) {
        SLog.ble("GSApplianceBleServiceCallback : Getting Appliance Transfer Service");
        // A missing appliance service only logs; no retry or disconnect follows.
        BluetoothGattService gattService = gatt.getService(mApplianceServiceUuid);

        if (gattService == null) {
            SLog.ble("GSApplianceBleServiceCallback : Could not get Appliance Transfer Service");
        } else {
            SLog.ble("GSApplianceBleServiceCallback : Appliance Transfer Service successfully retrieved");
            // We get the characteristics once the service has been discovered
            getApplianceCharacteristics(gattService);
        }
    }

    /**
     * Get characteristic for this Gatt's service
     *
     * @param gattService Gatt's service to get characteristics from
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void getApplianceCharacteristics(BluetoothGattService gattService) {
        SLog.ble("GSApplianceBleServiceCallback : Getting Appliance characteristics");
        // Without the service the device is disconnected, since neither the handlers nor the
        // writes below can work.
        if (null == mBleService.get()) {
            SLog.ble("GSApplianceBleServiceCallback : ERROR mBleService IS NULL, aborting...");
            onDisconnectDeviceCb(true);
            return;
        }

        if (gattService != null) {
            // Any of these lookups may return null; the passkey write is still scheduled, and
            // writePassKey disconnects if the access characteristic is missing.
            mBTAccessCharacteristic = gattService.getCharacteristic(mAccessCharacteristicUuid);
            mBTWriteCharacteristic = gattService.getCharacteristic(mWriteCharacteristicUuid);
            mBTReadCharacteristic = gattService.getCharacteristic(mReadCharacteristicUuid);

            // A new handler is made on each call, including calls from the retry check, and
            // writePassKey runs after PASSKEY_DELAY (1500 ms).
            mPassKeyHandler = new Handler(mBleService.get().getMainLooper());

            Runnable passKeyRunnable = new Runnable() {
                public void run() {
                    writePassKey();
                }
            };

            mPassKeyHandler.postDelayed(passKeyRunnable, PASSKEY_DELAY);
        } else {
            SLog.ble("GSApplianceBleServiceCallback : ERROR gattService IS NULL, aborting...");
            onDisconnectDeviceCb(true);
        }

        // This check runs after scheduling and only logs; a missing write characteristic makes
        // actionOnWrite go to onConnectionFailed later.
        if (mBTReadCharacteristic == null || mBTWriteCharacteristic == null) {
            SLog.e("GSApplianceBleServiceCallback : Could not find Appliance Receive/Transfer Characteristic.");
        }
    }

    /**
     * Send PassKey to MID
     */
    protected void writePassKey() {
        SLog.ble("GSApplianceBleServiceCallback : Writing access code...");

        if (mBleService.get() != null && mBTAccessCharacteristic != null) {
            // The transfer is locked before writing, so the successful write callback lets
            // actionOnWrite unlock it and enable notifications.
            mIsTransferServiceUnlocked = false;
            // The write goes through the service, and its result returns through
            // onCharacteristicWriteCb.
            mBleService.get().writeDataToCharacteristic(this, mBTAccessCharacteristic, mAccessCode);
        } else {
            // Also reached when the service exists but the access characteristic was not found,
            // and both cases disconnect.
            SLog.ble("GSApplianceBleServiceCallback : mBleService IS NULL");
            onDisconnectDeviceCb(true);
        }
    }

    @Override
    public BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        // Maps the three configured UUIDs to the characteristics found by
        // getApplianceCharacteristics; null for any other UUID or before discovery.
        if (uuid.equals(mAccessCharacteristicUuid)) {
            return mBTAccessCharacteristic;
        } else if (uuid.equals(mReadCharacteristicUuid)) {
            return mBTReadCharacteristic;
        } else if (uuid.equals(mWriteCharacteristicUuid)) {
            return mBTWriteCharacteristic;
        }
        return null;
    }

    @Override
    public void setConnectionState(int connectionState, boolean broadcast) {
        // With broadcast false, or without a service or appliance, nothing happens and the state
        // is not even stored.
        if (null != mBleService.get() && null != mBleAppliance && broadcast) {

            mConnectionState = connectionState;

            // Ready is set by 5532, kept for 1 and 2 (BluetoothProfile connecting and connected),
            // and cleared for any other state, e.g. 0 on disconnect or 5531 just before ready.
            if (mConnectionState == 5532) {
                setIsReady(true);
            } else if (mConnectionState != 1 && mConnectionState != 2) {
                // The ready flag is kept while connecting or connected
                setIsReady(false);
            }

            SLog.w("# BLE # GSApplianceBleServiceCallback : " + getAddress() + " setConnectionState "
                    + GSBleConstants.bleStateToString(connectionState) + " notify " + broadcast);
            // Progress -10 goes with every state broadcast, the same value resetLargeTransferVar
            // sets.
            mBleService.get().broadcastDeviceUpdate(mBleAppliance, mConnectionState, null, -10, mRssi);
        }
    }

    /**
     * This method resets all the variables used for the large transfer
     */
    public void resetLargeTransferVar() {
        SLog.ble("GSApplianceBleServiceCallback : resetLargeTransferVar()");
        mCancelTransfer = false;
        // The frame list is cleared in place rather than replaced; a new list is only made when a
        // transfer is prepared.
        if (mLargeFrames != null) {
            mLargeFrames.clear();
        }
        mLastPartSent = 0;
        mIsSendingLargeFrame = false;
        mBTCharacCurrentlyUsed = null;
        mLargeTransferFailed = false;
        setTransferProgress(-10);
    }

    /**
     * Set transfer progression
     *
     * @param progress progression
     */
    public void setTransferProgress(int progress) {
        // Silently ignored when the appliance is gone.
        if (mBleAppliance != null) {
            mBleAppliance.setBleProgress(progress);
        }
    }

    public int getBondState() {
        // The bond state is kept on the appliance object, not in this callback.
        return (mBleAppliance != null) ? mBleAppliance.getBondState() : -1;
    }

    public void setBondState(int bondState) {
        // Ignored without an appliance, so onBondStateChangedCb then returns -1.
        if (mBleAppliance != null) {
            mBleAppliance.setBondState(bondState);
        }
    }
}
