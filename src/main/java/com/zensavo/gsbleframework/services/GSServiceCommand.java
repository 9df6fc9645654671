package com.zensavo.gsbleframework.services;

import android.content.Intent;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A GATT command waiting in the service's queue: the request it answers, its type (10 write, 20
 * large write, 70 read) and the intent that carries its appliance, characteristic and frames.
 */
public class GSServiceCommand {

    private static final AtomicLong seq = new AtomicLong(0);

    private final long mSeqNum = seq.getAndIncrement();
    private final long mRequestId;
    private final int mType;
    private final Intent mIntent;

    public GSServiceCommand(long requestId, int type, Intent intent) {
        mRequestId = requestId;
        mType = type;
        mIntent = intent;
    }

    public long getSeqNum() {
        return mSeqNum;
    }

    public long getRequestId() {
        return mRequestId;
    }

    public int getType() {
        return mType;
    }

    public Intent getIntent() {
        return mIntent;
    }
}
