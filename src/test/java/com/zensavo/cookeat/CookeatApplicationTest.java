/*
 * Drives the app end to end under Robolectric through CookeatTestApp, with the backend running:
 * from the launcher, through the first launch's choice of appliances, to the main recipes screen,
 * its search tracking, the recipe details, and a later launch. Each test starts from a fresh
 * install, because CookeatTestApp's onCreate and the @After stop clear what an earlier test left.
 * One test checks the market fallback when the device's language has none. One opens the main
 * screen with the backend stopped. One follows which startup addon a domain gets as the user's
 * appliances change.
 */
package com.zensavo.cookeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenia.datatracking.EventType;
import com.sollenia.datatracking.Tracking;
import com.sollenia.datatracking.beans.events.internal.Event;
import com.zensavo.cookeat.appliance.FirstLaunchSelectionActivity;
import com.zensavo.cookeat.cookeo.dashboard.CookeoAddon;
import com.zensavo.cookeat.recipes.CktRecipesActivity;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.util.PrefHelper;
import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class CookeatApplicationTest {

    @After
    public void stopTheApp() {
        // Stops the backend, drops the modules' singletons and clears Realm's instance map, so the
        // next test's application builds them anew.
        CookeatTestApp.stop();
    }

    @Test
    public void startsEveryModuleOnTheConfigurationAndTheSplashOpensTheFirstLaunchChoiceThenTheMainScreenWithTheRecipesAndTheirSearch() throws Exception {
        // once the configuration is loaded, every module is set up on its environment, in the
        // device's market, through the app's client
        String url = Backend.start().url();
        // The recipes module's configuration is the reference: every module must share its HTTP
        // client instead of building its own.
        GSModuleConfig recipes = RecipesApi.getInstance().getModuleConfiguration();
        for (GSModuleConfig config : CookeatTestApp.moduleConfigs()) {
            // The four values are joined into one string, so a mismatch shows all of them at once;
            // GS_FR and fr match the class's fr-rFR qualifier.
            assertEquals(url + " GS_FR fr prod-2f6c1a", config.getBaseUrl() + " " + config.getMarket() + " " + config.getLang() + " " + config.getApiKey());
            assertNotNull(config.getOkHttpClient());
            assertSame(recipes.getOkHttpClient(), config.getOkHttpClient());
        }

        // a fresh install: the user's appliances are chosen first, finish waits for one
        Activity splash = CookeatTestApp.openTheLauncher();
        // The intent the splash started is resolved to its activity class and built through setup,
        // as the launcher would show it.
        Activity choice = CookeatTestApp.open(shadowOf(splash).getNextStartedActivity());
        assertTrue(choice instanceof FirstLaunchSelectionActivity);
        final View finish = choice.findViewById(R.id.bt_appliance_accessory_terminate);
        // On a fresh install nothing is selected yet, so finish is shown but stays disabled until
        // an appliance is chosen.
        RecipesTestApp.await(() -> finish.isShown());
        assertFalse(finish.isEnabled());

        // Since finish is disabled, choose taps "discover" first, then hands the choice's result
        // back to the splash, which opens the main screen.
        Activity main = CookeatTestApp.choose(splash, choice);
        assertTrue(main instanceof CktRecipesActivity);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.frv_home);
        // The header's count is read only after more than two items are bound, so the list's first
        // load has arrived.
        RecipesTestApp.await(() -> list.getAdapter().getItemCount() > 2);
        assertEquals("20 recipes", ((TextView) main.findViewById(R.id.tv_header_recipes_recipe_count)).getText().toString());

        // a search there reaches the tracker with its element type
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // The action view must be expanded before its SearchView takes a query; submit is false,
        // so only the text changes.
        menu.findItem(R.id.action_search).expandActionView();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("curry", false);
        // Ten seconds of virtual time let any delayed work queued on the main looper, such as a
        // deferred tracking event, run before the events are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        List<String> searches = new ArrayList<>();
        for (Event event : Tracking.events()) {
            if (event.getType() == EventType.SEARCH) {
                searches.add(Tracking.params(event).get("search_el_type") + " " + Tracking.params(event).get("keywords"));
            }
        }
        // Exactly one SEARCH event is expected, so a duplicate or missing event fails here.
        assertEquals(Collections.singletonList("recipe curry"), searches);

        // the next launches go straight to the main screen
        CookeatTestApp.restart();
        splash = CookeatTestApp.openTheLauncher();
        assertTrue(CookeatTestApp.open(shadowOf(splash).getNextStartedActivity()) instanceof CktRecipesActivity);
    }

    @Test
    @Config(qualifiers = "it-rIT")
    public void aFirstLaunchInAMarketWithoutTheDevicesLanguageSetsTheModulesUpOnTheSyncsSelectionBeforeTheChoice() throws Exception {
        // the modules start in the device's language; the sync selects the fallback market's
        assertEquals("it", RecipesApi.getInstance().getModuleConfiguration().getLang());
        // launch makes the choice if it appears; once the sync has run, every module is moved to
        // the fallback market and its language.
        assertTrue(CookeatTestApp.launch() instanceof CktRecipesActivity);
        for (GSModuleConfig config : CookeatTestApp.moduleConfigs()) {
            assertEquals("GS_UK en", config.getMarket() + " " + config.getLang());
        }
    }

    @Test
    public void eachOfTheFirstEightRecipeTilesOpensItsDetailWithItsYieldIngredientsAndSteps() throws Exception {
        // The market's default appliances are selected before the launch, and the call waits until
        // the selection exists.
        CookeatTestApp.selectTheMarketsAppliances();
        Activity main = CookeatTestApp.launch();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.frv_home);
        RecipesTestApp.await(() -> list.getAdapter().getItemCount() > 8);
        // position advances on every pass but tapped only on recipe tiles, so the loop ends after
        // eight recipe tiles whatever non-recipe tiles lie between them.
        for (int position = 0, tapped = 0; tapped < 8; position++) {
            final int tile = position;
            // findViewHolderForAdapterPosition is null until the position is laid out, so the list
            // is scrolled there and the test waits for the holder.
            list.scrollToPosition(tile);
            RecipesTestApp.await(() -> list.findViewHolderForAdapterPosition(tile) != null);
            View view = list.findViewHolderForAdapterPosition(tile).itemView;
            if (view.findViewById(R.id.tv_item_recipes_recipe_name) == null) {
                continue; // the tile that invites to share a recipe
            }
            view.performClick();
            tapped++;
            // The tile's click starts the detail through the main screen; open builds that
            // activity from the started intent.
            Activity detail = CookeatTestApp.open(shadowOf(main).getNextStartedActivity());
            final RecyclerView steps = (RecyclerView) detail.findViewById(R.id.rv_recipe_detail_steps);
            RecipesTestApp.await(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() > 2);
            String title = ((TextView) detail.findViewById(R.id.tv_recipe_detail_title)).getText().toString();
            assertEquals(((TextView) view.findViewById(R.id.tv_item_recipes_recipe_name)).getText().toString(), title);
            // The yield must read as digits, a space and one word, for example "4 personnes"; the
            // title is the failure message, so the failing recipe is named.
            assertTrue(title, ((TextView) detail.findViewById(R.id.tv_recipe_detail_yield)).getText().toString().matches("\\d+ \\w+"));
            ListAdapter ingredients = ((ListView) detail.findViewById(R.id.lv_recipe_detail_ingredients)).getAdapter();
            assertTrue(title, ingredients.getCount() > 0);
            for (int i = 0; i < ingredients.getCount(); i++) {
                // An ingredient whose text contains "null" means a missing field was joined into
                // the string.
                assertFalse(title, ingredients.getItem(i).toString().contains("null"));
            }
            // Finishing the detail before the next tap keeps each detail's views apart.
            detail.finish();
        }
    }

    @Test
    public void withoutTheSettingsServerTheSplashStillOpensTheMainScreen() throws Exception {
        // the appliances chosen at an earlier launch, as the choice's finish marks it
        PrefHelper.setFirstLaunchSelectionDone();
        // The backend is stopped before the launch, so the splash gets no answer from the settings
        // server.
        Backend.stop();
        assertTrue(CookeatTestApp.launch() instanceof CktRecipesActivity);
    }

    @Test
    public void theStartupAddonOfADomainFollowsTheUsersApplianceOfThatDomain() throws Exception {
        CookeatTestApp.selectTheMarketsAppliances();
        // After the market's defaults are selected, the PRO_COO domain's startup addon is a
        // CookeoAddon bound to APPLIANCE_117.
        AbsAddon cookeo = AddonManager.getInstance().getStartupAddonForDomain("PRO_COO");
        assertTrue(cookeo instanceof CookeoAddon);
        assertEquals("APPLIANCE_117", cookeo.getApplianceId());

        // another Cookeo takes the place of the first one, then none is left
        ApplianceApi.getInstance().addUserAppliance(new ApplianceUserApplianceSelection(ApplianceApi.getInstance().getApplianceById("APPLIANCE_115")));
        // Adding APPLIANCE_115 moves the domain's startup addon to it; removing it leaves the
        // domain with no addon, so the lookup returns null.
        assertEquals("APPLIANCE_115", AddonManager.getInstance().getStartupAddonForDomain("PRO_COO").getApplianceId());
        ApplianceApi.getInstance().removeUserAppliance("APPLIANCE_115");
        assertNull(AddonManager.getInstance().getStartupAddonForDomain("PRO_COO"));
    }
}
