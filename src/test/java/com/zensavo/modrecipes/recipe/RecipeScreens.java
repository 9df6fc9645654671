/*
 * Prepares and drives the recipe screens in tests. Start brings up the module and then resets the
 * process-wide managers these screens use, so state from an earlier test does not carry over. The
 * other helpers fetch a variant, open the detail screen the way the navigation does, and tap a
 * step. Opening and tapping both wait until the step rows are laid out, because callers look rows
 * up by adapter position.
 */
package com.zensavo.modrecipes.recipe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;
import com.zensavo.modrecipes.recipe.detail.RecipeDetailActivity;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.recipe.sbs.addon.DefaultAddon;
import com.zensavo.modrecipes.recipe.sbs.dashboard.DashboardManager;
import com.zensavo.modrecipes.vocal.slideshow.utils.RecipeVocalPrefHelper;
import com.zensavo.modtimer.GSTimerManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/**
 * Starts the recipes module with what its recipe screens need from the app (InitHelper): the timer
 * module, the dashboard, the addon manager with only the default addon, the vocal preferences.
 */
public final class RecipeScreens {

    private RecipeScreens() {
    }

    public static Backend start() {
        Backend backend = RecipesTestApp.start();
        Application application = RuntimeEnvironment.getApplication();
        GSTimerManager.initialize(application, application);
        // Clearing the singleton field makes DashboardManager.init below build a new dashboard for
        // this test's application instead of keeping the previous one; a reflection failure is
        // rethrown unchecked.
        try {
            // the dashboard follows the activities of the application it was started with: this test's
            java.lang.reflect.Field instance = DashboardManager.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        DashboardManager.init(application);
        RecipeVocalPrefHelper.init(application);
        // The addon manager, the detail block classes, the comment and share listeners and the
        // default EventBus's sticky events are process-wide, so they are cleared here; tests set
        // their own listeners after start.
        AddonManager.getInstance().reset();
        AddonManager.getInstance().setDefaultAddon(new DefaultAddon());
        RecipesApi.getInstance().getRecipeDetailBlockClasses().clear();
        RecipesApi.getInstance().setOnCommentsClickListener(null);
        RecipesApi.getInstance().setOnShareRecipeClickListener(null);
        EventBus.getDefault().removeAllStickyEvents();
        return backend;
    }

    /** A recipe variant as the detail screen gets it. */
    public static RecipesRecipe recipe(String variantId) throws Exception {
        final RecipesRecipe[] recipe = new RecipesRecipe[1];
        // Failures are ignored, so a fetch that fails ends in await's "timed out" assertion rather
        // than an error.
        RecipesApi.getInstance().getRecipesDataSource().getRecipeFromVariant(variantId, "APPLIANCE_GROUP_16", new RecipesApi.RecipeCallback<RecipesRecipe>() {
            @Override
            public void onResponse(RecipesRecipe response, boolean isSuccess, int httpCode) {
                recipe[0] = response;
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        RecipesTestApp.await(() -> recipe[0] != null);
        return recipe[0];
    }

    /** Opens the recipe detail screen through its navigation path, and waits for its steps. */
    public static ActivityController<RecipeDetailActivity> openDetail(String variantId, String domain) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager.getInstance().goTo(from, RecipeNavigationDictionary.RecipeDetailPath.TAG,
                new NavigationParameter("variantId", variantId), new NavigationParameter("EXTRA_DOMAIN", domain));
        // setup takes the screen through create, start and resume with the intent the navigation
        // started.
        ActivityController<RecipeDetailActivity> controller =
                Robolectric.buildActivity(RecipeDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        final RecyclerView steps = (RecyclerView) controller.get().findViewById(R.id.rv_recipe_detail_steps);
        // Waits until each adapter item has a laid-out child, so findViewHolderForAdapterPosition
        // finds any row afterwards.
        RecipesTestApp.await(() -> steps.getAdapter() != null && steps.getChildCount() == steps.getAdapter().getItemCount());
        return controller;
    }

    /** Taps the button of a step of the detail screen (position 1 is the first step). */
    public static void tapStep(RecipeDetailActivity activity, int position) throws Exception {
        final RecyclerView steps = (RecyclerView) activity.findViewById(R.id.rv_recipe_detail_steps);
        // The row must already be laid out, or findViewHolderForAdapterPosition returns null and
        // the click throws.
        steps.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bt_sbs_next).performClick();
        // The tap can trigger a new layout; waiting for it to finish and for the row to be present
        // again lets the caller read the rows.
        RecipesTestApp.await(() -> !steps.isLayoutRequested() && steps.findViewHolderForAdapterPosition(position) != null);
    }
}
