/*
 * Defines the contract for a BLE manager: registering appliances and frame parsers, connecting,
 * scanning, reading and writing, and reporting hardware, service and appliance events through
 * listener interfaces. Subclasses supply every operation except getBleServiceState and fill the
 * protected state fields it reads. Incoming broadcasts pass through BleBroadcastReceiver, which
 * forwards only the response action to onReceiveBleData. Registering and unregistering that
 * receiver is left to subclasses, so they decide when data starts to arrive.
 */
package com.zensavo.gsbleframework.managers;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zensavo.gsbleframework.GSBleConstants;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;
import com.zensavo.gsbleframework.parsers.AbsGSFrameParser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class AbsGSBleManager
{
    /**
     * Static, so one value is shared by every instance of every subclass; this class never assigns
     * it.
     */
    protected static Context    mContext;
    protected boolean           mBleServiceStarted      = false;
    /**
     * Starts at -1, which getBleServiceState returns until a subclass records a real service
     * state.
     */
    protected int               mBleServiceState        = -1;
    /**
     * Like the service state, -1 means no hardware state has been stored yet.
     */
    protected int               mBleHardwareState       = -1;
    protected int               mLocationHardwareState  = -1;

    /**
     * Held here for the subclasses' register and unregister methods; this class never creates or
     * assigns it.
     */
    protected BroadcastReceiver mBleBroadcastReceiver;

    public abstract void addBleAppliance(@NonNull GSBleAppliance appliance);
    public abstract void addFrameParser(@NonNull AbsGSFrameParser frameParser);
    public abstract void addOnBleApplianceEventListener(OnBleApplianceEventListener listener);
    public abstract void addOnBleHardwareEventListener(OnBleHardwareEventListener listener);
    public abstract void addOnBleServiceEventListener(OnBleServiceEventListener listener);
    public abstract void addOnLocationHardwareEventListener(OnLocationHardwareEventListener listener);
    /**
     * The long this returns is the value releaseClient takes back, and the boolean from
     * releaseClient is the subclass's answer for that id.
     */
    public abstract long retainClient();
    public abstract boolean releaseClient(long clientId);
    public abstract void cancelCurrentLargeTransfer(@NonNull GSBleAppliance appliance);
    public abstract void clearQueue();
    public abstract void connect(@NonNull GSBleAppliance appliance);
    public abstract void disconnect(@NonNull GSBleAppliance appliance);
    /**
     * Overloads are chosen by argument type: getBleAppliance(3) picks this int index version,
     * while getBleAppliance(3L) picks the long id version below.
     */
    public abstract GSBleAppliance getBleAppliance(int applianceIndex);
    public abstract List<GSBleAppliance> getBleAppliances(UUID uuidFilter);
    public abstract GSBleAppliance getBleAppliance(long applianceId);
    public abstract GSBleAppliance getBleAppliance(@NonNull GSBleAppliance appliance);
    public abstract ArrayList<GSBleAppliance> getBleAppliances();
    public int getBleServiceState()
    {
        return mBleServiceState;
    }
    public abstract void initServiceConnection();
    public abstract boolean isBleReady(Context context);
    public abstract boolean isHardwareEnabled();
    public abstract void stop();
    public abstract void refreshState();
    @Deprecated
    public abstract long read(@NonNull GSBleAppliance appliance, @NonNull UUID profileId) throws MalformedBleRequestException;
    /**
     * Returns a long, the same type as the requestId given to onRequestCompleted.
     */
    public abstract long read(@NonNull GSBleAppliance appliance, @NonNull UUID profileId, GSRequestCallback callback);
    public abstract void removeAllBleAppliances();
    public abstract void removeBleAppliance(@NonNull GSBleAppliance appliance);
    public abstract void removeFrameParser(@NonNull AbsGSFrameParser frameParser);
    public abstract void removeOnBleApplianceEventListener(OnBleApplianceEventListener listener);
    public abstract void removeOnBleHardwareEventListener(OnBleHardwareEventListener listener);
    public abstract void removeOnBleServiceEventListener(OnBleServiceEventListener listener);
    public abstract void removeOnLocationHardwareEventListener(OnLocationHardwareEventListener listener);
    public abstract void reset();
    public abstract void scan();
    public abstract void scan(int duration, boolean isScanFiltered);
    public abstract void scanStop();

    @Deprecated
    public abstract long write(@NonNull GSBleAppliance appliance, @NonNull UUID profileId, ArrayList<String> packets) throws MalformedBleRequestException;
    public abstract long write(@NonNull GSBleAppliance appliance, @NonNull UUID profileId, ArrayList<String> packets, GSRequestCallback callback);
    @Deprecated
    public abstract long write(@NonNull GSBleAppliance appliance, @NonNull UUID frameUuid, String data, boolean needResponse) throws MalformedBleRequestException;
    public abstract long write(@NonNull GSBleAppliance appliance, @NonNull UUID frameUuid, String data, boolean needResponse, GSRequestCallback callback);

    /**
     * Called from BleBroadcastReceiver only for intents whose action equals the BLE response
     * action.
     */
    protected abstract void onReceiveBleData(Intent intent);
    protected abstract void registerBleReceiver();
    protected abstract void startBleService();
    protected abstract void unregisterBleReceiver();
    
    protected class BleBroadcastReceiver extends BroadcastReceiver
    {
        /**
         * The expected action is rebuilt from the receiving context on each broadcast, and intents
         * with any other action are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Handle BLE action
            if(intent.getAction().equals(GSBleConstants.getActionBleResponse(context)))
            {
                onReceiveBleData(intent);
            }
        }
    }
    
    public interface OnLocationHardwareEventListener
    {
        /** Callback on location hardware state changed
         * @param state The new state of the device location hardware
         */
        void onLocationHardwareStateChanged(int state);
    }
    
    public interface OnBleHardwareEventListener
    {
        /** Callback on bluetooth hardware state changed
         * @param state The new state of the device bluetooth hardware
         */
        void onBluetoothHardwareStateChanged(int state);
    }

    public interface OnBleServiceEventListener
    {
        /** Callback when BLE service state changed
         *  @param bleServiceState The new state of the ble service
         */
        void onBleServiceStateChanged(int bleServiceState);

        /** Callback when error occurred in ble service
         *  @param resultErrorCode The result code error
         *  @param errorMessage The message error
         *  @param appliance The concerned appliance if exist
         */
        void onBleError(int resultErrorCode, String errorMessage, @Nullable GSBleAppliance appliance);
    }

    /**
     * Unlike the other callbacks here, onDeviceDetected receives a raw BluetoothDevice with its
     * RSSI and scan record instead of a GSBleAppliance.
     */
    public interface OnBleApplianceEventListener
    {
        void onDeviceBonding(@NonNull GSBleAppliance appliance);
        void onDeviceConnected(@NonNull GSBleAppliance appliance);
        void onDeviceConnecting(@NonNull GSBleAppliance appliance);
        void onDeviceDetected(@NonNull BluetoothDevice device, int rssi, byte[] scanRecord);
        void onDeviceDisconnected(@NonNull GSBleAppliance appliance);
        void onDeviceNotFound(@NonNull GSBleAppliance appliance);
        void onDeviceReady(@NonNull GSBleAppliance appliance);
        void onDeviceRemoved(@NonNull GSBleAppliance appliance);
        void onFrameReceived(@NonNull GSBleAppliance appliance, @NonNull String frame);
        void onProgressChanged(@NonNull GSBleAppliance appliance, int progress);
        /**
         * The requestId is a long, the same type returned by the read and write methods, and
         * success reports how that request ended.
         */
        void onRequestCompleted(@NonNull GSBleAppliance appliance, long requestId, boolean success);
    }
}
