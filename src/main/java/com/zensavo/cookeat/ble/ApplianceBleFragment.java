/*
 * Base fragment that ties a screen to the shared BLE manager over the fragment lifecycle and keeps
 * a coarse connection step, leaving subclasses to supply addLineToLog for a text trace of events.
 * The manager is initialised and its service connected in onStart. Listeners are added and state
 * refreshed in onResume, then removed, with the scan stopped, in onPause, and the manager is reset
 * in onStop, so events arrive only while the fragment is resumed. Hardware and device callbacks
 * move mCurrentStep through the CONNECTION_STEP values.
 */
package com.zensavo.cookeat.ble;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.zensavo.gsbleframework.GSBleConstants;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.managers.AbsGSBleManager;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.gsbleframework.services.GSBleService;

public abstract class ApplianceBleFragment extends Fragment implements AbsGSBleManager.OnBleApplianceEventListener, AbsGSBleManager.OnBleHardwareEventListener, AbsGSBleManager.OnLocationHardwareEventListener, AbsGSBleManager.OnBleServiceEventListener {

    /**
     * Starts at the prerequisite check until a hardware callback shows the device is usable;
     * callbacks change it through setCurrentConnexionStep.
     */
    protected CONNECTION_STEP mCurrentStep = CONNECTION_STEP.PRE_REQUISITE_CHECK;

    @Override
    public void onStart() {
        super.onStart();
        // Uses the application context, which outlives this fragment's activity.
        GSBleManager.initialize(getActivity().getApplicationContext(), GSBleService.class);
        GSBleManager.getInstance().initServiceConnection();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Listeners are added before refreshState is called, so any callback it triggers is
        // delivered here.
        registerBleListeners();
        GSBleManager.getInstance().refreshState();
    }

    public void registerBleListeners() {
        GSBleManager.getInstance().addOnBleApplianceEventListener(this);
        GSBleManager.getInstance().addOnBleHardwareEventListener(this);
        GSBleManager.getInstance().addOnLocationHardwareEventListener(this);
        GSBleManager.getInstance().addOnBleServiceEventListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterBleListeners();
    }

    public void unregisterBleListeners() {
        // The scan is stopped before the listeners go, so no scan keeps running while the fragment
        // cannot receive its results.
        GSBleManager.getInstance().scanStop();
        GSBleManager.getInstance().removeOnBleApplianceEventListener(this);
        GSBleManager.getInstance().removeOnBleHardwareEventListener(this);
        GSBleManager.getInstance().removeOnLocationHardwareEventListener(this);
        GSBleManager.getInstance().removeOnBleServiceEventListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the initialisation in onStart, so each visible period begins again with
        // initialize and initServiceConnection.
        GSBleManager.getInstance().reset();
    }

    @Override
    public void onBleError(int i, String s, @Nullable GSBleAppliance gsBleAppliance) {

    }

    @Override
    public void onDeviceDetected(@NonNull BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
        addLineToLog("DETECTED " + bluetoothDevice.getName() + " " + bluetoothDevice.getAddress());
        // A detected device moves the step to CONNECT; NOT FOUND and DISCONNECTED fall back to
        // SCAN, and only onDeviceReady reaches READY. Connecting, connected, bonding, removed,
        // frame and request events only log.
        setCurrentConnexionStep(CONNECTION_STEP.CONNECT);
    }

    @Override
    public void onDeviceNotFound(@NonNull GSBleAppliance gsBleAppliance) {
        addLineToLog("NOT FOUND ");
        setCurrentConnexionStep(CONNECTION_STEP.SCAN);
    }

    @Override
    public void onDeviceConnecting(@NonNull GSBleAppliance gsBleAppliance) {
        addLineToLog("CONNECTING " + gsBleAppliance.getDevice().getName() + " " + gsBleAppliance.getDevice().getAddress());
    }

