/*
 * Robolectric tests that open a recipe's detail through the navigation manager, then check which
 * addon the AddonManager holds for it. The first test runs with no appliance chosen. The second
 * runs after the mod data is wiped, the config refreshed and the market's appliances selected.
 * openRecipe starts from a bare activity, turns the intent the navigation fired into the running
 * detail, and waits until the steps list has items. stopTheApp stops the app after each test.
 */
package com.zensavo.cookeat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.cookeat.R;
import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.recipe.sbs.addon.DefaultAddon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class InitHelperTest {

    @After
    public void stopTheApp() {
        // Runs after every test, failed ones included.
        CookeatTestApp.stop();
    }

    @Test
    public void withoutAnApplianceARecipeOpensOnTheDefaultAddon() throws Exception {
        openRecipe("V001");
        assertTrue(AddonManager.getInstance().getAddonForRecipeFunctionalId("V001") instanceof DefaultAddon);
    }

    @Test
    public void afterAReconfigurationTheUsersAppliancesStillMakeTheirAddonsAndFilterTheRecipes() throws Exception {
        // as the configuration screen's restart does
        CookeatTestApp.launch();
        GSModulesHelper.deleteAllModData();
        GSModulesHelper.refreshModsConfig(RuntimeEnvironment.getApplication());

        CookeatTestApp.selectTheMarketsAppliances();
        // The PRO_COO domain's startup addon must carry APPLIANCE_117, and the first selected
        // appliance must belong to APPLIANCE_GROUP_15, so the selection reached both the addons
        // and the recipes module.
        assertEquals("APPLIANCE_117", AddonManager.getInstance().getStartupAddonForDomain("PRO_COO").getApplianceId());
        assertEquals("APPLIANCE_GROUP_15", RecipesApi.getInstance().getSelectedAppliances().get(0).getGroupId());
        // Opening V001 checks that the detail still fills its steps after the reconfiguration.
        openRecipe("V001");
    }

    /** Opens the recipe's detail, as a list does, and waits for its steps. */
    private static void openRecipe(String variantId) throws Exception {
        // goTo needs an activity to start from; a bare one is built so the intent it fires can be
        // taken back from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager.getInstance().goTo(from, RecipeNavigationDictionary.RecipeDetailPath.TAG, new NavigationParameter("variantId", variantId));
        final Activity detail = CookeatTestApp.open(shadowOf(from).getNextStartedActivity());
        final RecyclerView steps = (RecyclerView) detail.findViewById(R.id.rv_recipe_detail_steps);
        // The adapter is tested for null before its count, so the condition can be polled before
        // the detail has set one.
        RecipesTestApp.await(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() > 0);
    }
}
