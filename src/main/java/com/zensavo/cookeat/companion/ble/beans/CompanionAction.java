package com.zensavo.cookeat.companion.ble.beans;

/**
 * One program that the Companion runs during a recipe step, with the speed, temperature, duration
 * in seconds and keep-warm temperature that the recipe gives it.
 */
public class CompanionAction {

    private final String mProgramKey;
    private String mSpeedValue;
    private int mTemperature;
    private int mDuration;
    private int mKeepWarmTemperature;

    public CompanionAction(String programKey) {
        mProgramKey = programKey;
    }

    public String getProgramKey() {
        return mProgramKey;
    }

    public String getSpeedValue() {
        return mSpeedValue;
    }

    public void setSpeedValue(String speedValue) {
        mSpeedValue = speedValue;
    }

    public int getTemperature() {
        return mTemperature;
    }

    public void setTemperature(int temperature) {
        mTemperature = temperature;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getKeepWarmTemperature() {
        return mKeepWarmTemperature;
    }

    public void setKeepWarmTemperature(int keepWarmTemperature) {
        mKeepWarmTemperature = keepWarmTemperature;
    }
}
