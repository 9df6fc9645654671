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

import com.sollenia.datatracking.beans.SebAnaEvent;
import com.sollenia.datatracking.beans.events.internal.Event;
import com.sollenia.datatracking.beans.events.internal.EventUser;
import com.sollenia.datatracking.beans.events.legacy.appliance.SebAnaEventInfoCard;
import com.sollenia.datatracking.beans.events.legacy.appliance.SebAnaEventNbRecipes;
import com.sollenia.datatracking.beans.events.legacy.appliance.SebAnaEventTotalDefaults;
import com.sollenia.datatracking.beans.events.legacy.appliance.SebAnaEventUpTime;
import com.sollenia.datatracking.beans.events.recipe.EventSearch;
import com.sollenia.datatracking.dbTools.SebAnaSQLiteOpenHelper;
import com.sollenia.datatracking.utils.SebAnaPrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SebAnaTrackerTest {

    @Test
    public void startsAndFollowsTheUsersConsent() {
        SebAnaTracker tracker = Tracking.start();
        tracker.userDidAcceptTrackingPolicy(true);
        String anonymousId = SebAnaPrefHelper.getAnonymousId(app());
        tracker.addEvent(search("soup"));
        assertEquals(anonymousId, Tracking.events().get(0).getUser().getAnonymousId());
        assertTrue(app().getDatabasePath(SebAnaSQLiteOpenHelper.DATABASE_FILE_NAME).exists());

        tracker.userDidAcceptTrackingPolicy(false);
        assertFalse(SebAnaPrefHelper.getUserTrackingPolicyAcceptance(app()));
        assertNotEquals(anonymousId, SebAnaPrefHelper.getAnonymousId(app()));

        tracker.userDidAcceptTrackingPolicy(null);
        assertTrue(Tracking.events().isEmpty());
    }

    @Test
    public void storesLegacyAndNewEventsWithTheirParams() {
        SebAnaTracker tracker = Tracking.start();
        // as the appliance's SAV frames report them
        SebAnaEventInfoCard infoCard = tracker.getApplianceEventInfoCard();
        infoCard.setParamAppliance("cookeo");
        infoCard.setParamHmiCardVersion("V1.0");
        tracker.addApplianceEventInfoCard(infoCard);
        SebAnaEventNbRecipes nbRecipes = tracker.getApplianceEventNbRecipes();
        nbRecipes.setParamNbRecipesInAppliance("12");
        tracker.addApplianceEventNbRecipes(nbRecipes);
        SebAnaEventUpTime upTime = tracker.getApplianceEventUpTime();
        upTime.setParamApplianceUpTime("3600");
        tracker.addApplianceEventUpTime(upTime);
        SebAnaEventTotalDefaults totalDefaults = tracker.getApplianceEventTotalDefaults();
        totalDefaults.setParamNbDefaults("2");
        tracker.addApplianceEventTotalDefaults(totalDefaults);
        EventSearch search = search("soup");
        search.setSearchType("text");
        search.setKeywords("curry soup");
        tracker.addEvent(search);

        Map<String, Map<String, String>> legacy = new HashMap<>();
        for (SebAnaEvent event : Tracking.legacyEvents()) legacy.put(event.getType(), params(event));
        assertEquals(4, legacy.size());
        assertEquals("cookeo", legacy.get("INFO_CARD").get("appliance"));
        assertEquals("V1.0", legacy.get("INFO_CARD").get("hmi_card_version"));
        assertEquals("12", legacy.get("NB_RECIPES").get("nb_recipes_in_appliance"));
        assertEquals("3600", legacy.get("UP_TIME").get("appliance_up_time"));
        assertEquals("2", legacy.get("TOTAL_DEFAULTS").get("nb_defaults"));

        List<Event> events = Tracking.events();
        assertEquals(1, events.size());
        assertEquals(EventType.SEARCH, events.get(0).getType());
        assertEquals(2, events.get(0).getParams().size());
        Map<String, String> expected = new HashMap<>();
        expected.put("keywords", "curry soup");
        expected.put("search_type", "text");
        assertEquals(expected, params(events.get(0)));
    }

    @Test
    public void refusedPolicyHidesTheUserAndTheAdvertisingId() {
        SebAnaTracker tracker = Tracking.start();
        tracker.addApiEventMobileLogin(42);
        tracker.userDidAcceptTrackingPolicy(true);
        tracker.addEvent(search("accepted"));
        Tracking.drain();
        tracker.userDidAcceptTrackingPolicy(false);
        tracker.addEvent(search("refused"));

        Map<String, EventUser> users = new HashMap<>();
        for (Event event : Tracking.events()) users.put(params(event).get("keywords"), event.getUser());
        assertEquals("42", users.get("accepted").getUserId());
        assertNotNull(users.get("accepted").getAdvertId());
        assertEquals("#anonym", users.get("refused").getUserId());
        assertNull(users.get("refused").getAdvertId());
    }
}
