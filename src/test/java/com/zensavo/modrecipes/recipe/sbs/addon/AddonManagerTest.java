/*
 * Exercises AddonManager, the singleton that pairs each recipe with the addon that runs it, under
 * Robolectric with the test backend. The first test runs a recipe on its own default addon and
 * reads each step's state after every step change, while a RecipeStateCallback records start, step
 * and finish notifications as strings in heard. The second adds a busy startup addon and shows
 * that another recipe can't start until that addon is idle and then moves onto it, and that
 * destroying a recipe drops its addon only if the recipe never started. The states helpers turn
 * expected values and an addon's steps into comparable lists.
 */
package com.zensavo.modrecipes.recipe.sbs.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.events.AlertEvent;
import com.zensavo.modrecipes.recipe.RecipeScreens;
import com.zensavo.modrecipes.recipe.sbs.RecipeStateCallback;
import com.zensavo.modrecipes.recipe.sbs.adapter.StatefulStep;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AddonManagerTest {

    /**
     * Notifications in arrival order, written as short strings so one assertEquals checks both
     * their kind and their order.
     */
    private final List<String> heard = new ArrayList<>();
    private final RecipeStateCallback callback = new RecipeStateCallback() {
        @Override
        public void onRecipeStarted(RecipesRecipe recipe) {
            heard.add("started " + recipe.getFunctionalId());
        }

        @Override
        public void onStepChanged(RecipesRecipe recipe, int stepIndex) {
            heard.add("step " + stepIndex);
        }

        @Override
        public void onRecipeFinished(RecipesRecipe recipe) {
            heard.add("finished");
        }
    };

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void theDefaultAddonRunsARecipeStepByStep() throws Exception {
        RecipeScreens.start();
        RecipesRecipe recipe = RecipeScreens.recipe("V001");
        AddonManager manager = AddonManager.getInstance();
        // createRecipe comes first: the callback and the addon are looked up by the recipe
        // afterwards.
        manager.createRecipe(recipe);
        manager.registerRecipeStateCallback(recipe, callback);
        AbsAddon addon = manager.getAddonForRecipe(recipe);
        assertTrue(addon instanceof DefaultAddon);
        // Before the start only the first step offers an action; the recipe has three steps.
        assertEquals(states(StatefulStep.State.START_RECIPE, StatefulStep.State.NEXT_STEP_DISABLED, StatefulStep.State.FINISH_RECIPE_DISABLED), states(addon));

        manager.startRecipe(recipe);
        assertTrue(manager.isRecipeStarted(recipe));
        assertEquals(states(StatefulStep.State.NEXT_STEP, StatefulStep.State.NEXT_STEP_DISABLED, StatefulStep.State.FINISH_RECIPE_DISABLED), states(addon));
        manager.setStepIndexForRecipe(recipe, 1);
        // Moving to step 1 turns the visited first step into REDO_STEP and enables the next one.
        assertEquals(states(StatefulStep.State.REDO_STEP, StatefulStep.State.NEXT_STEP, StatefulStep.State.FINISH_RECIPE_DISABLED), states(addon));
        manager.setStepIndexForRecipe(recipe, 0);
        // Going back to 0 and then on to 2 leaves both earlier steps as REDO_STEP and enables
        // finishing at the last step.
        manager.setStepIndexForRecipe(recipe, 2);
        assertEquals(states(StatefulStep.State.REDO_STEP, StatefulStep.State.REDO_STEP, StatefulStep.State.FINISH_RECIPE), states(addon));
        manager.finishRecipe(recipe);

        assertFalse(manager.isRecipeStarted(recipe));
        assertEquals(Arrays.asList("started V001", "step 1", "step 0", "step 2", "finished"), heard);
        // Finishing leaves a sticky AlertEvent with state NONE for whoever subscribes later.
        assertEquals(AlertEvent.AlertState.NONE, EventBus.getDefault().getStickyEvent(AlertEvent.class).state);
    }

    @Test
    public void aRecipeStartsOnTheIdleStartupAddonOfItsDomainAndWaitsWhileItIsBusy() throws Exception {
        RecipeScreens.start();
        AddonManager manager = AddonManager.getInstance();
        RecipesRecipe curry = RecipeScreens.recipe("V001");
        RecipesRecipe soup = RecipeScreens.recipe("V001B");
        // the appliance of the domain: a startup addon that the app made when it was paired, busy with a recipe
        AbsAddon appliance = new DefaultAddon(null, curry);
        // Added before the curry starts, so the curry's start lands on this addon and keeps it
        // busy.
        manager.addStartupAddon(appliance);
        manager.startRecipe(curry);

        manager.createRecipe(soup);
        manager.registerRecipeStateCallback(soup, callback);
        AbsAddon soupAddon = manager.getAddonForRecipe(soup);
        manager.startRecipe(soup);
        // The soup's start is refused while the startup addon runs the curry, and the callback
        // hears nothing.
        assertFalse(manager.isRecipeStarted(soup));

        manager.finishRecipe(curry);
        manager.startRecipe(soup);
        // Once the curry has finished, the soup moves onto the startup addon and its own addon is
        // no longer known by id.
        assertSame(appliance, manager.getAddonForRecipe(soup));
        assertTrue(manager.isRecipeStarted(soup));
        assertNull(manager.getAddonForId(soupAddon.getId()));
        // Only the soup's start is heard: the callback was registered for the soup alone and
        // followed it onto the startup addon.
        assertEquals(Arrays.asList("started V001B"), heard);

        // a recipe left before it starts leaves its addon; a running one stays
        manager.destroyRecipe(soup);
        // The soup is running, so destroying it keeps it on the startup addon.
        assertSame(appliance, manager.getAddonForRecipe(soup));
        manager.createRecipe(curry);
        AbsAddon curryAddon = manager.getAddonForRecipe(curry);
        manager.destroyRecipe(curry);
        // The curry was created but not started again, so destroying it removes its new addon.
        assertNull(manager.getAddonForId(curryAddon.getId()));
    }

    private static List<StatefulStep.State> states(StatefulStep.State... states) {
        return Arrays.asList(states);
    }

    private static List<StatefulStep.State> states(AbsAddon addon) {
        List<StatefulStep.State> states = new ArrayList<>();
        for (StatefulStep step : addon.getRecipeHolder().getStatefulSteps()) {
            states.add(step.getState());
        }
        return states;
    }
}
