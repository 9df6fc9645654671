package com.zensavo.modtimer.interfaces;

import android.support.annotation.NonNull;

import java.util.UUID;

/**
 * Client of {@link com.zensavo.modtimer.GSTimerManager}: hears every timer's changes, on the main
 * thread. Counts are in milliseconds.
 */
public interface GSTimerInterface {

    /** The timer runs from count: the time left for a count-down, the time elapsed for a chronometer. */
    void onTimerStart(@NonNull UUID timerId, long count);

    /** Each second while running, with the current count. */
    void onTimerTick(@NonNull UUID timerId, long count);

    /** A count-down reached zero. */
    void onTimerFinish(@NonNull UUID timerId);

    void onTimerPause(@NonNull UUID timerId);

    void onTimerStop(@NonNull UUID timerId);
}
