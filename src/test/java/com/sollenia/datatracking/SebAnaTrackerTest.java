/*
 * Checks, with a tracker started afresh by Tracking, how the user's answer to the tracking policy
 * changes stored events and the identity on them. Accepting stamps events with the stored
 * anonymous id and creates the database; refusing stores the refusal and changes the anonymous id;
 * a null answer leaves no stored events. The second test checks that an event recorded after a
 * refusal carries "#anonym" and no advertising id, while one recorded before it keeps the
 * logged-in user and an advertising id.
 */
package com.sollenia.datatracking;

import static com.sollenia.datatracking.Tracking.app;
import static com.sollenia.datatracking.Tracking.params;
import static com.sollenia.datatracking.Tracking.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sollenia.datatracking.beans.events.internal.Event;
import com.sollenia.datatracking.beans.events.internal.EventUser;
import com.sollenia.datatracking.dbTools.SebAnaSQLiteOpenHelper;
import com.sollenia.datatracking.utils.SebAnaPrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SebAnaTrackerTest {

    @Test
    public void startsAndFollowsTheUsersConsent() {
        SebAnaTracker tracker = Tracking.start();
        tracker.userDidAcceptTrackingPolicy(true);
        String anonymousId = SebAnaPrefHelper.getAnonymousId(app());
        tracker.addEvent(search("soup"));
        // events() drains the worker first, so the search is stored, stamped with the anonymous id
        // read just before it.
        assertEquals(anonymousId, Tracking.events().get(0).getUser().getAnonymousId());
        assertTrue(app().getDatabasePath(SebAnaSQLiteOpenHelper.DATABASE_FILE_NAME).exists());

        tracker.userDidAcceptTrackingPolicy(false);
        assertFalse(SebAnaPrefHelper.getUserTrackingPolicyAcceptance(app()));
        // After the refusal the stored id no longer equals the one stamped on the earlier event.
        assertNotEquals(anonymousId, SebAnaPrefHelper.getAnonymousId(app()));

        tracker.userDidAcceptTrackingPolicy(null);
        assertTrue(Tracking.events().isEmpty());
    }

    @Test
    public void refusedPolicyHidesTheUserAndTheAdvertisingId() {
        SebAnaTracker tracker = Tracking.start();
        // The login comes before the acceptance, yet the "accepted" event still carries user id
        // "42".
        tracker.addApiEventMobileLogin(42);
        tracker.userDidAcceptTrackingPolicy(true);
        tracker.addEvent(search("accepted"));
        // Waits for the worker, so the "accepted" event is handled before the refusal is.
        Tracking.drain();
        tracker.userDidAcceptTrackingPolicy(false);
        tracker.addEvent(search("refused"));

        Map<String, EventUser> users = new HashMap<>();
        // Events are keyed by their keywords param, so the checks do not depend on the order
        // events() returns them in.
        for (Event event : Tracking.events()) users.put(params(event).get("keywords"), event.getUser());
        assertEquals("42", users.get("accepted").getUserId());
        assertNotNull(users.get("accepted").getAdvertId());
        assertEquals("#anonym", users.get("refused").getUserId());
        assertNull(users.get("refused").getAdvertId());
    }
}
