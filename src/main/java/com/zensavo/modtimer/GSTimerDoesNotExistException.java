package com.zensavo.modtimer;

import java.util.UUID;

/**
 * Thrown when no timer of {@link GSTimerManager} has the id asked (never created, or destroyed).
 */
public class GSTimerDoesNotExistException extends Exception {

    public GSTimerDoesNotExistException(UUID timerId) {
        super("No timer with id " + timerId);
    }
}
