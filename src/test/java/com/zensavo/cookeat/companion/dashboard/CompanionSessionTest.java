/*
 * Runs whole Companion recipe sessions through the app with a simulated device and phone. In the
 * first test the catalogue's Companion becomes the user's appliance, and its PRO_COM addon holds
 * the connection. Starting V601 from the detail screen connects the device and sends the recipe's
 * operations and alarms; device frames then fill a dashboard fragment, and finishing the recipe
 * clears the timer and variant. In the second test the device is off at start, so the minute-long
 * scan fails and the pairing tutorial opens. That tutorial connects the device once it is on and
 * unloads its configuration on exit.
 */
package com.zensavo.cookeat.companion.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.cookeat.R;
import com.zensavo.cookeat.companion.ble.beans.Companion;
import com.zensavo.cookeat.companion.ble.requests.CompanionBleRequest;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.ApplianceDataSource;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.modpairing.api.GSPairingApi;
import com.zensavo.modpairing.ui.activities.GSPairingTutorialActivity;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.recipe.detail.RecipeDetailActivity;
import com.zensavo.modrecipes.recipe.RecipeScreens;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.recipe.sbs.dashboard.DashboardManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import device.CompanionDevice;
import device.PhoneBle;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class CompanionSessionTest {

    private final PhoneBle phone = new PhoneBle();

    @After
    public void tearDown() {
        // The phone is stopped before the app, so BLE activity ends before the app's teardown.
        phone.stop();
        CookeatTestApp.stop();
    }

    @Test
    public void aRecipeStartedFromItsDetailOnTheCompanionConnectsItSendsItsOperationsAndAlarmsItsStatesUpdateTheDashboardAndItsEndStopsTheAppliance() throws Exception {
        CompanionDevice device = new CompanionDevice("D0:39:72:00:00:08");
        device.switchOn();
        // the catalogue's Companion is the user's appliance, not connected yet
        ApplianceApi.getInstance().getApplianceDataSource().getAppliances(new ApplianceDataSource.ApplianceListCallback() {
            @Override
            public void onSuccess(List<Appliance> catalogue) {
                for (Appliance appliance : catalogue) {
                    if (appliance.getId().equals("APPLIANCE_167")) {
                        ApplianceApi.getInstance().addUserAppliance(new ApplianceUserApplianceSelection(appliance));
                    }
                }
            }

            @Override
            public void onError() {
            }
        });
        // Waits because the catalogue callback may run after getAppliances returns.
        RecipesTestApp.await(() -> ApplianceApi.getInstance().hasSelectedAppliances());
        phone.run(100);
        AbsAddon addon = AddonManager.getInstance().getStartupAddonForDomain("PRO_COM");
        // The addon's connection holder is expected to be a CompanionConnectionHolder; any other
        // type would throw ClassCastException here.
        Companion companion = (Companion) ((CompanionConnectionHolder) addon.getConnectionHolder()).getBleAppliance();
        // Adding the appliance does not connect it; only starting a recipe does.
        assertFalse(companion.isReady());

        // "Start the recipe" on V601's detail connects it
        RecipeDetailActivity detail = RecipeScreens.openDetail("V601", "PRO_COM").get();
        // Tapping step 1 is the start action; the 3000-unit run that follows lets the scan, the
        // connection and the sends complete.
        RecipeScreens.tapStep(detail, 1);
        phone.run(3000);
        RecipesRecipe recipe = addon.getRecipeHolder().getRecipe();
        assertEquals("V601", recipe.getFunctionalId());
        // two steps, the first from 1, one operation: simmer 1, speed 3, 90 °C, 300 s; its alarm 60 s before its end; the variant in memory
        assertEquals(Collections.singletonList("0201010004035A012C0000"), device.getOperations());
        assertEquals("00003CFF0000FF0000FF0000FF0000", device.getAlarms());
        // The recipe's functional id is kept on the device bean as its variant id until the recipe
        // ends.
        assertEquals("V601", companion.getApplicationVariantId());

        // The dashboard fragment needs a host activity; its view is then found through the
        // "dashboard" tag.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DashboardManager.getInstance().showDashboard(activity, addon.getId());
        phone.run(200);
        View dashboard = activity.getSupportFragmentManager().findFragmentByTag("dashboard").getView();
        assertEquals("Connected", text(dashboard, R.id.tv_dashboard_appliance_state_text));
        // the appliance is started and cooks for a minute
        new CompanionBleRequest(companion).sendStartCommand();
        phone.run(200);
        // Device time only moves when runFor is called; the phone then needs its own run for the
        // resulting frames to reach the dashboard.
        device.runFor(60);
        phone.run(1200);
        assertEquals("Simmer 1", text(dashboard, R.id.tv_appliance_operations_companion_program));
        assertEquals("3", text(dashboard, R.id.tv_appliance_operations_companion_speed));
        assertEquals("90 °C", text(dashboard, R.id.tv_appliance_operations_companion_temperature));
        assertEquals("03:58", text(dashboard, R.id.tv_appliance_operations_companion_time_min));
        // The alerts block shows because the recipe sent an alarm.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.ll_companion_onair_alerts_view).getVisibility());

        // Finishing the recipe resets the bean's displayed time to 0 and clears its variant id,
        // which the next two assertions check.
        AddonManager.getInstance().finishRecipe(recipe);
        phone.run(300);
        assertEquals(0, companion.getTimeDisplayed());
        assertNull(companion.getApplicationVariantId());

        // its link let go, its card follows
        addon.getConnectionHolder().disconnect();
        phone.run(300);
        assertEquals("Disconnected", text(dashboard, R.id.tv_dashboard_appliance_state_text));
    }

    @Test
    public void aRecipeStartedOnAnUnpairedCompanionOpensThePairingTutorialWhichConnectsItAndTellsItsExit() throws Exception {
        CompanionDevice device = new CompanionDevice("D0:39:72:00:00:0C");
        Robolectric.buildActivity(FragmentActivity.class).setup();
        // The device was created but never switched on, so this connection attempt cannot find it.
        phone.connectTheUsersAppliance("APPLIANCE_167", "PRO_COM", "APPLIANCE_GROUP_16");
        RecipesRecipe recipe = RecipeScreens.recipe("V601");
        AddonManager.getInstance().createRecipe(recipe);
        AddonManager.getInstance().startRecipe(recipe);
        // 60000 covers the minute of scanning after which the tutorial is started.
        phone.run(60000);

        // the scan (a minute) didn't find it: the tutorial opens on its first step
        Intent intent = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(GSPairingTutorialActivity.class.getName(), intent.getComponent().getClassName());
        // The tutorial is built from the intent the app started, so it gets the extras the app put
        // there.
        Activity tutorial = Robolectric.buildActivity(GSPairingTutorialActivity.class, intent).setup().get();
        assertEquals("Switch on your APPLIANCE_167 and keep it close to your phone.", text(tutorial.getWindow().getDecorView(), R.id.pairing_message));

        // the user switches it on and follows the steps: it connects
        device.switchOn();
        // Three taps on next walk the tutorial's steps; the device is switched on first so that
        // the scan started by them finds it.
        for (int step = 0; step < 3; step++) tutorial.findViewById(R.id.pairing_next).performClick();
        phone.run(3000);
        assertEquals("Your APPLIANCE_167 is connected.", text(tutorial.getWindow().getDecorView(), R.id.pairing_message));

        // leaving it is heard: the pairing's configuration is unloaded
        assertNotNull(GSPairingApi.getInstance().getPairingConfiguration());
        tutorial.findViewById(R.id.pairing_next).performClick();
        assertTrue(tutorial.isFinishing());
        assertNull(GSPairingApi.getInstance().getPairingConfiguration());
    }

    /**
     * Reads a view's text; an id that is missing or not a TextView throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
