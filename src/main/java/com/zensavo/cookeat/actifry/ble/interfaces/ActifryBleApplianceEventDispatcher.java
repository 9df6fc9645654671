/*
 * Forwards property-change events from an Actifry appliance to an
 * ActifryBleApplianceEventListener. The constructor registers the dispatcher on the appliance,
 * optionally after removing every listener already there, and removeListener drops that
 * registration. Each event goes through two independent steps: onEvent receives the property name
 * unless the name is in a filter list, then at most one typed callback is chosen by exact name,
 * with the new value cast to boolean, int, String or Integer. setEventListener replaces the target
 * listener without touching the registration.
 */
package com.zensavo.cookeat.actifry.ble.interfaces;

import com.zensavo.cookeat.actifry.ble.beans.Actifry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ActifryBleApplianceEventDispatcher implements PropertyChangeListener {

    /**
     * Read on every event, so a replacement takes effect from the next event; if it is null,
     * propertyChange throws NullPointerException.
     */
    private ActifryBleApplianceEventListener mActifryEventListener;
    private Actifry mActifry;

    public ActifryBleApplianceEventDispatcher(ActifryBleApplianceEventListener eventListener, Actifry actifry, boolean resetOtherListeners) {
        mActifryEventListener = eventListener;
        mActifry = actifry;
        // With true, listeners added earlier, other dispatchers on the same appliance among them,
        // stop receiving events and this one is left as the only listener.
        if (resetOtherListeners) {
            mActifry.removeAllChangeListeners();
        }
        mActifry.addChangeListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // The filter compares case-insensitively and governs only onEvent: "heaterOn" skips
        // onEvent yet still reaches onHeaterStateChanged, while "pauseCooking" reaches both
        // onEvent and onCookingPauseChanged.
        if(! propertyChangeEvent.getPropertyName().equalsIgnoreCase("BLE_STATE")
                && !propertyChangeEvent.getPropertyName().equalsIgnoreCase("LAST_FRAME")
                && !propertyChangeEvent.getPropertyName().equalsIgnoreCase("BLE_PROGRESS")
                && !propertyChangeEvent.getPropertyName().equalsIgnoreCase("tempInstruction")
                && !propertyChangeEvent.getPropertyName().equalsIgnoreCase("tempCTN")
                && !propertyChangeEvent.getPropertyName().equalsIgnoreCase("heaterOn")
                && !propertyChangeEvent.getPropertyName().equalsIgnoreCase("ventSpeed")
                && !propertyChangeEvent.getPropertyName().equalsIgnoreCase("bladeSpeed")) {
            mActifryEventListener.onEvent(propertyChangeEvent.getPropertyName());
        }
        // Typed matching uses case-sensitive equals, unlike the filter above, and a name that
        // matches no branch gets only onEvent. The boolean and int casts unbox the new value, so a
        // null value throws NullPointerException and a value of another type throws
        // ClassCastException.
        if (propertyChangeEvent.getPropertyName().equals("pauseCooking")) {
            mActifryEventListener.onCookingPauseChanged(mActifry,(boolean) propertyChangeEvent.getNewValue());
        } else if (propertyChangeEvent.getPropertyName().equals("autoEndCooking")) {
            mActifryEventListener.onAutoEndCookingChanged(mActifry, (boolean) propertyChangeEvent.getNewValue());
        } else if (propertyChangeEvent.getPropertyName().equals("connectedProgram")) {
            mActifryEventListener.onConnectedProgramChanged(mActifry, (boolean) propertyChangeEvent.getNewValue());
        } else if (propertyChangeEvent.getPropertyName().equals("heaterOn")) {
            mActifryEventListener.onHeaterStateChanged(mActifry, (boolean) propertyChangeEvent.getNewValue());
        } else if (propertyChangeEvent.getPropertyName().equals("applianceType")) {
            mActifryEventListener.onApplianceTypeChanged(mActifry, (int) propertyChangeEvent.getNewValue());
        } else if (propertyChangeEvent.getPropertyName().equals("totalRemainingTime")) {
            mActifryEventListener.onTotalRemainingTimeChanged(mActifry, (int) propertyChangeEvent.getNewValue());
        } else if (propertyChangeEvent.getPropertyName().equals("operationIndex")) {
            mActifryEventListener.onOperationIndexChanged(mActifry, (int) propertyChangeEvent.getNewValue());
        } else if (propertyChangeEvent.getPropertyName().equals("operationRemainingTime")) {
            mActifryEventListener.onOperationRemainingTimeChanged(mActifry, (int) propertyChangeEvent.getNewValue());
        } else if (propertyChangeEvent.getPropertyName().equals("tempInstruction")) {
            mActifryEventListener.onTempInstructionChanged(mActifry, (int) propertyChangeEvent.getNewValue());
        } else if (propertyChangeEvent.getPropertyName().equals("tempCTN")) {
            mActifryEventListener.onTempCTNChanged(mActifry, (int) propertyChangeEvent.getNewValue());
        } else if (propertyChangeEvent.getPropertyName().equals("error")) {
            mActifryEventListener.onErrorChanged(mActifry, (int) propertyChangeEvent.getNewValue());
        } else if (propertyChangeEvent.getPropertyName().equals("bladeSpeed")) {
            mActifryEventListener.onBladeSpeedChanged(mActifry, (int) propertyChangeEvent.getNewValue());
        } else if (propertyChangeEvent.getPropertyName().equals("ventSpeed")) {
            mActifryEventListener.onVentSpeedChanged(mActifry, (int) propertyChangeEvent.getNewValue());
        } else if (propertyChangeEvent.getPropertyName().equals("memory")) {
            mActifryEventListener.onMemoryChanged(mActifry, (String) propertyChangeEvent.getNewValue());
        } else if (propertyChangeEvent.getPropertyName().equals("STATE")) {
            // STATE passes its old and new values as Integer with no unboxing, so null values
            // reach the listener unchanged.
            mActifryEventListener.onApplianceStateChanged(mActifry, (Integer) propertyChangeEvent.getOldValue(),(Integer) propertyChangeEvent.getNewValue());
        }
    }

    /**
     * Unregisters this dispatcher from the appliance's change listeners.
     */
    public void removeListener() {
        // mActifryEventListener stays set; only the registration on the appliance is dropped.
        mActifry.removeChangeListener(this);
    }

    public ActifryBleApplianceEventListener getEventListener() {
        return mActifryEventListener;
    }

    /**
     * Changes only where events go; the registration on the appliance stays as it is.
     */
    public void setEventListener(ActifryBleApplianceEventListener mActifryEventListener) {
        this.mActifryEventListener = mActifryEventListener;
    }

}
