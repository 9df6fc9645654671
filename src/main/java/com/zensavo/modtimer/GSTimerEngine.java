package com.zensavo.modtimer;

import android.app.Notification;
import android.os.Handler;
import android.os.SystemClock;

import com.zensavo.modtimer.interfaces.GSTimerInterface;

import java.util.UUID;

/**
 * One timer of {@link GSTimerManager}, ticking each second on the manager's handler. A count-down
 * counts its milliseconds down to zero and then finishes; a chronometer counts up from its value
 * until it is paused or stopped. A new timer waits for its first {@link #restart()}.
 */
public class GSTimerEngine implements Runnable {

    public enum TYPE {
        COUNTDOWNTIMER, CHRONOMETER
    }

    public enum STATE {
        CREATED, RUNNING, PAUSE, STOP, FINISH
    }

    private static final long TICK_MILLIS = 1000;

    /** The very id createTimer returned: some clients compare ids by reference. */
    private final UUID mId;
    private final TYPE mType;
    private final long mInitialCount;
    private final Notification mNotification;
    private final Handler mHandler;
    private final GSTimerInterface mListener;

    private STATE mState = STATE.CREATED;
    /** The count when the timer last started or was set; while running, the count at mBaseTime. */
    private long mCount;
    private long mBaseTime;

    GSTimerEngine(UUID id, TYPE type, long count, Notification notification, Handler handler,
            GSTimerInterface listener) {
        mId = id;
        mType = type;
        mInitialCount = count;
        mCount = count;
        mNotification = notification;
        mHandler = handler;
        mListener = listener;
    }

    public UUID getId() {
        return mId;
    }

    public STATE getState() {
        return mState;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public long getCurrentCount() {
        if (mState != STATE.RUNNING) {
            return mCount;
        }
        long elapsed = SystemClock.elapsedRealtime() - mBaseTime;
        return mType == TYPE.COUNTDOWNTIMER ? Math.max(0, mCount - elapsed) : mCount + elapsed;
    }

    public void setCurrentCount(long count) {
        mCount = count;
        if (mState == STATE.RUNNING) {
            mBaseTime = SystemClock.elapsedRealtime();
            mHandler.removeCallbacks(this);
            scheduleTick();
        }
    }

    /**
     * Starts a new, paused or stopped timer from its count; a finished count-down starts over.
     */
    void restart() {
        if (mState == STATE.RUNNING) {
            return;
        }
        if (mState == STATE.FINISH) {
            mCount = mInitialCount;
        }
        mState = STATE.RUNNING;
        mBaseTime = SystemClock.elapsedRealtime();
        mListener.onTimerStart(mId, mCount);
        scheduleTick();
    }

    void pause() {
        if (mState != STATE.RUNNING) {
            return;
        }
        mCount = getCurrentCount();
        mHandler.removeCallbacks(this);
        mState = STATE.PAUSE;
        mListener.onTimerPause(mId);
    }

    /**
     * Stops a running or paused timer and puts its count back to the value it was created with.
     */
    void stop() {
        if (mState != STATE.RUNNING && mState != STATE.PAUSE) {
            return;
        }
        mHandler.removeCallbacks(this);
        mState = STATE.STOP;
        mCount = mInitialCount;
        mListener.onTimerStop(mId);
    }

    /** Drops the pending tick, telling no one. */
    void cancel() {
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        long count = getCurrentCount();
        if (mType == TYPE.COUNTDOWNTIMER && count <= 0) {
            mCount = 0;
            mState = STATE.FINISH;
            mListener.onTimerFinish(mId);
            return;
        }
        mListener.onTimerTick(mId, count);
        scheduleTick();
    }

    private void scheduleTick() {
        // A count-down's last tick waits only for what is left, so it finishes on time.
        long delay = mType == TYPE.COUNTDOWNTIMER ? Math.min(TICK_MILLIS, getCurrentCount()) : TICK_MILLIS;
        mHandler.postDelayed(this, delay);
    }
}
