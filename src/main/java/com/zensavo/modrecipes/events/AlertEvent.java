package com.zensavo.modrecipes.events;

/**
 * Alert state of an appliance, for the dashboard of an addon.
 */
public class AlertEvent {

    public enum AlertState {
        NONE,
        ERROR
    }

    public final AlertState state;
    public final long mAddonId;

    /**
     * Defaults the addon id to -1 when no addon id is given.
     */
    public AlertEvent(AlertState state) {
        this(state, -1);
    }

    public AlertEvent(AlertState state, long addonId) {
        this.state = state;
        mAddonId = addonId;
    }
}
