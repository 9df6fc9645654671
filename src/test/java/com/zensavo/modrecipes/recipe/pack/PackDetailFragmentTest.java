/*
 * Drives the pack detail screen through the recipe detail screen under Robolectric against the
 * test backend, checking what the pack shows and what its download hands to the appliance
 * connection. The first test swaps in an addon factory whose connection holder records the binary
 * it is asked to transfer, so the download's output can be read without an appliance. The second
 * stops the backend after the recipe detail has loaded, so only the pack's own requests fail. Both
 * tests reach the pack's view through packDetail, which polls until the dialog and its child
 * fragment have a view.
 */
package com.zensavo.modrecipes.recipe.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.beans.get.RecipesBinary;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.recipe.RecipeScreens;
import com.zensavo.modrecipes.recipe.detail.RecipeDetailActivity;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsConnectionHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.recipe.sbs.addon.DefaultAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.DefaultConnectionHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PackDetailFragmentTest {

    @After
    public void stopBackend() {
        // Stops the backend each test started, so the next test starts one afresh.
        Backend.stop();
    }

    @Test
    public void theRecipesPackListsItsRecipesAndDownloadsItsBinary() throws Exception {
        Backend backend = RecipeScreens.start();
        // A one-element array lets the anonymous connection holder, which can only capture final
        // locals, hand the transferred binary back to the test.
        final RecipesBinary[] sent = new RecipesBinary[1];
        AddonManager.getInstance().setDefaultAddon(new DefaultAddon() {
            @Override
            public AbsAddon createAddon(RecipesRecipe recipe) {
                return new DefaultAddon(null, recipe) {
                    // Kept in a field so that every call of getConnectionHolder returns the same
                    // holder.
                    private final DefaultConnectionHolder holder = new DefaultConnectionHolder() {
                        @Override
                        public void transferPackBinary(RecipesBinary binary, String packKey, String lang, String packName, OnTransferBinaryStateChanged listener) {
                            // Only records the binary and never calls the listener, so the test
                            // can read sent[0] as soon as the click returns.
                            sent[0] = binary;
                        }
                    };

                    @Override
                    public AbsConnectionHolder getConnectionHolder() {
                        return holder;
                    }
                };
            }
        });
        RecipeDetailActivity activity = RecipeScreens.openDetail("V001", "PRO_COM").get();
        activity.findViewById(R.id.tv_recipe_detail_pack).performClick();

        final View view = packDetail(activity);
        // The test waits on the download button's enabled state; once it holds, the binary request
        // is expected in the backend log checked below.
        RecipesTestApp.await(() -> view.findViewById(R.id.bt_fragment_pack_detail_download).isEnabled());
        assertEquals("Summer", ((TextView) view.findViewById(R.id.tv_pack_detail_header_pack_name)).getText().toString());
        final RecyclerView recipes = (RecyclerView) view.findViewById(R.id.rv_fragment_pack_detail_recipes);
        // The list fills asynchronously, so its count is polled before the description, which
        // states the same number, is read.
        RecipesTestApp.await(() -> recipes.getAdapter().getItemCount() == 6);
        assertEquals("6 recipes in this pack", ((TextView) view.findViewById(R.id.tv_fragment_pack_detail_description)).getText().toString());
        assertTrue(backend.log.contains("GET 127.0.0.1/common-api/binaries/PACK_SUMMER.bin"));

        // the pack's binary for the Cookeo, listed after another appliance's, is sent with the downloaded data
        view.findViewById(R.id.bt_fragment_pack_detail_download).performClick();
        assertEquals("APPLIANCE_GROUP_15", sent[0].getApplianceGroup().getKey());
        assertNotNull(sent[0].getData());
    }

    @Test
    public void aPackWhoseRecipesCantBeLoadedSaysSoAndOffersNoDownloadWithoutItsBinary() throws Exception {
        RecipeScreens.start();
        // this variant's pack has no binary for the appliances
        RecipeDetailActivity activity = RecipeScreens.openDetail("V001B", "PRO_COM").get();
        // Stopped only now, after the detail screen was opened, so the recipe detail loads but the
        // pack's requests fail.
        Backend.stop();
        activity.findViewById(R.id.tv_recipe_detail_pack).performClick();
        View view = packDetail(activity);
        // The failure appears asynchronously as an AlertDialog, hence the wait before its message
        // is read.
        RecipesTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The recipes of this pack can't be loaded.", message.getText().toString());
        assertFalse(view.findViewById(R.id.bt_fragment_pack_detail_download).isEnabled());
    }

    /** The pack detail screen in the dialog that the recipe detail screen shows. */
    private static View packDetail(RecipeDetailActivity activity) throws Exception {
        // The array carries the fragment found inside the polling lambda out to the return
        // statement.
        final android.support.v4.app.Fragment[] pack = new android.support.v4.app.Fragment[1];
        RecipesTestApp.await(() -> {
            PackDetailDialogFragment dialog = (PackDetailDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PackDetailDialogFragment");
            // A missing dialog yields null, so polling goes on until the dialog and its child
            // fragment both exist and the child has created its view.
            pack[0] = dialog == null ? null : dialog.getChildFragmentManager().findFragmentByTag(PackDetailFragment.TAG);
            return pack[0] != null && pack[0].getView() != null;
        });
        return pack[0].getView();
    }
}
