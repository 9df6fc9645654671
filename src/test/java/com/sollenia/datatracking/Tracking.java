/*
 * Test helper shared by the tracking tests: it resets and starts the tracker on Robolectric's
 * application and synchronizes with the event manager's worker by adding tasks to its queue,
 * reached through reflection. drain adds a task that counts down a latch and waits up to 30
 * seconds for it, so the tasks queued before it have been taken; hold adds a task that blocks the
 * worker until the returned latch is counted down. events and legacyEvents drain first, then read
 * the stored events through a new EventRepository.
 */
package com.sollenia.datatracking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sollenia.datatracking.beans.SebAnaEvent;
import com.sollenia.datatracking.beans.SebAnaParam;
import com.sollenia.datatracking.beans.events.internal.Event;
import com.sollenia.datatracking.beans.events.internal.EventParam;
import com.sollenia.datatracking.beans.events.recipe.EventSearch;
import com.sollenia.datatracking.repository.EventRepository;
import com.sollenia.datatracking.utils.ForeGroundListener;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test support: starts the tracker afresh on the test's application and waits for its work. */
public final class Tracking {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Initializes the tracker as the app does, after clearing what an earlier test left. */
    public static SebAnaTracker start() {
        set(SebAnaTracker.class, "instance", null);
        set(ForeGroundListener.class, "instance", null);
        // Fixed test values; "test-ssid" is the ssid the upload tests expect in each posted event.
        SebAnaTracker.initialize(app(), new SebAnaTrackerModuleConfig.Builder("cookeat", "test-ssid", "dev", "fr_FR", "fr_FR").build());
        return SebAnaTracker.getInstance();
    }

    /** Waits until the event manager's worker has run every task queued so far. */
    @SuppressWarnings("unchecked")
    public static void drain() {
        Object manager = get(SebAnaTracker.getInstance(), "mEventManagerInterface");
        CountDownLatch done = new CountDownLatch(1);
        ((BlockingQueue<Runnable>) get(manager, "blockingQueueEvent")).add(done::countDown);
        try {
            // A worker that does not reach the task within 30 seconds fails the test instead of
            // hanging it.
            assertTrue(done.await(30, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Holds the event manager's worker, from the tasks queued so far on, until the latch is counted down. */
    @SuppressWarnings("unchecked")
    public static CountDownLatch hold() {
        Object manager = get(SebAnaTracker.getInstance(), "mEventManagerInterface");
        CountDownLatch release = new CountDownLatch(1);
        ((BlockingQueue<Runnable>) get(manager, "blockingQueueEvent")).add(() -> {
            try {
                // The wait is bounded at 30 seconds, so a latch that is never released stalls the
                // worker only that long.
                release.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag after an interrupted wait.
                Thread.currentThread().interrupt();
            }
        });
        return release;
    }

    /** One turn of the periodic upload check. */
    public static void check() {
        // Five seconds of main-looper time are taken as one period of the check; drain then waits
        // for the upload work it queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        drain();
    }

    public static List<Event> events() {
        drain();
        // The repository is read only after the drain, so events queued before the call are in it.
        return new EventRepository(app()).getEvents(null);
    }

    public static List<SebAnaEvent> legacyEvents() {
        drain();
        return new EventRepository(app()).getEventsLegacy(null);
    }

    public static EventSearch search(String keywords) {
        EventSearch search = new EventSearch();
        search.setKeywords(keywords);
        return search;
    }

    /** The params by their wire names. */
    public static Map<String, String> params(Event event) {
        Map<String, String> params = new HashMap<>();
        // The key is the param key's toString; a repeated key keeps its last value.
        for (EventParam param : event.getParams()) params.put(param.getKey().toString(), param.getValue());
        return params;
    }

    public static Map<String, String> params(SebAnaEvent event) {
        Map<String, String> params = new HashMap<>();
        for (SebAnaParam param : event.getParams()) params.put(param.getName(), param.getValue());
        return params;
    }

    private static Object get(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses, so the
            // field must be declared there.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    private static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            // With a null target, Field.set writes the static field.
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
