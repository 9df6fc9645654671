package com.zensavo.appfeedback.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.sollenia.datatracking.EventType;
import com.sollenia.datatracking.Tracking;
import com.sollenia.datatracking.beans.events.internal.Event;
import com.zensavo.appfeedback.ui.fragments.FeedbackDialogBuilder;
import com.zensavo.appfeedback.utils.FeedbackConstants;

import com.zensavo.appfeedback.utils.PrefHelper;
import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.modrecipes.api.RecipesApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class FeedbackManagerTest {

    @After
    public void stopTheApp() {
        CookeatTestApp.stop();
    }

    @Test
    public void afterTheConfiguredLaunchesTheRatingDialogShows() throws Exception {
        // a user who shared a recipe; the configuration asks for 5 launches, 12 h apart at least:
        // a launch 1 h after the first counts for nothing, three more 12 h apart make four
        RecipesApi.getInstance().getOnShareRecipeClickListener().onShareRecipeClick();
        relaunchAfter(1);
        for (int i = 0; i < 3; i++) {
            relaunchAfter(12);
        }
        CookeatTestApp.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        relaunchAfter(12);
        Activity main = CookeatTestApp.launch();
        AlertDialog thumb = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you enjoy the app?", shadowOf(thumb).getTitle().toString());
        // once, on the main screen, not on the splash that closes; "not really" opens the form to the market's address
        assertSame(main, ((ContextWrapper) thumb.getContext()).getBaseContext());
        // its display is counted once, as the tracker's type
        int displays = 0;
        for (Event event : Tracking.events()) {
            displays += event.getType() == EventType.DISPLAYELEMENT ? 1 : 0;
        }
        assertEquals(1, displays);
        thumb.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment form = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(FeedbackDialogBuilder.TAG);
        assertEquals("feedback-fr@platform.example", form.getArguments().getString(FeedbackConstants.EXTRA_EMAIL));
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void aMarketWithFeedbackOffNeverAsks() throws Exception {
        // the British market, which the first run stores, has its feedback off; the rating is due
        CookeatTestApp.launch();
        PrefHelper.writeToPref(PrefHelper.PREF_SHOULD_DISPLAY_THUMB, true);
        CookeatTestApp.restart();
        CookeatTestApp.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Starts the app again, as if the last launch had been that many hours ago. */
    private static void relaunchAfter(int hours) {
        long lastLaunch = PrefHelper.getLongFromPref(PrefHelper.PREF_LAST_LAUNCH_TIMESTAMP);
        PrefHelper.writeToPref(PrefHelper.PREF_LAST_LAUNCH_TIMESTAMP, lastLaunch - TimeUnit.HOURS.toMillis(hours));
        CookeatTestApp.restart();
    }
}
