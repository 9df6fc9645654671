/*
 * Checks the timer manager's error on an unknown timer and its stop and destroy paths on a
 * chronometer. A listener writes each callback as a short string into a list, so the calls can be
 * compared in order. Time moves only when the test idles the main looper, so counts and ticks
 * depend only on the milliseconds passed.
 */
package com.zensavo.modtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

    /**
     * Each callback as "start n", "tick n", "pause", "stop" or "finish", in the order heard.
     */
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
    private GSTimerManager manager;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        GSTimerManager.initialize(application, application);
        manager = GSTimerManager.getInstance();
        // A recipe holder may register its listener twice: it still hears each change once.
        manager.register(client);
        manager.register(client);
    }

    private void advance(long millis) {
        // Moves the main looper's fake clock forward by that many milliseconds and runs every
        // message due meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void anUnknownTimerThrowsStopPutsTheCountBackAndADestroyedTimerIsUnknown() throws Exception {
        try {
            manager.getState(UUID.randomUUID());
            // Reached only if no exception came, which fails the test.
            fail();
        } catch (GSTimerDoesNotExistException expected) {
        }

        // Stop puts the count back; destroy forgets the timer, which ticks no more.
        UUID chronometer = manager.createTimer(GSTimerEngine.TYPE.CHRONOMETER, 0, null);
        manager.restart(chronometer);
        advance(3000);
        // Three seconds have run, yet stop brings the count back to zero.
        manager.stop(chronometer);
        assertEquals(0, manager.getCurrentCount(chronometer));
        manager.restart(chronometer);
        // Cleared so that only what destroy causes is checked.
        heard.clear();
        manager.destroyTimer(chronometer);
        advance(3000);
        // A single "stop" shows two things: destroy reports it once to the twice-registered
        // listener, and no tick follows in the next three seconds.
        assertEquals(Arrays.asList("stop"), heard);
        try {
            manager.getCurrentCount(chronometer);
            fail();
        } catch (GSTimerDoesNotExistException expected) {
        }
    }
}
