/*
 * Runs a recipe's step on a simulated ActiFry through the app's addons, then ends the app's
 * process and starts it again. After the restart, the addon must recover the running recipe from
 * the appliance's memory. A second test checks that an error state is kept and announced with its
 * number to change listeners.
 */
package com.zensavo.cookeat.actifry.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.cookeat.actifry.ble.beans.Actifry;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.recipe.RecipeScreens;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import device.ActifryDevice;
import device.PhoneBle;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class ActifrySessionTest {

    /**
     * Not final, because the test replaces the phone after the app's restart.
     */
    private PhoneBle phone = new PhoneBle();

    @After
    public void tearDown() {
        phone.stop();
        CookeatTestApp.stop();
    }

    @Test
    public void aRecipeSendsItsStepToTheActifryAndIsRecoveredFromItsMemoryWhenTheAppStartsAgain() throws Exception {
        ActifryDevice device = new ActifryDevice("D0:39:72:00:00:09");
        device.switchOn();
        // Selects APPLIANCE_136 for the user and connects its PRO_ACT addon through the given
        // group; its connection holder exposes the connected Actifry.
        AbsAddon addon = phone.connectTheUsersAppliance("APPLIANCE_136", "PRO_ACT", "APPLIANCE_GROUP_2");
        Actifry actifry = (Actifry) ((ActifryConnectionHolder) addon.getConnectionHolder()).getBleAppliance();

        RecipesRecipe recipe = RecipeScreens.recipe("V602");
        AddonManager.getInstance().createRecipe(recipe);
        // The recipe must be created in the addon manager before it is started.
        AddonManager.getInstance().startRecipe(recipe);
        phone.run(500);
        // index, count, 180 °C, fan 2, blade 1, 600 s, no automatic end
        assertEquals(Collections.singletonList("0001B40201025800"), device.getOperations());
        assertEquals(600, actifry.getTotalRemainingTime());
        assertTrue(actifry.isProgramConnected());

        // the app's process ends and the app starts again: its ActiFry's addon finds the recipe in the appliance's memory
        phone.stop();
        CookeatTestApp.restart();
        phone = new PhoneBle();
        // The restart keeps the stored selection, so PRO_ACT again has a startup addon, which the
        // new phone connects.
        AbsAddon again = phone.connect(AddonManager.getInstance().getStartupAddonForDomain("PRO_ACT"));
        assertTrue(again.getRecipeHolder().isRecipeStarted());
        assertEquals("V602", again.getRecipeHolder().getRecipe().getFunctionalId());
        // The recovered recipe resumes at its first step, index 0.
        assertEquals(0, again.getStepIndex());
    }

    @Test
    public void anErrorStateIsKeptAndReportedWithItsNumber() {
        Actifry actifry = new Actifry();
        List<String> heard = new ArrayList<>();
        actifry.addChangeListener(event -> heard.add(event.getPropertyName() + " " + event.getNewValue()));
        actifry.onActionForStateError(Actifry.APPLIANCE_STATE.ERREUR, 7);
        assertEquals(Actifry.APPLIANCE_STATE.ERREUR, actifry.getState());
        // The error number is announced before the state change; only the first two events are
        // checked.
        assertEquals(Arrays.asList("error 7", "STATE 3"), heard.subList(0, 2));
    }
}
