/*
 * Exercises the tracker's upload of stored events against a local receiver from Backend; the
 * tracker is restarted before each test and the backend stopped after it. Tracking.check runs one
 * turn of the periodic check: ten stored events go in one post and are removed, fewer wait until
 * the app goes to background, and a failed post keeps them for the next check. It also checks that
 * withdrawing the policy deletes events queued before it, and that legacy events are posted in a
 * batch of their own.
 */
package com.sollenia.datatracking.manager;

import static com.sollenia.datatracking.Tracking.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sollenia.datatracking.SebAnaTracker;
import com.sollenia.datatracking.Tracking;
import com.sollenia.datatracking.beans.events.legacy.appliance.SebAnaEventNbRecipes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import backend.Backend;
import backend.ReceiverRoute;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

    private ReceiverRoute receiver;
    private SebAnaTracker tracker;

    @Before
    public void setUp() {
        receiver = Backend.start().route(ReceiverRoute.class);
        tracker = Tracking.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The events of the post received at that index. */
    private JSONArray posted(int index) throws Exception {
        // Each received entry is a raw body, with the events in its "events" array.
        return new JSONObject(receiver.received.get(index)).getJSONArray("events");
    }

    private void addSearches(int count) {
        for (int i = 0; i < count; i++) tracker.addEvent(search("keywords " + i));
    }

    @Test
    public void periodicCheckPostsTenStoredEventsToTheReceiver() throws Exception {
        addSearches(10);
        Tracking.check();

        assertEquals(1, receiver.received.size());
        Set<String> keywords = new HashSet<>();
        // Each event's first param must be the keywords; a set of their values checks that ten
        // distinct searches arrived, in any order.
        for (int i = 0; i < 10; i++) {
            JSONObject event = posted(0).getJSONObject(i);
            assertEquals("SEARCH", event.getString("type"));
            assertEquals("test-ssid", event.getString("ssid"));
            JSONObject param = event.getJSONArray("params").getJSONObject(0);
            assertEquals("keywords", param.getString("name"));
            keywords.add(param.getString("value"));
        }
        assertEquals(10, keywords.size());
        assertTrue(Tracking.events().isEmpty());
    }

    @Test
    public void failedPostKeepsTheEventsForTheNextCheck() throws Exception {
        receiver.failing = true;
        addSearches(10);
        Tracking.check();
        assertTrue(receiver.received.isEmpty());
        // All ten events are still stored after the failed post.
        assertEquals(10, Tracking.events().size());

        receiver.failing = false;
        Tracking.check();
        assertEquals(10, posted(0).length());
        assertTrue(Tracking.events().isEmpty());
    }

    @Test
    public void fewerThanTenWaitUntilTheAppGoesToBackground() throws Exception {
        addSearches(9);
        // With 9 stored events the check posts nothing, as the batch of ten is not reached.
        Tracking.check();
        assertTrue(receiver.received.isEmpty());

        tracker.applicationBecomeBackground();
        // drain waits until the background upload has finished before the receiver is read.
        Tracking.drain();
        assertEquals(9, posted(0).length());
        assertTrue(Tracking.events().isEmpty());
    }

    @Test
    public void withdrawingThePolicyDeletesTheEventsQueuedBeforeIt() throws Exception {
        // The worker is held first, so the ten searches and the withdrawal queue behind it and are
        // handled in that order once released.
        CountDownLatch held = Tracking.hold();
        addSearches(10);
        tracker.userDidAcceptTrackingPolicy(null);
        held.countDown();
        assertTrue(Tracking.events().isEmpty());

        tracker.applicationBecomeBackground();
        Tracking.drain();
        // Nothing is left to post when the app goes to background.
        assertTrue(receiver.received.isEmpty());
    }

    @Test
    public void legacyEventsArePostedInTheirOwnBatch() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Each round takes an event from the tracker, sets its count to i and adds it, making
            // ten legacy events.
            SebAnaEventNbRecipes nbRecipes = tracker.getApplianceEventNbRecipes();
            nbRecipes.setParamNbRecipesInAppliance(String.valueOf(i));
            tracker.addApplianceEventNbRecipes(nbRecipes);
        }
        tracker.addEvent(search("soup"));
        Tracking.check();

        assertEquals(1, receiver.received.size());
        for (int i = 0; i < 10; i++) assertEquals("NB_RECIPES", posted(0).getJSONObject(i).getString("type"));
        assertTrue(Tracking.legacyEvents().isEmpty());
        // The single search is not in the legacy batch and stays stored, one event being below
        // ten.
        assertEquals(1, Tracking.events().size());
    }
}
