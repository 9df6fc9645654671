package com.zensavo.modtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.zensavo.modtimer.interfaces.GSTimerInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class GSTimerManagerTest {

    public static class TimerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    private final List<String> heard = new ArrayList<>();
    private final GSTimerInterface client = new GSTimerInterface() {
        @Override
        public void onTimerStart(@NonNull UUID timerId, long count) {
            heard.add("start " + count);
        }

        @Override
        public void onTimerTick(@NonNull UUID timerId, long count) {
            heard.add("tick " + count);
        }

        @Override
        public void onTimerFinish(@NonNull UUID timerId) {
            heard.add("finish");
        }

        @Override
        public void onTimerPause(@NonNull UUID timerId) {
            heard.add("pause");
        }

        @Override
        public void onTimerStop(@NonNull UUID timerId) {
            heard.add("stop");
        }
    };
    private Application application;
    private GSTimerManager manager;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        GSTimerManager.initialize(application, application);
        manager = GSTimerManager.getInstance();
        // A recipe holder may register its listener twice: it still hears each change once.
        manager.register(client);
        manager.register(client);
    }

    private void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void countDownRunsPausesResumesAndFinishes() throws Exception {
        UUID id = manager.createTimer(GSTimerEngine.TYPE.COUNTDOWNTIMER, 3000, null);
        manager.restart(id);
        advance(1000);
        manager.pause(id);
        advance(5000);
        assertEquals(GSTimerEngine.STATE.PAUSE, manager.getState(id));
        manager.restart(id);
        advance(2000);

        assertEquals(Arrays.asList("start 3000", "tick 2000", "pause", "start 2000", "tick 1000", "finish"), heard);
        assertEquals(GSTimerEngine.STATE.FINISH, manager.getState(id));
        assertEquals(0, manager.getCurrentCount(id));
    }

    @Test
    public void chronometerCountsUp() throws Exception {
        UUID id = manager.createTimer(GSTimerEngine.TYPE.CHRONOMETER, 5000, null);
        manager.restart(id);
        advance(2000);

        assertEquals(Arrays.asList("start 5000", "tick 6000", "tick 7000"), heard);
        assertEquals(7000, manager.getCurrentCount(id));
    }

    @Test
    public void countSetStopDestroyAndTheEndNotification() throws Exception {
        try {
            manager.getState(UUID.randomUUID());
            fail();
        } catch (GSTimerDoesNotExistException expected) {
        }

        // A running count-down goes on from the count set.
        manager.setBroadcastReceiverClass(TimerReceiver.class);
        UUID id = manager.createTimer(GSTimerEngine.TYPE.COUNTDOWNTIMER, 60000, new Notification());
        manager.restart(id);
        advance(1000);
        manager.setCurrentCount(id, 500);
        advance(500);
        assertEquals("finish", heard.get(heard.size() - 1));
        Intent broadcast = shadowOf(application).getBroadcastIntents().get(0);
        assertEquals(TimerReceiver.class.getName(), broadcast.getComponent().getClassName());
        assertEquals(id.toString(), broadcast.getStringExtra(GSTimerManager.EXTRA_TIMER_ID));
        assertTrue(broadcast.getParcelableExtra(GSTimerManager.EXTRA_NOTIFICATION) instanceof Notification);

        // Stop puts the count back; destroy forgets the timer, which ticks no more.
        UUID chronometer = manager.createTimer(GSTimerEngine.TYPE.CHRONOMETER, 0, null);
        manager.restart(chronometer);
        advance(3000);
        manager.stop(chronometer);
        assertEquals(0, manager.getCurrentCount(chronometer));
        manager.restart(chronometer);
        heard.clear();
        manager.destroyTimer(chronometer);
        advance(3000);
        assertEquals(Arrays.asList("stop"), heard);
        try {
            manager.getCurrentCount(chronometer);
            fail();
        } catch (GSTimerDoesNotExistException expected) {
        }
    }
}
