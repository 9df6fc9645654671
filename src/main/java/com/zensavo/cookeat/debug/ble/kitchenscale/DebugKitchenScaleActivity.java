/*
 * Debug screen for a kitchen scale, showing a console of timestamped log lines. onCreate takes the
 * first appliance the BLE manager holds for the scale's service UUID. If there is none, it
 * registers a new scale that connects when a scan finds it, and starts a scan. From onResume to
 * onPause the activity listens to the manager's events and passes the scale's frames on to it.
 * Fragments reach the scale through getAppliance and write to the console through onLogAdded.
 */
package com.zensavo.cookeat.debug.ble.kitchenscale;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.debug.ble.GetDebugApplianceCallback;
import com.zensavo.cookeat.debug.ble.LogAddedListener;
import com.zensavo.cookeat.kitchenscale.ble.KitchenScale;
import com.zensavo.cookeat.utils.Utils;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.managers.AbsGSBleManager;
import com.zensavo.gsbleframework.managers.GSBleManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Debug screen of the kitchen scale, host of {@link DebugKitchenScaleOperationFragment}. It takes
 * the scale the BLE manager knows, or adds one that connects once a scan finds it, and hands it
 * the frames it notifies.
 */
public class DebugKitchenScaleActivity extends FragmentActivity implements LogAddedListener,
        GetDebugApplianceCallback<KitchenScale>, AbsGSBleManager.OnBleApplianceEventListener {

    private TextView mTvConsole;
    private KitchenScale mKitchenScale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The scale is chosen before super.onCreate, so getAppliance already returns it when
        // fragments restored by super.onCreate attach.
        GSBleManager bleManager = GSBleManager.getInstance();
        List<GSBleAppliance> appliances = bleManager.getBleAppliances(KitchenScale.APPLIANCE_SERVICE_UUID);
        if (appliances.isEmpty()) {
            mKitchenScale = new KitchenScale();
            mKitchenScale.setIsAutoConnectOnScan(true);
            bleManager.addBleAppliance(mKitchenScale);
            bleManager.scan();
        } else {
            // With several scales known, only the first is used; the cast expects the manager's
            // entries for this UUID to be KitchenScale instances.
            mKitchenScale = (KitchenScale) appliances.get(0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_kitchen_scale);
        mTvConsole = (TextView) findViewById(R.id.tv_console);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so events reach this screen only while it is resumed
        // and the manager keeps no reference afterwards.
        GSBleManager.getInstance().addOnBleApplianceEventListener(this);
    }

    @Override
    protected void onPause() {
        GSBleManager.getInstance().removeOnBleApplianceEventListener(this);
        super.onPause();
    }

    @Override
    public KitchenScale getAppliance() {
        return mKitchenScale;
    }

    @Override
    public void onLogAdded(String log) {
        // The pattern is all digits, so the locale does not change the shape of the result, for
        // example 09:41:05.032.
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.FRANCE).format(new Date());
        // Each entry starts with a newline, so the console begins with an empty line and grows
        // with every log.
        mTvConsole.append("\n" + time + " : " + log);
    }

    @Override
    public void onFrameReceived(@NonNull GSBleAppliance appliance, @NonNull String frame) {
        // Compared by reference, so frames from any other appliance the manager reports are
        // ignored. The frame is logged before the scale handles it.
        if (appliance == mKitchenScale) {
            onLogAdded("RECEIVED " + Utils.helpHumanUnderstandBleFrame(frame));
            mKitchenScale.onActionForFrame(frame);
        }
    }

    /**
     * This and the callbacks below are left empty; the screen reacts only to received frames.
     */
    @Override
    public void onDeviceDetected(@NonNull BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
    }

    @Override
    public void onDeviceConnecting(@NonNull GSBleAppliance appliance) {
    }

    @Override
    public void onDeviceConnected(@NonNull GSBleAppliance appliance) {
    }

    @Override
    public void onDeviceBonding(@NonNull GSBleAppliance appliance) {
    }

    @Override
    public void onDeviceReady(@NonNull GSBleAppliance appliance) {
    }

    @Override
    public void onDeviceDisconnected(@NonNull GSBleAppliance appliance) {
    }

    @Override
    public void onDeviceNotFound(@NonNull GSBleAppliance appliance) {
    }

    @Override
    public void onDeviceRemoved(@NonNull GSBleAppliance appliance) {
    }

    @Override
    public void onRequestCompleted(@NonNull GSBleAppliance appliance, long requestId, boolean success) {
    }

    @Override
    public void onProgressChanged(@NonNull GSBleAppliance appliance, int progress) {
    }
}
