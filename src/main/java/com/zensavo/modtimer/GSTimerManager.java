package com.zensavo.modtimer;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zensavo.modtimer.interfaces.GSTimerInterface;
import com.zensavo.modtimer.utils.SLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Entry point of the timer module: {@link #initialize} once, then create and drive timers through
 * {@link #getInstance()}. Timers tick on the main looper and every registered
 * {@link GSTimerInterface} hears every timer. When a count-down that was given a notification
 * finishes, the notification is broadcast to the receiver class set by
 * {@link #setBroadcastReceiverClass}, with {@link #EXTRA_TIMER_ID} and {@link #EXTRA_NOTIFICATION}.
 */
public class GSTimerManager {

    public static final String EXTRA_TIMER_ID = "com.zensavo.modtimer.EXTRA_TIMER_ID";
    public static final String EXTRA_NOTIFICATION = "com.zensavo.modtimer.EXTRA_NOTIFICATION";

    private static GSTimerManager sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<GSTimerInterface> mClients = new CopyOnWriteArraySet<>();
    private final Map<UUID, GSTimerEngine> mTimers = new HashMap<>();
    private Class<? extends BroadcastReceiver> mBroadcastReceiverClass;

    /** Relays each timer's changes to every client. */
    private final GSTimerInterface mDispatcher = new GSTimerInterface() {
        @Override
        public void onTimerStart(@NonNull UUID timerId, long count) {
            for (GSTimerInterface client : mClients) {
                client.onTimerStart(timerId, count);
            }
        }

        @Override
        public void onTimerTick(@NonNull UUID timerId, long count) {
            for (GSTimerInterface client : mClients) {
                client.onTimerTick(timerId, count);
            }
        }

        @Override
        public void onTimerFinish(@NonNull UUID timerId) {
            for (GSTimerInterface client : mClients) {
                client.onTimerFinish(timerId);
            }
            GSTimerEngine timer = mTimers.get(timerId);
            if (timer != null && timer.getNotification() != null && mBroadcastReceiverClass != null) {
                Intent intent = new Intent(mContext, mBroadcastReceiverClass);
                intent.putExtra(EXTRA_TIMER_ID, timerId.toString());
                intent.putExtra(EXTRA_NOTIFICATION, timer.getNotification());
                mContext.sendBroadcast(intent);
            }
        }

        @Override
        public void onTimerPause(@NonNull UUID timerId) {
            for (GSTimerInterface client : mClients) {
                client.onTimerPause(timerId);
            }
        }

        @Override
        public void onTimerStop(@NonNull UUID timerId) {
            for (GSTimerInterface client : mClients) {
                client.onTimerStop(timerId);
            }
        }
    };

    private GSTimerManager(Context context) {
        mContext = context;
    }

    /**
     * @param context     the application context, which sends the end-of-timer broadcasts
     * @param application the application, given by the app along with its context
     */
    public static void initialize(Context context, Application application) {
        sInstance = new GSTimerManager(context);
    }

    public static GSTimerManager getInstance() {
        return sInstance;
    }

    public void setBroadcastReceiverClass(Class<? extends BroadcastReceiver> broadcastReceiverClass) {
        mBroadcastReceiverClass = broadcastReceiverClass;
    }

    /** Registering a client twice has no effect: it hears each change once. */
    public void register(GSTimerInterface client) {
        mClients.add(client);
    }

    public void unregister(GSTimerInterface client) {
        mClients.remove(client);
    }

    /**
     * Creates a timer that waits for {@link #restart}.
     *
     * @param count        milliseconds to count down, or to count up from
     * @param notification shown through the broadcast receiver class when a count-down finishes
     */
    public UUID createTimer(GSTimerEngine.TYPE type, long count, @Nullable Notification notification) {
        UUID timerId = UUID.randomUUID();
        mTimers.put(timerId, new GSTimerEngine(timerId, type, count, notification, mHandler, mDispatcher));
        return timerId;
    }

    /** Starts or resumes the timer. */
    public void restart(UUID timerId) {
        GSTimerEngine timer = find(timerId, "restart");
        if (timer != null) {
            timer.restart();
        }
    }

    public void pause(UUID timerId) {
        GSTimerEngine timer = find(timerId, "pause");
        if (timer != null) {
            timer.pause();
        }
    }

    public void stop(UUID timerId) {
        GSTimerEngine timer = find(timerId, "stop");
        if (timer != null) {
            timer.stop();
        }
    }

    /** Stops the timer and forgets it: its id no longer exists. */
    public void destroyTimer(UUID timerId) {
        GSTimerEngine timer = find(timerId, "destroyTimer");
        if (timer != null) {
            timer.stop();
            mTimers.remove(timerId);
        }
    }

    public GSTimerEngine.STATE getState(UUID timerId) throws GSTimerDoesNotExistException {
        return get(timerId).getState();
    }

    public long getCurrentCount(UUID timerId) throws GSTimerDoesNotExistException {
        return get(timerId).getCurrentCount();
    }

    /** Sets the count in milliseconds; a running timer goes on from it. */
    public void setCurrentCount(UUID timerId, long count) throws GSTimerDoesNotExistException {
        get(timerId).setCurrentCount(count);
    }

    /** Forgets every client and every timer, which stop without telling anyone. */
    public void resetClientsAndTimers() {
        mClients.clear();
        for (GSTimerEngine timer : mTimers.values()) {
            timer.cancel();
        }
        mTimers.clear();
    }

    private GSTimerEngine get(UUID timerId) throws GSTimerDoesNotExistException {
        GSTimerEngine timer = mTimers.get(timerId);
        if (timer == null) {
            throw new GSTimerDoesNotExistException(timerId);
        }
        return timer;
    }

    private GSTimerEngine find(UUID timerId, String action) {
        GSTimerEngine timer = mTimers.get(timerId);
        if (timer == null) {
            SLog.w("GSTimerManager # " + action + " : no timer with id " + timerId);
        }
        return timer;
    }
}
