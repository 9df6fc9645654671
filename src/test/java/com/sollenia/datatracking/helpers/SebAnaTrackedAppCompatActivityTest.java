/*
 * Drives tracked activities through Robolectric's setup and stop to check which page events the
 * tracker stores. An activity that sets a section label records a page load with its section,
 * element type and id, and a page unload that shares the load's uuid; an activity without the
 * label records nothing.
 */
package com.sollenia.datatracking.helpers;

import static com.sollenia.datatracking.Tracking.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.sollenia.datatracking.EventType;
import com.sollenia.datatracking.Tracking;
import com.sollenia.datatracking.beans.events.internal.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SebAnaTrackedAppCompatActivityTest {

    /**
     * The labels are set in onCreate, after super, so they are in place before setup reaches
     * onStart.
     */
    public static class RecipeActivity extends SebAnaTrackedAppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setSebAnaSectionLabel("recipes");
            setSebAnaElementType("recipe");
            // The numeric id 7 is read back as the string "7" in the stored params.
            setSebAnaElementId(7);
        }
    }

    /** Sets no section label, so it is not tracked. */
    public static class UntrackedActivity extends SebAnaTrackedAppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setSebAnaElementType("recipe");
        }
    }

    @Test
    public void recordsAPageLoadOnStartAndItsUnloadOnStop() {
        Tracking.start();
        // setup runs create, start and resume, and stop then ends the page, so both events are
        // queued before events() drains and reads them.
        Robolectric.buildActivity(RecipeActivity.class).setup().stop();

        Map<EventType, Map<String, String>> events = new HashMap<>();
        // Keyed by type, so a second event of one type would replace the first; exactly one load
        // and one unload are expected.
        for (Event event : Tracking.events()) events.put(event.getType(), params(event));
        Map<String, String> load = events.get(EventType.MOBILEPAGELOAD);
        assertEquals("recipes", load.get("section_label"));
        assertEquals("recipe", load.get("element_type"));
        assertEquals("7", load.get("element_id"));
        assertNotNull(load.get("uuid"));
        // The shared uuid is what ties the unload to its load.
        assertEquals(load.get("uuid"), events.get(EventType.MOBILEPAGEUNLOAD).get("uuid"));
    }

    @Test
    public void anActivityWithoutSectionLabelRecordsNothing() {
        Tracking.start();
        Robolectric.buildActivity(UntrackedActivity.class).setup().stop();
        assertTrue(Tracking.events().isEmpty());
    }
}
