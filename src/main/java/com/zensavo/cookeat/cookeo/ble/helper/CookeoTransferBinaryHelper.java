/*
 * Runs one binary transfer of a recipe or pack to the Cookeo bean and reports how it ends through
 * a single callback. transferBinary first drops any earlier subscription, then registers a
 * property listener on the bean and a BLE appliance event listener, and only then sends the
 * transfer request. The property listener turns progress, content event codes, the transferring
 * flag, state changes and added events into callback calls, and most outcomes call release first.
 * mPropertyChangeListener is shared state: it is replaced when a transfer starts and again when
 * content event 12 installs a state listener, and release always removes whichever listener it
 * currently holds.
 */
package com.zensavo.cookeat.cookeo.ble.helper;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zensavo.cookeat.cookeo.ble.beans.Cookeo;
import com.zensavo.cookeat.cookeo.ble.requests.RecipeCookeoBleRequest;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.managers.AbsGSBleManager;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.modrecipes.beans.get.RecipesBinary;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class CookeoTransferBinaryHelper {
    private Cookeo mCookeo;
    /**
     * Holds the listener currently registered on the bean, and it is the one release removes;
     * content event 12 reassigns it so that release still reaches the new state listener.
     */
    private PropertyChangeListener mPropertyChangeListener;
    /**
     * Holds the callback of the latest transfer; release never clears it, so the disconnect
     * handler only checks that some transfer has started.
     */
    private OnCookeoTransferBinaryStateChanged mCallback;

    /**
     * Of all the appliance events, only disconnection is acted on; every other handler is empty.
     */
    private AbsGSBleManager.OnBleApplianceEventListener mOnBleApplianceEventListener = new AbsGSBleManager.OnBleApplianceEventListener() {

        @Override
        public void onDeviceRemoved(@NonNull GSBleAppliance appliance) {
        }

        @Override
        public void onProgressChanged(@NonNull GSBleAppliance appliance, int progress) {
        }

        @Override
        public void onDeviceReady(@NonNull GSBleAppliance appliance) {
        }

        @Override
        public void onDeviceConnected(@NonNull GSBleAppliance appliance) {
        }

        @Override
        public void onDeviceDisconnected(@NonNull GSBleAppliance appliance) {
            // Releasing before onError unsubscribes both listeners, so no further bean or BLE
            // events reach this callback after the error.
            if (mCallback != null) {
                release();
                mCallback.onError();
            }
        }

        @Override
        public void onDeviceConnecting(@NonNull GSBleAppliance appliance) {
        }

        @Override
        public void onDeviceDetected(@NonNull BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
        }

        @Override
        public void onRequestCompleted(@NonNull GSBleAppliance appliance, long uuid, boolean success) {
        }

        @Override
        public void onFrameReceived(@NonNull GSBleAppliance appliance, @NonNull String bleFrame) {
        }

        @Override
        public void onDeviceNotFound(@NonNull GSBleAppliance appliance) {
        }

        @Override
        public void onDeviceBonding(@NonNull GSBleAppliance appliance) {

        }
    };

    public CookeoTransferBinaryHelper(Cookeo cookeo) {
        mCookeo = cookeo;
    }

    /**
     * The callback is captured as a parameter here rather than read from mCallback, so each
     * listener keeps reporting to the transfer that created it.
     */
    private PropertyChangeListener createPropertyChangedListener(final OnCookeoTransferBinaryStateChanged callback) {
        return new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                String propertyName = propertyChangeEvent.getPropertyName();
                switch (propertyName) {
                    // Negative progress is dropped; the frame parser uses -1 to clear the
                    // transferring flag, and that is reported through the isTransferring branch
                    // instead.
                    case "bleProgress":
                        int progress = (int) propertyChangeEvent.getNewValue();
                        if (progress >= 0) {
                            callback.onTransferProgressChanged(progress);
                        }
                        break;
                    case "contentEvent":
                        int newValue = (int) propertyChangeEvent.getNewValue();
                        switch (newValue) {
                            // Content codes 21 and 24 end the transfer as an error.
                            case 21:
                            case 24:
                                release();
                                callback.onError();
                                break;
                            // Codes 10 and 11 report that the transfer is allowed, then
                            // immediately send the binary itself through a fresh request.
                            case 10:
                            case 11:
                                callback.onTransferAllowed();
                                new RecipeCookeoBleRequest(mCookeo).transferBinary();
                                break;
                            // Code 12 switches to a two-step flow: this listener removes itself,
                            // the appliance is asked for its state, and a new listener waits for
                            // the STATE answer.
                            case 12:
                                // Release listeners
                                mCookeo.removeChangeListener(this);

                                new RecipeCookeoBleRequest(mCookeo).askState();

                                mPropertyChangeListener = new PropertyChangeListener() {
                                    @Override
                                    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                                        String propertyName = propertyChangeEvent.getPropertyName();
                                        if ("STATE".equalsIgnoreCase(propertyName)) {
                                            mCookeo.removeChangeListener(this);

                                            // Clear subscriptions
                                            release();

                                            String recipeID = mCookeo.getCookeoCurrentRecipeId();
                                            String recipeYield = mCookeo.getCookeoCurrentRecipeYield();
                                            // A missing step index is reported as step 0.
                                            int step = mCookeo.getCookeoCurrentRecipeStepIndex() == null ? 0 : mCookeo.getCookeoCurrentRecipeStepIndex();

                                            Log.d("Cookeo", "DATA_2_TRANSFERT_RECETTE_ANNULE_BUSY : State = " + propertyChangeEvent.getNewValue() + "\nCookeo Current RecipesRecipe --> ID : " + recipeID + " | RecipesYield : " + recipeYield);
                                            callback.onCookeoBusy(recipeID, recipeYield, step);
                                        }
                                    }
                                };
                                mCookeo.addChangeListener(mPropertyChangeListener);

                                break;
                            case 13:
                                // Clear subscriptions
                                release();
                                callback.onBinaryAlreadySaved();
                                break;
                            case 14:
                                // Clear subscriptions
                                release();
                                callback.onCookeoMemoryFull();
                                break;
                            // Codes 15 and 16 report language problems without calling release, so
                            // both listeners stay registered and later events still reach the
                            // callback.
                            case 15:
                                callback.onLangIncompatibleError();
                                break;
                            case 16:
                                callback.onLangMissingError();
                                break;
                        }
                        break;
                    case "isTransferring":
                        // Only a change of the transferring flag from true to false counts as a
                        // failure; false to true is ignored. Both values are unboxed, so neither
                        // may be null.
                        if ((boolean) propertyChangeEvent.getOldValue() && !((boolean) propertyChangeEvent.getNewValue())) {
                            release();
                            callback.onError();
                        }
                        break;
                    case "STATE":
                        int state = (int) propertyChangeEvent.getNewValue();
                        // Only state 83 is treated as a cancellation here; every other state value
                        // is ignored by this listener.
                        if (state == 83) {
                            release();
                            callback.onTransferCancelled();
                        }
                        break;
                    // Either added event ends the transfer as a success.
                    case "COOKEO_RECIPE_ADDED":
                    case "COOKEO_PACK_ADDED":
                        release();
                        callback.onSuccess();
                        break;
                }
            }
        };
    }

    /**
     * The order matters: earlier subscriptions are dropped, both listeners are registered, and
     * only then is the request sent, so no early answer arrives before the listeners are in place.
     */
    public void transferBinary(RecipesBinary binary, String pack, String language, int action, String typeDeCookeo, final OnCookeoTransferBinaryStateChanged transferBinaryCallback) {
        release();
        mCallback = transferBinaryCallback;
        mPropertyChangeListener = createPropertyChangedListener(mCallback);
        mCookeo.addChangeListener(mPropertyChangeListener);
        GSBleManager.getInstance().addOnBleApplianceEventListener(mOnBleApplianceEventListener);
        new RecipeCookeoBleRequest(mCookeo).askTransferBinary(binary, pack, language, action, typeDeCookeo);
    }

    /**
     * Called at the start of transferBinary and by the listeners on the error, cancellation, busy,
     * already-saved, memory-full and success paths.
     */
    public void release() {
        mCookeo.removeChangeListener(mPropertyChangeListener);
        GSBleManager.getInstance().removeOnBleApplianceEventListener(mOnBleApplianceEventListener);
    }
}
