package com.zensavo.gsbleframework.parsers;

import android.content.Context;
import android.content.Intent;

import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.managers.GSBleManager;

/**
 * Hands the state, transfer progress and frame of each broadcast about a listed appliance of its
 * class to actionForBleState, actionForBleProgress and actionForFrame, in that order. Broadcasts
 * without one of them skip that call.
 */
public abstract class GSFrameParser extends AbsGSFrameParser {

    protected Class<? extends GSBleAppliance> mApplianceClass;

    public GSFrameParser(Context context, Class<? extends GSBleAppliance> applianceClass) {
        super(context);
        mApplianceClass = applianceClass;
    }

    @Override
    protected void onReceiveBleData(Intent intent) {
        GSBleAppliance appliance = GSBleManager.getInstance().getBleAppliance(intent.getLongExtra("obleapplianceid", -1));
        if (!mApplianceClass.isInstance(appliance)) {
            return;
        }
        int state = intent.getIntExtra("obledevicestate", -1);
        if (state != -1) {
            actionForBleState(appliance, state);
        }
        int progress = intent.getIntExtra("obleprogress", -10);
        if (progress != -10) {
            actionForBleProgress(appliance, progress);
        }
        String frame = intent.getStringExtra("oblemsg");
        if (frame != null) {
            actionForFrame(appliance, frame);
        }
    }

    protected abstract void actionForBleState(GSBleAppliance appliance, int newState);

    protected abstract void actionForBleProgress(GSBleAppliance appliance, int progress);

    /**
     * Returns a description of the frame for the log.
     */
    protected abstract String actionForFrame(GSBleAppliance appliance, String frame);
}
