/*
 * Opens the food cooking screen for a carrot through the navigation path, then picks a value in
 * each facet dialog and checks the cooking modes listed. Each pick first waits for its facet
 * button to be enabled. Each check runs the main looper until the result list has the expected
 * count, which leaves time for the screen's answers from the backend to arrive in between.
 */
package com.zensavo.modrecipes.foodcooking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FoodCookingActivityTest {

    private FoodCookingActivity mActivity;

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void picksFreshnessYieldCookingAndCuttingThenShowsTheMatchingCookingModes() throws Exception {
        RecipesTestApp.start();
        Activity recipes = Robolectric.buildActivity(Activity.class).setup().get();
        // The navigation starts the screen from a plain activity; the intent it started, with the
        // food and name extras, is then used to build the screen.
        NavigationManager.getInstance().goTo(recipes, RecipeNavigationDictionary.FoodCookingPath.TAG,
                new NavigationParameter("EXTRA_MARKETING_FOOD", "carrot"), new NavigationParameter("EXTRA_RECIPE_NAME", "Carrot"));
        mActivity = Robolectric.buildActivity(FoodCookingActivity.class, shadowOf(recipes).getNextStartedActivity()).setup().get();
        final RecyclerView results = (RecyclerView) mActivity.findViewById(R.id.rv_food_cooking_results);
        final View warning = mActivity.findViewById(R.id.rl_food_cooking_warning);
        RecipesTestApp.await(() -> warning.getVisibility() == View.VISIBLE);

        pick(R.id.fab_food_cooking_freshness, "Fresh");
        pick(R.id.fab_food_cooking_yield, "500 g");
        // Freshness and yield alone leave three cooking modes; adding baking and cutting narrows
        // them to one.
        RecipesTestApp.await(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 3);
        pick(R.id.fab_food_cooking_baking, "Tender");
        pick(R.id.fab_food_cooking_cutting, "Sliced");
        // The child count is awaited too, so the single row is laid out before it is read.
        RecipesTestApp.await(() -> results.getAdapter().getItemCount() == 1 && results.getChildCount() == 1);
        TextView mode = (TextView) results.getChildAt(0).findViewById(R.id.tv_food_cooking_result_cooking_name);
        assertEquals("High pressure", mode.getText().toString());
        assertEquals("Sliced", ((TextView) mActivity.findViewById(R.id.tv_food_cooking_cutting)).getText().toString());
    }

    /** Taps the facet's button and picks that value in its dialog, once the facet can be chosen. */
    private void pick(int facetButton, String value) throws Exception {
        RecipesTestApp.await(() -> mActivity.findViewById(facetButton).isEnabled());
        mActivity.findViewById(facetButton).performClick();
        ListView values = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Compares each dialog item by its String.valueOf text and clicks the first equal one; a
        // value that is not found fails the test with an AssertionError.
        for (int i = 0; i < values.getAdapter().getCount(); i++) {
            if (value.equals(String.valueOf(values.getAdapter().getItem(i)))) {
                values.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + value);
    }
}
