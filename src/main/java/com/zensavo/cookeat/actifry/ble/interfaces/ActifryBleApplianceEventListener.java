/*
 * Callbacks invoked by ActifryBleApplianceEventDispatcher: onEvent receives the names of
 * unfiltered properties, and every other method receives the appliance together with the new value
 * of one property.
 */
package com.zensavo.cookeat.actifry.ble.interfaces;

import com.zensavo.cookeat.actifry.ble.beans.Actifry;

public interface ActifryBleApplianceEventListener {

    /**
     * Called with the name of a changed property, except for frequent BLE and sensor updates.
     * @param eventSplitName
     */
    void onEvent (String eventSplitName);


    /**
     * The boolean callbacks receive an unboxed new value.
     */
    void onCookingPauseChanged(Actifry appliance, boolean pauseCooking);

    void onAutoEndCookingChanged(Actifry appliance, boolean autoEndCooking);

    void onConnectedProgramChanged(Actifry appliance, boolean connectedProgram);

    void onHeaterStateChanged(Actifry appliance, boolean heaterOn);

    /**
     * The int callbacks also receive unboxed values, so a property sent with a null value never
     * reaches them, because the dispatcher throws first.
     */
    void onApplianceTypeChanged(Actifry appliance, int applianceType);

    void onTotalRemainingTimeChanged(Actifry appliance, int totalRemainingTime);

    void onOperationIndexChanged(Actifry appliance, int operationIndex);

    void onOperationRemainingTimeChanged(Actifry appliance, int operationRemainingTime);

    void onTempInstructionChanged(Actifry appliance, int tempInstruction);

    void onTempCTNChanged(Actifry appliance, int tempCTN);

    void onErrorChanged(Actifry appliance, int error);

    void onBladeSpeedChanged(Actifry appliance, int bladeSpeed);

    void onVentSpeedChanged(Actifry appliance, int ventSpeed);


    /**
     * Receives the new value as a String with no unboxing, so it may be null.
     */
    void onMemoryChanged(Actifry appliance, String memory);

    /**
     * State change.
     * @param appliance
     * @param oldState
     * @param newState
     */
    void onApplianceStateChanged(Actifry appliance, Integer oldState, Integer newState);
}
