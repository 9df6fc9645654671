/*
 * Opens the recipe detail screen for variant V001 and checks what it shows, what it hands to the
 * app's listeners, and how it follows a change of yield. The user and favourite listeners replace
 * those of RecipesTestApp.start and record each call in a list, so the tests can check both the
 * calls and their order. Switching the yield picks the second entry of the yield dialog, which
 * loads variant V001B. The screen's variant id and the bookmark state are then awaited on the main
 * looper.
 */
package com.zensavo.modrecipes.recipe.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.recipe.RecipeScreens;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RecipeDetailActivityTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void showsTheVariantOfItsLinkWithItsBlocksAndSteps() throws Exception {
        RecipeScreens.start();
        RecipeDetailActivity activity = RecipeScreens.openDetail("V001", "PRO_COM").get();

        // The screen's variant id comes from the variantId navigation extra.
        assertEquals("V001", activity.getCurrentRecipeVariantId());
        assertEquals("Chicken curry", text(activity, R.id.tv_recipe_detail_title));
        assertTrue(text(activity, R.id.tv_recipe_detail_creator_description).startsWith("By Kitchen studio"));
        assertEquals("A medium recipe", text(activity, R.id.tv_recipe_detail_difficulty));
        assertEquals("4 persons", text(activity, R.id.tv_recipe_detail_yield));
        assertEquals("Summer", text(activity, R.id.tv_recipe_detail_pack));
        ListView ingredients = (ListView) activity.findViewById(R.id.lv_recipe_detail_ingredients);
        // Ingredient and utensil rows are bullet-prefixed strings in the list adapters.
        assertEquals("• 200 g chicken", ingredients.getAdapter().getItem(0));
        assertEquals(3, ingredients.getAdapter().getCount());
        ListView utensils = (ListView) activity.findViewById(R.id.lv_recipe_detail_simple_list);
        assertEquals("• Knife", utensils.getAdapter().getItem(0));
        assertEquals("Steamer basket", text(activity, R.id.kitchenware_description));

        RecyclerView steps = (RecyclerView) activity.findViewById(R.id.rv_recipe_detail_steps);
        // There are five rows for three steps: position 1 is the first step, and the last row is
        // the footer that ShareUtilsTest shares from.
        assertEquals(5, steps.getAdapter().getItemCount());
        View first = steps.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Step 1/3", ((TextView) first.findViewById(R.id.tv_sbs_number)).getText().toString());
        assertEquals("Cut the chicken.", ((TextView) first.findViewById(R.id.tv_sbs_instructions)).getText().toString());
        assertEquals("Start the recipe", ((Button) first.findViewById(R.id.bt_sbs_next)).getText().toString());
    }

    @Test
    public void theCommentsAndTheFavouriteGoToTheAppWhichLogsTheUserInAndAnotherYieldShowsItsVariantUntilTheRecipeStarts() throws Exception {
        RecipeScreens.start();
        final List<String> heard = new ArrayList<>();
        RecipesApi.getInstance().setOnUserInformationListener(new RecipesApi.OnUserInformationListener() {
            @Override
            public boolean isUserAuthenticated() {
                return RecipesTestApp.sAuthenticated;
            }

            @Override
            public void showAuthenticationScreen(AppCompatActivity activity) {
                heard.add("log in");
            }
        });
        RecipesApi.getInstance().setOnUserFavoriteListener(new RecipeDetailPresenter.OnUserFavoriteListener() {
            @Override
            public void isUserFavorite(String recipeId, RecipeDetailPresenter.OnIsUserFavoriteListener listener) {
                listener.onIsUserFavoriteSuccess(RecipesTestApp.sFavorites.contains(recipeId));
            }

            @Override
            public void setUserFavorite(String recipeId, List<String> favorites, boolean isFavorite, RecipeDetailPresenter.OnSetUserFavoriteListener listener) {
                heard.add((isFavorite ? "add " : "remove ") + favorites);
                listener.onSetUserFavoriteSuccess();
            }
        });
        RecipesApi.getInstance().setOnCommentsClickListener(new RecipeDetailFragment.OnCommentsClickListener() {
            @Override
            public void onCommentsClicked(Activity activity, RecipesRecipe recipe) {
                heard.add("comments of " + recipe.getFunctionalId());
            }
        });
        RecipeDetailActivity activity = RecipeScreens.openDetail("V001", "PRO_COM").get();
        // Tapping the rating goes to the comments listener; tapping the bookmark while logged out
        // only asks the app to log the user in, without a favourite call.
        activity.findViewById(R.id.tv_recipe_detail_rating).performClick();
        View bookmark = activity.findViewById(R.id.ib_recipe_detail_bookmark);
        bookmark.performClick();
        assertEquals(Arrays.asList("comments of V001", "log in"), heard);

        RecipesTestApp.sAuthenticated = true;
        RecipesTestApp.sFavorites.add("V001B");
        // The user is logged in with V001B as favourite before the second yield is picked; the
        // screen must then show V001B and select its bookmark from the favourite lookup of the new
        // variant.
        activity.findViewById(R.id.tv_recipe_detail_yield).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        RecipesTestApp.await(() -> "V001B".equals(activity.getCurrentRecipeVariantId()) && bookmark.isSelected());
        assertEquals("6 persons", text(activity, R.id.tv_recipe_detail_yield));
        // No addon is registered for V001 while the recipe has not been started.
        assertNull(AddonManager.getInstance().getAddonForRecipeFunctionalId("V001"));
        bookmark.performClick();
        assertFalse(bookmark.isSelected());
        // Unselecting sends isFavorite false with the variant id and its path, as the third call
        // heard, after the comments and log-in calls.
        assertEquals("remove [V001B, /v1/recipes/V001B/]", heard.get(2));

        // Starting the recipe from its first step disables the yield choice.
        RecipeScreens.tapStep(activity, 1);
        assertFalse(activity.findViewById(R.id.tv_recipe_detail_yield).isEnabled());
    }

    @Test
    public void aFavouriteThatCannotBeReadForAnotherYieldIsNotTakenFromTheYieldBefore() throws Exception {
        RecipeScreens.start();
        RecipesTestApp.sAuthenticated = true;
        final List<String> heard = new ArrayList<>();
        RecipesApi.getInstance().setOnUserFavoriteListener(new RecipeDetailPresenter.OnUserFavoriteListener() {
            @Override
            public void isUserFavorite(String recipeId, RecipeDetailPresenter.OnIsUserFavoriteListener listener) {
                // Only V001 gets an answer; the lookup for any other variant fails.
                if ("V001".equals(recipeId)) {
                    listener.onIsUserFavoriteSuccess(true);
                } else {
                    listener.onIsUserFavoriteFail();
                }
            }

            @Override
            public void setUserFavorite(String recipeId, List<String> favorites, boolean isFavorite, RecipeDetailPresenter.OnSetUserFavoriteListener listener) {
                heard.add((isFavorite ? "add " : "remove ") + favorites);
                listener.onSetUserFavoriteSuccess();
            }
        });
        // V001 is read as a favourite at opening, so its bookmark starts selected.
        RecipeDetailActivity activity = RecipeScreens.openDetail("V001", "PRO_COM").get();
        View bookmark = activity.findViewById(R.id.ib_recipe_detail_bookmark);
        assertTrue(bookmark.isSelected());

        activity.findViewById(R.id.tv_recipe_detail_yield).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        RecipesTestApp.await(() -> "V001B".equals(activity.getCurrentRecipeVariantId()));
        // When the lookup for V001B fails, the bookmark is cleared rather than kept from V001, so
        // the next tap adds the favourite instead of removing it.
        assertFalse(bookmark.isSelected());
        bookmark.performClick();
        assertEquals(Arrays.asList("add [V001B, /v1/recipes/V001B/]"), heard);
    }

    /**
     * Reads the text of a TextView on the screen; throws if the id is absent or is not a TextView.
     */
    private static String text(RecipeDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
