/*
 * Asks the app's BLE service to write a frame, write a list of frames, or read a characteristic on
 * an appliance, by sending it an Intent. The service class comes from GSBleManager's router, and
 * each Intent carries the appliance's sequence number, the characteristic UUID and this request's
 * own ID. Each instance takes its ID from a counter shared by every request in the process when it
 * is built, so every call on one instance returns that same ID. A null appliance sends nothing, is
 * logged and returns -1.
 */
package com.zensavo.gsbleframework.requests;

import android.content.Context;
import android.content.Intent;

import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.components.CRC16Utils;
import com.zensavo.gsbleframework.components.SLog;
import com.zensavo.gsbleframework.managers.GSBleManager;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class GSBleRequest extends AbsGSBleRequest {
    /**
     * Shared by all instances; getAndIncrement hands out 0, 1, 2, … and stays distinct even when
     * requests are built on several threads at once.
     */
    private final static AtomicLong seq = new AtomicLong(0);
    protected Context mContext;

    private long mSeqNum;

    public GSBleRequest(Context mContext) {
        this.mSeqNum = incrementSeqNum();
        this.mContext = mContext;
    }

    @Override
    public long writeFrameToAppliance(GSBleAppliance appliance, UUID charac, String frame, boolean isCRC) {

        // We only generate the frame with CRC if necessary
        if (isCRC) {
            // Only the single-frame write appends a CRC; the list of frames in
            // writeLargeFrameToAppliance is sent as given.
            frame = prepareFrameWithCRC(frame);
        }

        // Send the frame to the given appliance
        if (appliance != null) {
            Intent intent = new Intent(mContext, GSBleManager.getBleManagerRouter().getBleServiceClass());
            // Each method puts a different value under "ibletype" (10 here, 20 for the frame list,
            // 70 for the read), so the receiving service can tell the three operations apart.
            intent.putExtra("ibletype", 10);
            intent.putExtra("ibleextraapplianceid", appliance.getSeqNum());
            intent.putExtra("ibleextraframe", frame);
            intent.putExtra("ibleextracharacteristic", charac);
            intent.putExtra("ibleextrarequestid", mSeqNum);
            mContext.startService(intent);
        } else {
            SLog.ble("sendFrameToAppliance : NULL appliance, frame won't be written.");
            // -1 cannot clash with a real ID, because the counter starts at 0 and only counts up.
            return -1;
        }

        return mSeqNum;
    }

    @Override
    public long writeLargeFrameToAppliance(GSBleAppliance appliance, UUID charac, ArrayList<String> frames) {
        if (appliance != null) {
            Intent intent = new Intent(mContext, GSBleManager.getBleManagerRouter().getBleServiceClass());
            intent.putExtra("ibletype", 20);
            intent.putExtra("ibleextraapplianceid", appliance.getSeqNum());
            // The ArrayList is passed through the Serializable overload of putExtra, under the
            // same key that holds a single String frame in writeFrameToAppliance.
            intent.putExtra("ibleextraframe", frames);
            intent.putExtra("ibleextracharacteristic", charac);
            intent.putExtra("ibleextrarequestid", mSeqNum);
            mContext.startService(intent);
        } else {
            SLog.ble("sendLargeFrameToAppliance : NULL appliance, frames won't be written.");
            return -1;
        }

        return mSeqNum;
    }

    @Override
    public long readFrameFromAppliance(GSBleAppliance appliance, UUID charac) {
        if (appliance != null) {
            Intent intent = new Intent(mContext, GSBleManager.getBleManagerRouter().getBleServiceClass());
            intent.putExtra("ibletype", 70);
            intent.putExtra("ibleextraapplianceid", appliance.getSeqNum());
            intent.putExtra("ibleextracharacteristic", charac);
            intent.putExtra("ibleextrarequestid", mSeqNum);
            mContext.startService(intent);
        } else {
            SLog.ble("readFrameFromAppliance : NULL appliance, frames won't be read.");
            return -1;
        }

        return mSeqNum;
    }

    @Override
    public String prepareFrameWithCRC(String frame) {

        SLog.ble("before prepareFrameWithCRC() HexData = " + frame + " size = " + frame.length());
        // The hex CRC string is added after the frame; for example, "0A0B" becomes "0A0B" followed
        // by CRC16Utils' checksum text. A null frame throws at the length() call on the line
        // above.
        String crcFrame = frame + CRC16Utils.createHexCRC16(frame);
        SLog.ble("prepareFrameWithCRC() HexData = " + crcFrame + " size = " + crcFrame.length());

        return crcFrame;
    }

    public long getSeqNum() {
        return mSeqNum;
    }

    private long incrementSeqNum() {
        // getAndIncrement returns the value before incrementing, so the first request ever built
        // gets ID 0.
        this.mSeqNum = seq.getAndIncrement();
        return mSeqNum;
    }

}
