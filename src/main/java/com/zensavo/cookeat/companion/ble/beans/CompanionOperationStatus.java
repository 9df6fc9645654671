/*
 * Holds one snapshot of a program's settings (selection, motor speed, temperature and duration)
 * with value-based equality, so two statuses built from the same four values compare equal and
 * hash alike. Values are set once in the constructor and there are no setters.
 */
package com.zensavo.cookeat.companion.ble.beans;

public class CompanionOperationStatus {
    /**
     * These UNKNOWN defaults are always overwritten by the constructor arguments, even when those
     * arguments are null.
     */
    private Companion.SELECTION mSelection = Companion.SELECTION.UNKNOWN;
    private Companion.COMPANION_MOTOR_SPEED mMotorSpeed = Companion.COMPANION_MOTOR_SPEED.UNKNOWN;
    private int mTemperature;
    private int mDuration;

    public CompanionOperationStatus(Companion.SELECTION mSelection,
                                    Companion.COMPANION_MOTOR_SPEED mMotorSpeed, int mTemperature, int mDuration) {
        this.mSelection = mSelection;
        this.mMotorSpeed = mMotorSpeed;
        this.mTemperature = mTemperature;
        this.mDuration = mDuration;
    }

    public Companion.SELECTION getSelection() {
        return mSelection;
    }

    public Companion.COMPANION_MOTOR_SPEED getMotorSpeed() {
        return mMotorSpeed;
    }

    public int getTemperature() {
        return mTemperature;
    }

    public int getDuration() {
        return mDuration;
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final CompanionOperationStatus that = (CompanionOperationStatus) o;

        // Enum fields are compared by identity, which also treats two null values as equal.
        return mTemperature == that.mTemperature
                && mDuration == that.mDuration
                && mSelection == that.mSelection
                && mMotorSpeed == that.mMotorSpeed;

    }

    @Override
    public int hashCode() {
        // A null enum hashes as 0, which keeps this consistent with equals when both sides are
        // null; the factor 31 folds the fields in declaration order.
        int result = mSelection != null ? mSelection.hashCode() : 0;
        result = 31 * result + (mMotorSpeed != null ? mMotorSpeed.hashCode() : 0);
        result = 31 * result + mTemperature;
        result = 31 * result + mDuration;
        return result;
    }
}
