package com.zensavo.cookeat.companion.ble.beans;

/**
 * An alarm of a recipe step: its message, the action (operation index) it rings during and the
 * seconds left in that action when it rings.
 */
public class CompanionAlarm {

    private final String mMessage;
    private int mOperation;
    private int mCountDownTime;

    public CompanionAlarm(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getOperation() {
        return mOperation;
    }

    public void setOperation(int operation) {
        mOperation = operation;
    }

    public int getCountDownTime() {
        return mCountDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        mCountDownTime = countDownTime;
    }

    @Override
    public String toString() {
        return "CompanionAlarm{operation=" + mOperation + ", countDownTime=" + mCountDownTime + ", message='" + mMessage + "'}";
    }
}
