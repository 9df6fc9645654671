/*
 * Checks the step timer of a recipe holder under Robolectric, advancing the main looper's clock by
 * hand and collecting the times the holder posts on the default EventBus. The Dashboard subscriber
 * stands for the dashboard's side; it is registered only after setup, so its list holds only
 * events from the timer calls under test. startedHolder creates and starts a recipe through
 * AddonManager and returns the holder of the addon the recipe ran on.
 */
package com.zensavo.modrecipes.recipe.sbs.addon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensavo.cookeat.notifications.TimerNotificationInterfaceImpl;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.events.TimerEvent;
import com.zensavo.modrecipes.recipe.RecipeScreens;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AbsRecipeHolderTest {

    /** The dashboard's side: the times that the holder posts. */
    public static class Dashboard {
        /**
         * Milliseconds in the order the events were posted.
         */
        final List<Long> times = new ArrayList<>();

        @Subscribe
        public void onTimerEvent(TimerEvent event) {
            times.add(event.milliseconds);
        }
    }

    private final Dashboard dashboard = new Dashboard();

    @After
    public void stop() {
        // EventBus.getDefault() is shared by all tests, so the subscriber is removed to keep its
        // list from gathering another test's events.
        EventBus.getDefault().unregister(dashboard);
        Backend.stop();
    }

    @Test
    public void aStepCountDownRunsPausesResumesAndFinishes() throws Exception {
        AbsRecipeHolder holder = startedHolder("V001");
        holder.setTimerNotificationInterface(new TimerNotificationInterfaceImpl(RuntimeEnvironment.getApplication()));
        holder.setStepIndex(1);

        EventBus.getDefault().register(dashboard);
        // The argument is in seconds: 3 gives the 3000 ms posted first.
        holder.createCountDownTimer(3);
        holder.startTimer();
        advance(1000);
        holder.pauseTimer();
        advance(5000);
        // Five seconds pass while paused and the value stays at 2000, the 1000 ms run having taken
        // 1000 off 3000.
        assertEquals(2000, holder.getTimerValue());
        holder.startTimer();
        advance(2000);
        // Nothing is posted during the pause; after resuming, two seconds take the count-down from
        // 2000 through 1000 to 0.
        assertEquals(Arrays.asList(3000L, 3000L, 2000L, 2000L, 1000L, 0L), dashboard.times);
    }

    @Test
    public void aNewTimerOfTheDomainEndsTheLastOneWhoseHolderHearsNotTheNewOneAndAnUpdateMakesAGoneTimerAgain() throws Exception {
        AbsRecipeHolder first = startedHolder("V001");
        first.createChronometerTimer(0);
        // A second addon on the same recipe; its new chronometer ends the first holder's, leaving
        // that one at -1.
        AbsRecipeHolder second = new DefaultAddon(null, first.getRecipe()).getRecipeHolder();
        second.createChronometerTimer(60);
        assertEquals(-1, first.getTimerValue());
        assertEquals(60000, second.getTimerValue());
        EventBus.getDefault().register(dashboard);
        second.startTimer();
        advance(1000);
        second.pauseTimer();
        // A chronometer counts up: 60000 at its start, 61000 one second later.
        assertEquals(Arrays.asList(60000L, 61000L), dashboard.times);
        EventBus.getDefault().unregister(dashboard);

        second.destroyTimer();
        // With these flags the ended timer is made again from 30 s and runs, so one second later
        // it reads 31000.
        second.updateTimer(30, false, true);
        advance(1000);
        assertEquals(31000, second.getTimerValue());
    }

    private static AbsRecipeHolder startedHolder(String variantId) throws Exception {
        RecipeScreens.start();
        RecipesRecipe recipe = RecipeScreens.recipe(variantId);
        // createRecipe must come before startRecipe, and the holder is fetched afterwards from the
        // addon the recipe ended up on.
        AddonManager.getInstance().createRecipe(recipe);
        AddonManager.getInstance().startRecipe(recipe);
        return AddonManager.getInstance().getAddonForRecipe(recipe).getRecipeHolder();
    }

    private static void advance(long millis) {
        // Runs whatever the main looper has scheduled within the given span of its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
