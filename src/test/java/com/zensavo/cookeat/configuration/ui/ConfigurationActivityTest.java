/*
 * Follows a change of environment from the debug menu to the app's restart. The test opens the
 * configuration screen from the debug menu's first page and picks DEV for the first item. It then
 * restarts, which finishes the screen and clears the task. The splash the restart opens must give
 * every module DEV's base URL and key, and then go to first-launch appliance selection, because
 * the appliances chosen under the old environment are gone.
 */
package com.zensavo.cookeat.configuration.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.cookeat.R;
import com.zensavo.cookeat.appliance.FirstLaunchSelectionActivity;
import com.zensavo.cookeat.debug.ui.DebugActivityTest;
import com.zensavo.cookeat.splashscreen.SplashScreenActivity;
import com.zensavo.gsmodappliance.ui.base.ApplianceScreens;
import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modrecipes.RecipesTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class ConfigurationActivityTest {

    @After
    public void stopTheApp() {
        CookeatTestApp.stop();
    }

    @Test
    public void anotherEnvironmentRestartsTheAppThroughTheSplashWithTheModulesOnIt() throws Exception {
        // from the debug menu's first page
        CookeatTestApp.launch();
        Activity menu = DebugActivityTest.open("cookeat://app/debug");
        DebugActivityTest.page(menu, 0).getView().findViewById(R.id.bt_configuration).performClick();
        // Opens the activity from the intent the menu started, so it gets what the button sent.
        Activity configuration = CookeatTestApp.open(shadowOf(menu).getNextStartedActivity());
        assertTrue(configuration instanceof ConfigurationActivity);

        RecyclerView items = (RecyclerView) configuration.findViewById(R.id.rv_configurable_item);
        // The RecyclerView only creates its item views after a measure and layout, so without an
        // explicit size getChildAt(0) would be null.
        items.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 800, 2000);
        // The first item is the environment, whose choices include DEV.
        items.getChildAt(0).performClick();
        ApplianceScreens.choose("DEV");
        configuration.findViewById(R.id.bt_restart_app).performClick();
        assertTrue(configuration.isFinishing());

        final Intent restart = shadowOf(configuration).getNextStartedActivity();
        // Masks the flags so the check holds whatever other flags the restart intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final Activity splash = CookeatTestApp.open(restart);
        assertTrue(splash instanceof SplashScreenActivity);
        // Every module config must carry the new environment's URL and key together.
        for (GSModuleConfig config : CookeatTestApp.moduleConfigs()) {
            assertEquals("https://dev.api.platform.example/ dev-a47f20", config.getBaseUrl() + " " + config.getApiKey());
        }
        // the old environment's data are gone with the user's appliances, which are chosen again
        RecipesTestApp.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(FirstLaunchSelectionActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
