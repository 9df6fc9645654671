/*
 * An immutable event that pairs a Bluetooth LE connection state with an addon id.
 */
package com.zensavo.modrecipes.events;

public class BleEvent {

    public enum BleState {
        SCANNING,
        NOT_FOUND,
        CONNECTING,
        READY,
        DISCONNECTED,
        BONDING
    }

    public final BleState bleState;
    public final long mAddonId;

    public BleEvent(BleState state) {
        // When no addon id is given, -1 is stored.
        this(state, -1);
    }

    public BleEvent(BleState state, long addonId) {
        this.bleState = state;
        mAddonId = addonId;
    }
}
