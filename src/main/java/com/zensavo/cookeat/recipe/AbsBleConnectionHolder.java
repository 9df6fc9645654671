package com.zensavo.cookeat.recipe;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;

import com.zensavo.cookeat.utils.GSModulesHelper;
import com.zensavo.cookeat.utils.RecipeUtils;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.managers.AbsGSBleManager;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.modpairing.api.GSPairingUiParams;
import com.zensavo.modpairing.api.beans.GSPairingConfig;
import com.zensavo.modpairing.interfaces.GSPairingExitTutorialListener;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.RecipesAppliance;
import com.zensavo.modrecipes.events.BleEvent;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsConnectionHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Connection holder of an addon whose appliance talks Bluetooth LE. It listens to the BLE manager
 * for its appliance: onApplianceReady runs once per connection (the manager reports the appliance
 * ready again with each frame it receives), then the listener waiting for the appliance, if any.
 * The appliance's connection state reaches the dashboard as BleEvents. An appliance that a scan
 * does not find opens the pairing tutorial, through the app's StartPairingActivityListener.
 */
public abstract class AbsBleConnectionHolder implements AbsConnectionHolder, AbsGSBleManager.OnBleApplianceEventListener {

    protected long mAddonId;

    private boolean mIsApplianceReady;
    private OnDeviceReadyListener mOnDeviceReadyListener;
    private Integer mPairingMode;
    private StartPairingActivityListener mStartPairingActivityListener;

    public interface OnDeviceReadyListener {
        void onDeviceReady();
    }

    public interface StartPairingActivityListener {
        void startPairingActivity(GSPairingConfig.Builder configBuilder, GSPairingExitTutorialListener exitTutorialSdkListener);
    }

    protected AbsBleConnectionHolder() {
        GSBleManager.getInstance().addOnBleApplianceEventListener(this);
    }

    public abstract GSBleAppliance getBleAppliance();

    public void setStartPairingActivityListener(StartPairingActivityListener startPairingActivityListener) {
        mStartPairingActivityListener = startPairingActivityListener;
    }

    /**
     * What the pairing tutorial shows of the appliance; each appliance adds its name and message.
     */
    @NonNull
    public GSPairingUiParams.Builder getPairingUiParamsBuilder() {
        return new GSPairingUiParams.Builder();
    }

    public String getApplianceGroup() {
        return RecipeUtils.getApplianceGroup(mAddonId);
    }

    /**
     * True when the appliance that the user selected for the addon's domain is connectable.
     */
    protected boolean isApplianceConnectible() {
        AbsAddon addon = AddonManager.getInstance().getAddonForId(mAddonId);
        RecipesAppliance appliance = addon != null ? RecipesApi.getInstance().getSelectedApplianceForDomain(addon.getDomain()) : null;
        return appliance != null && appliance.isConnectable();
    }

    protected void connectToAppliance(String domain, GSBleAppliance appliance, int pairingMode, OnDeviceReadyListener listener) {
        connectToAppliance(domain, appliance, pairingMode, listener, true);
    }

    /**
     * Runs the listener at once when the appliance is ready, else once it gets ready: the scan
     * connects it. When the scan doesn't find it and pairing is allowed, the pairing tutorial opens.
     */
    protected void connectToAppliance(String domain, GSBleAppliance appliance, int pairingMode, OnDeviceReadyListener listener, boolean isPairingAllowed) {
        if (appliance.isReady()) {
            listener.onDeviceReady();
            return;
        }
        mOnDeviceReadyListener = listener;
        mPairingMode = isPairingAllowed ? pairingMode : null;
        GSBleManager.getInstance().scan();
    }

    /**
     * The appliance is connected and unlocked: the listener waiting for it runs.
     */
    public void onApplianceReady(@NonNull GSBleAppliance appliance) {
        postBleState(BleEvent.BleState.READY);
        OnDeviceReadyListener listener = mOnDeviceReadyListener;
        mOnDeviceReadyListener = null;
        mPairingMode = null;
        if (listener != null) {
            listener.onDeviceReady();
        }
    }

    @Override
    public void onBecameStartup() {
    }

    @Override
    public void onRemoved() {
        GSBleManager.getInstance().removeOnBleApplianceEventListener(this);
    }

    /**
     * Tells the dashboard the appliance's connection state.
     */
    @Override
    public void refresh() {
        GSBleAppliance appliance = getBleAppliance();
        postBleState(appliance.isReady() ? BleEvent.BleState.READY
                : appliance.isConnecting() ? BleEvent.BleState.CONNECTING : BleEvent.BleState.DISCONNECTED);
    }

    private void postBleState(BleEvent.BleState state) {
        EventBus.getDefault().postSticky(new BleEvent(state, mAddonId));
    }

    @Override
    public void onDeviceReady(@NonNull GSBleAppliance appliance) {
        if (appliance.equals(getBleAppliance()) && !mIsApplianceReady) {
            mIsApplianceReady = true;
            onApplianceReady(appliance);
        }
    }

    @Override
    public void onDeviceDisconnected(@NonNull GSBleAppliance appliance) {
        if (appliance.equals(getBleAppliance())) {
            mIsApplianceReady = false;
            postBleState(BleEvent.BleState.DISCONNECTED);
        }
    }

    @Override
    public void onDeviceConnecting(@NonNull GSBleAppliance appliance) {
        if (appliance.equals(getBleAppliance())) {
            postBleState(BleEvent.BleState.CONNECTING);
        }
    }

    @Override
    public void onDeviceBonding(@NonNull GSBleAppliance appliance) {
        if (appliance.equals(getBleAppliance())) {
            postBleState(BleEvent.BleState.BONDING);
        }
    }

    @Override
    public void onDeviceNotFound(@NonNull GSBleAppliance appliance) {
        if (appliance.equals(getBleAppliance()) && mPairingMode != null && mStartPairingActivityListener != null) {
            int pairingMode = mPairingMode;
            mPairingMode = null;
            mStartPairingActivityListener.startPairingActivity(
                    GSModulesHelper.getPairingApiConfig(appliance, pairingMode, 0, getPairingUiParamsBuilder().build()), null);
        }
    }

    @Override
    public void onDeviceConnected(@NonNull GSBleAppliance appliance) {
    }

    @Override
    public void onDeviceDetected(@NonNull BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    @Override
    public void onDeviceRemoved(@NonNull GSBleAppliance appliance) {
    }

    @Override
    public void onFrameReceived(@NonNull GSBleAppliance appliance, @NonNull String frame) {
    }

    @Override
    public void onProgressChanged(@NonNull GSBleAppliance appliance, int progress) {
    }

    @Override
    public void onRequestCompleted(@NonNull GSBleAppliance appliance, long requestId, boolean success) {
    }
}
