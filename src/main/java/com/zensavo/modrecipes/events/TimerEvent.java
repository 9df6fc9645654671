package com.zensavo.modrecipes.events;

/**
 * Time of the running step, in milliseconds, for the dashboard of an addon.
 */
public class TimerEvent {

    public final long milliseconds;
    public final long mAddonId;

    /**
     * Defaults the addon id to -1 when no addon id is given.
     */
    public TimerEvent(long milliseconds) {
        this(milliseconds, -1);
    }

    public TimerEvent(long milliseconds, long addonId) {
        this.milliseconds = milliseconds;
        mAddonId = addonId;
    }
}
