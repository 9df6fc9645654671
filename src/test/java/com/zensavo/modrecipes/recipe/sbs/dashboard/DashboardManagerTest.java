/*
 * Checks the dashboard, a pager of cards, under Robolectric with the test backend. The first test
 * runs a recipe through the recipe detail screen next to an idle startup addon, opens the
 * dashboard over that activity and reads both cards before using the idle card's show-me button.
 * The second drives a startup addon's dashboard container by hand on a bare FragmentActivity,
 * pausing and resuming it to show which alerts survive, then feeds it transfer progress and a
 * failure. Time passes only when the main looper's clock is advanced, and each test stops the
 * backend afterwards.
 */
package com.zensavo.modrecipes.recipe.sbs.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;
import com.zensavo.modrecipes.recipe.RecipeScreens;
import com.zensavo.modrecipes.recipe.detail.RecipeDetailActivity;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.recipe.sbs.addon.DefaultAddon;
import com.zensavo.modrecipes.recipes.RecipesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DashboardManagerTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void showsTheRunningRecipesCardWithItsStepAndTimerAndShowMeGoesToTheConfiguredTag() throws Exception {
        RecipeScreens.start();
        // an idle appliance of the user, whose card offers recipes
        AddonManager.getInstance().addStartupAddon(new DefaultAddon());
        // The show-me button navigates to this tag, which the end of the test expects to resolve
        // to RecipesActivity.
        RecipesApi.getInstance().setNavigationTagForDashboardShowMeRedirection(RecipeNavigationDictionary.RecipesPath.TAG);
        RecipeDetailActivity activity = RecipeScreens.openDetail("V001", "PRO_COM").get();
        // Two taps on step index 1 leave the started recipe showing step 2 of 3 on its card.
        RecipeScreens.tapStep(activity, 1);
        RecipeScreens.tapStep(activity, 1);
        // The addon that took the recipe is looked up after the start rather than chosen by the
        // test.
        AbsAddon addon = AddonManager.getInstance().getFirstStarted();
        // A chronometer from 0 whose elapsed time the card shows.
        addon.getRecipeHolder().createChronometerTimer(0);
        addon.getRecipeHolder().startTimer();

        DashboardManager.getInstance().showDashboard(activity, addon.getId());
        final Fragment dashboard = activity.getSupportFragmentManager().findFragmentByTag("dashboard");
        final ViewPager pager = (ViewPager) dashboard.getView().findViewById(R.id.vp_dashboard_widget);
        // Cards are added asynchronously; two children means both the running card and the idle
        // card exist.
        RecipesTestApp.await(() -> pager.getChildCount() == 2);
        // 2.5 s on the chronometer shows as 00:02, in whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        View card = pager.getChildAt(0);
        assertEquals("Chicken curry", text(card, R.id.tv_dashboard_recipe_title));
        assertEquals("Step 2/3", text(card, R.id.tv_dashboard_step_indicator));
        assertEquals("00:02", text(card, R.id.tv_dashboard_default_time));
        // The no-recipe panel is hidden on the card that has a recipe and shown on the idle one.
        assertEquals(View.GONE, card.findViewById(R.id.fl_dashboard_no_recipe_widget).getVisibility());

        View idle = pager.getChildAt(1);
        assertEquals(View.VISIBLE, idle.findViewById(R.id.fl_dashboard_no_recipe_widget).getVisibility());
        idle.findViewById(R.id.bt_dashboard_no_recipe_show_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Show me removes the dashboard fragment and starts the activity the configured tag leads
        // to.
        assertFalse(dashboard.isAdded());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipesActivity.class.getName(), started.resolveActivity(activity.getPackageManager()).getClassName());
    }

    @Test
    public void aStickyAlertOutlivesTheDashboardsPauseAndATransferShowsItsProgressThenItsSuccess() throws Exception {
        RecipeScreens.start();
        DefaultAddon addon = new DefaultAddon();
        AddonManager.getInstance().addStartupAddon(addon);
        AbsDashboardContainer container = addon.getDashboardContainer();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // onResume binds the container to the activity and builds the card kept in mView, which
        // the later steps read after each resume.
        container.onResume(activity);
        View card = container.mView;

        // This alert outlasts a pause and resume: the error panel is visible again with its
        // message.
        container.setStepAlert(R.drawable.ic_alarm, "Lid open", true, false);
        container.onPause();
        container.onResume(activity);
        assertEquals(View.VISIBLE, card.findViewById(R.id.fl_dashboard_error_widget).getVisibility());
        assertEquals("Lid open", text(card, R.id.tv_dashboard_alert_message));

        // After this alert and another pause and resume, the error panel is hidden and the card
        // falls back to its no-recipe panel.
        container.setSilentStepAlert(R.drawable.ic_alarm, "Add the rice", false, false);
        container.onPause();
        container.onResume(activity);
        assertEquals(View.GONE, card.findViewById(R.id.fl_dashboard_error_widget).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.fl_dashboard_no_recipe_widget).getVisibility());

        // Progress shows the transfer panel, titled with the pack name, with the percentage in its
        // status.
        container.setBinaryTransferProgress(40, DashboardTransferWidget.TRANSFER_TYPE.PACK, "Summer");
        assertEquals(View.VISIBLE, card.findViewById(R.id.fl_dashboard_transfer_widget).getVisibility());
        assertEquals("Summer", text(card, R.id.tv_dashboard_recipe_title));
        assertEquals("Sending the pack: 40 %", text(card, R.id.tv_dashboard_transfer_status));
        // At 100 the status reads Sent instead of a percentage.
        container.setBinaryTransferProgress(100, DashboardTransferWidget.TRANSFER_TYPE.PACK, "Summer");
        assertEquals("Sent", text(card, R.id.tv_dashboard_transfer_status));
        // A failure is reported through the alert message rather than the transfer status.
        container.setBinaryTransferFail();
        assertEquals("The sending to your appliance failed.", text(card, R.id.tv_dashboard_alert_message));
    }

    private static String text(View card, int id) {
        // Every read view is cast to TextView; an id missing from the card fails the test with a
        // NullPointerException.
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