    @Override
    public void onDeviceConnected(@NonNull GSBleAppliance gsBleAppliance) {
        addLineToLog("CONNECTED " + gsBleAppliance.getDevice().getName() + " " + gsBleAppliance.getDevice().getAddress());
    }

    @Override
    public void onDeviceBonding(@NonNull GSBleAppliance gsBleAppliance) {
        addLineToLog("BONDING " + gsBleAppliance.getDevice().getName() + " " + gsBleAppliance.getDevice().getAddress());
    }

    @Override
    public void onDeviceReady(@NonNull GSBleAppliance gsBleAppliance) {
        addLineToLog("READY " + gsBleAppliance.getDevice().getName() + " " + gsBleAppliance.getDevice().getAddress());
        setCurrentConnexionStep(CONNECTION_STEP.READY);
    }

    @Override
    public void onDeviceDisconnected(@NonNull GSBleAppliance gsBleAppliance) {
        addLineToLog("DISCONNECTED " + gsBleAppliance.getDevice().getName() + " " + gsBleAppliance.getDevice().getAddress());
        setCurrentConnexionStep(CONNECTION_STEP.SCAN);
    }

    @Override
    public void onDeviceRemoved(@NonNull GSBleAppliance gsBleAppliance) {
        addLineToLog("REMOVED " + gsBleAppliance.getDevice().getName() + " " + gsBleAppliance.getDevice().getAddress());
    }

    @Override
    public void onProgressChanged(@NonNull GSBleAppliance gsBleAppliance, int i) {

    }

    @Override
    public void onFrameReceived(@NonNull GSBleAppliance gsBleAppliance, @NonNull String s) {
        addLineToLog("FRAME " + gsBleAppliance.getDevice().getName() + " " + gsBleAppliance.getDevice().getAddress() + " " + s);
    }

    @Override
    public void onRequestCompleted(@NonNull GSBleAppliance gsBleAppliance, long l, boolean b) {
        addLineToLog("REQUEST " + gsBleAppliance.getDevice().getName() + " " + gsBleAppliance.getDevice().getAddress());
    }

    public abstract void addLineToLog(String text);

    @Override
    public void onBluetoothHardwareStateChanged(int newState) {
        addLineToLog("BLE HARDWARE " + GSBleConstants.bleStateToString(newState));
        enableScanButton();
    }

    @Override
    public void onLocationHardwareStateChanged(int newState) {
        addLineToLog("LOCATION HARDWARE " + GSBleConstants.bleStateToString(newState));
        enableScanButton();
    }

    @Override
    public void onBleServiceStateChanged(int newState) {
        // Only one service state is logged; every other value falls to the empty default and is
        // dropped.
        switch (newState) {
            // service state logged as a scan
            case 87452:
                addLineToLog("SCAN");
                break;
            default:
        }
    }

    /**
     * Both checks must pass to allow SCAN; otherwise the step returns to PRE_REQUISITE_CHECK with
     * a prompt to turn Bluetooth and location on. For example, a true isHardwareEnabled with a
     * false isBleReady still gives PRE_REQUISITE_CHECK.
     */
    public void enableScanButton() {
        if (GSBleManager.getInstance().isHardwareEnabled() && GSBleManager.getInstance().isBleReady(getActivity())) {
            setCurrentConnexionStep(CONNECTION_STEP.SCAN);
        } else {
            addLineToLog("TURN BLE AND LOCATION ON");
            setCurrentConnexionStep(CONNECTION_STEP.PRE_REQUISITE_CHECK);
        }
    }

    /**
     * Only stores the step; nothing in this class redraws or reacts to it, so a subclass that
     * shows it must read mCurrentStep itself.
     */
    public void setCurrentConnexionStep(CONNECTION_STEP connexionStep) {
        mCurrentStep = connexionStep;
    }

    protected enum CONNECTION_STEP {
        PRE_REQUISITE_CHECK,
        SCAN,
        CONNECT,
        READY
    }
}
