package com.zensavo.gsbleframework.services.controls;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zensavo.gsbleframework.beans.GSBleAppliance;

/**
 * Abstract methods to control the BLE service
 */
abstract class AbsGSBleServiceControl {

    /**
     * Context used to build the service intent and start the service; subclasses read it directly
     * and never replace it.
     */
    protected Context mContext;

    /**
     * GSBleServiceControl constructor
     *
     * @param context
     *            Context
     */
    protected AbsGSBleServiceControl(@NonNull Context context) {
        // Stored as given. If an Activity is passed, this control keeps it alive for as long as
        // the control is kept.
        mContext = context;
    }

    /**
     * Method to send a command to an appliance
     *
     * @param extraCommand
     *            Command to send.
     * @param appliance
     *            Appliance which receive the command.
     */
    public abstract void controlDevice(@NonNull String extraCommand, @NonNull GSBleAppliance appliance);

    /**
     * Method to cancel a large transfer with an appliance
     *
     * @param appliance
     *            The appliance
     */
    public abstract void cancelLargeTransfer(@NonNull GSBleAppliance appliance);

    /**
     * Method to clear service queue
     */
    abstract void clearServiceQueue();

    /**
     * Method a send a command to the BLE service
     *
     * @param extraCommand
     *            Command to send
     */
    public abstract void controlService(@NonNull String extraCommand);

    /**
     * Method to launch scan with custom parameters
     *
     * @param scanDuration
     *            Number of seconds of the analyze
     * @param isScanFiltered
     *            True if the scan must filter appliances with their id
     */
    abstract void controlScan(int scanDuration, boolean isScanFiltered);

    /**
     * Method to start the services.
     * This method is only use to start the service from an other process
     */
    public abstract void startService();
}
