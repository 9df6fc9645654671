/*
 * Sends every request to the BLE service as an Intent passed to Context.startService. Each method
 * builds an Intent for the service class returned by the manager's router, sets an "ibletype"
 * integer and its own extras, and returns without waiting for a result. The only state is the
 * context stored by the base constructor, so calls are independent and need no order. The device
 * command, service command, scan and start requests all share one type value and differ only in
 * their extras.
 */
package com.zensavo.gsbleframework.services.controls;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.managers.GSBleManager;

/**
 * Class use to control the BLE service
 */
public class GSBleServiceControl extends AbsGSBleServiceControl {

    /**
     * GSBleServiceControl constructor
     *
     * @param context
     *            Context
     */
    public GSBleServiceControl(Context context) {
        super(context);
    }

    @Override
    public void controlDevice(@NonNull String extraCommand, @NonNull GSBleAppliance appliance) {
        // The service class is looked up again on every call, so whatever the router returns at
        // call time is the target.
        Intent itServiceControl = new Intent(mContext, GSBleManager.getBleManagerRouter().getBleServiceClass());
        // Same type value as controlService, so what sets a device command apart is the added
        // "ibleextraapplianceid" extra.
        itServiceControl.putExtra("ibletype", 30);
        itServiceControl.putExtra("ibleextracommand", extraCommand);
        // The appliance travels as its sequence number, not as the object.
        itServiceControl.putExtra("ibleextraapplianceid", appliance.getSeqNum());
        // Returns as soon as the Intent is handed off; startService also starts the service if it
        // is not running.
        mContext.startService(itServiceControl);
    }

    @Override
    public void cancelLargeTransfer(@NonNull GSBleAppliance appliance) {
        Intent itServiceControl = new Intent(mContext, GSBleManager.getBleManagerRouter().getBleServiceClass());
        itServiceControl.putExtra("ibletype", 40);
		itServiceControl.putExtra("ibleextraapplianceid", appliance.getSeqNum());
        mContext.startService(itServiceControl);
	}

    @Override
    public void clearServiceQueue() {
        Intent itServiceControl = new Intent(mContext, GSBleManager.getBleManagerRouter().getBleServiceClass());
        // Only the type is sent here, with no other extras.
        itServiceControl.putExtra("ibletype", 80);
        mContext.startService(itServiceControl);
    }

    @Override
    public void controlService(@NonNull String extraCommand) {
        Intent itServiceControl = new Intent(mContext, GSBleManager.getBleManagerRouter().getBleServiceClass());
        itServiceControl.putExtra("ibletype", 30);
        itServiceControl.putExtra("ibleextracommand", extraCommand);
        mContext.startService(itServiceControl);
    }

    @Override
    public void controlScan(int scanDuration, boolean isScanFiltered) {
        Intent itServiceControl = new Intent(mContext, GSBleManager.getBleManagerRouter().getBleServiceClass());
        itServiceControl.putExtra("ibletype", 30);
        // A scan is sent as a command string on the shared type, with the duration and filter flag
        // as separate extras.
        itServiceControl.putExtra("ibleextracommand", "iblescan");
        itServiceControl.putExtra("iblescanduration", scanDuration);
        itServiceControl.putExtra("iblescanfiltered", isScanFiltered);
        mContext.startService(itServiceControl);
    }

    @Override
    public void startService() {
        Intent itServiceControl = new Intent(mContext, GSBleManager.getBleManagerRouter().getBleServiceClass());
        itServiceControl.putExtra("ibletype", 30);
        itServiceControl.putExtra("ibleextracommand", "iblestart");
        mContext.startService(itServiceControl);
    }

}
