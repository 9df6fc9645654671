/*
 * Robolectric tests of the weighing screen, driven by a simulated phone BLE stack and a simulated
 * kitchen scale. Each test first calls startWithTheScale, which runs the app's launches, adds the
 * scale as an accessory and switches it on. It also sets the phone field that open, weigh and
 * tearDown use, so it must come before them. The weighing is opened from a recipe's detail or from
 * the main screen's search strip. Weights go in through weigh, and states turns the ingredient
 * rows into one string.
 */
package com.zensavo.cookeat.weighing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.cookeat.R;
import com.zensavo.cookeat.recipe.AbsBleConnectionHolder;
import com.zensavo.gsmodappliance.util.PrefHelper;
import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;
import com.zensavo.modrecipes.recipe.detail.RecipeDetailActivity;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import device.CookeoDevice;
import device.KitchenScaleDevice;
import device.PhoneBle;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class WeighingActivityTest {

    /**
     * Null until startWithTheScale runs, which is why tearDown checks it before stopping it.
     */
    private PhoneBle phone;

    @After
    public void tearDown() {
        if (phone != null) {
            phone.stop();
        }
        CookeatTestApp.stop();
    }

    @Test
    public void fromTheRecipeAWeightFromTheScaleMarksTheIngredientWeighedTooLowOrTooHigh() throws Exception {
        KitchenScaleDevice scale = startWithTheScale();
        // the detail lists the ingredients to weigh under the recipe's tips; its button opens the weighing
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager.getInstance().goTo(from, RecipeNavigationDictionary.RecipeDetailPath.TAG, new NavigationParameter("variantId", "V700"));
        final Activity detail = CookeatTestApp.open(shadowOf(from).getNextStartedActivity());
        // The test waits for the weighing button to be enabled before it reads the tips or clicks
        // the button.
        RecipesTestApp.await(() -> detail.findViewById(R.id.btn_weighing).isEnabled());
        assertEquals("Cook boiling.", ((TextView) detail.findViewById(R.id.tv_recipe_detail_tips)).getText().toString());
        detail.findViewById(R.id.btn_weighing).performClick();
        Activity weighing = open(shadowOf(detail).getNextStartedActivity());
        RecyclerView list = (RecyclerView) weighing.findViewById(R.id.rv_weighing_ingredients);
        // One ingredient, not yet weighed; states adds no weight after a state whose tv_state is
        // hidden.
        assertEquals("Not weighed", states(list));

        // 500 g of carrots, weighed within the French market's 10 %, once tapped again
        weigh(scale, 2500);
        // 2500 tenths is 250 g, below the 450 to 550 g that 10 % around 500 g allows, so the row
        // reads Not enough with the weight.
        assertEquals("Not enough:250 g", states(list));
        list.getChildAt(0).performClick();
        weigh(scale, 6000);
        // 6000 tenths is 600 g, above 550 g, so Too much.
        assertEquals("Too much:600 g", states(list));
        list.getChildAt(0).performClick();
        weigh(scale, 5200);
        // 5200 tenths is 520 g, inside 450 to 550 g, so Weighed, which shows no weight beside its
        // state; the weight stays readable in tv_weighing_weight.
        assertEquals("Weighed", states(list));
        assertEquals("520 g", ((TextView) weighing.findViewById(R.id.tv_weighing_weight)).getText().toString());
    }

    @Test
    public void backOnTheDetailItsBlockShowsEachIngredientsStateAsTheWeighingLeftIt() throws Exception {
        KitchenScaleDevice scale = startWithTheScale();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager.getInstance().goTo(from, RecipeNavigationDictionary.RecipeDetailPath.TAG, new NavigationParameter("variantId", "V003"));
        // An ActivityController, unlike CookeatTestApp.open, lets the test pause and resume the
        // detail around the weighing.
        final ActivityController<RecipeDetailActivity> detail = Robolectric.buildActivity(RecipeDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        RecipesTestApp.await(() -> detail.get().findViewById(R.id.btn_weighing).isEnabled());
        detail.get().findViewById(R.id.btn_weighing).performClick();
        // The detail is paused before the weighing opens, as when a new activity covers it.
        detail.pause();
        Activity weighing = open(shadowOf(detail.get()).getNextStartedActivity());

        // 250 g of the 200 g of salmon, then 300 g of rice; back on the detail
        weigh(scale, 2500);
        // 2500 tenths is 250 g against 200 g of salmon, so Too much. The next valid key press,
        // with no tap between, goes to the rice, and its 300 g is Weighed.
        weigh(scale, 3000);
        weighing.finish();
        detail.resume();
        // The detail is resumed after the weighing finishes, and the assert reads the detail's own
        // rv_weighing_ingredients block.
        assertEquals("Too much:250 g Weighed", states((RecyclerView) detail.get().findViewById(R.id.rv_weighing_ingredients)));
    }

    @Test
    public void fromTheMainScreensSearchTheScaleWeighsItsIngredientWhileTheCookeoStaysConnected() throws Exception {
        KitchenScaleDevice scale = startWithTheScale();
        // the market's appliances: the Cookeo, connected
        CookeatTestApp.selectTheMarketsAppliances();
        BluetoothDevice cookeoDevice = new CookeoDevice("D0:39:72:00:00:03", 5, "FR", "fr").switchOn();
        // phone.connect returns the PRO_COO domain's startup addon, linked to the device switched
        // on above; its connection holder is checked after the weighing.
        AbsAddon cookeo = phone.connect(AddonManager.getInstance().getStartupAddonForDomain("PRO_COO"));

        // a tomato picked from the search's suggestions, then the strip's weighing button
        Activity main = CookeatTestApp.launch();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // The query is set without submitting it; the test then waits for exactly one suggestion
        // in the adapter.
        menu.findItem(R.id.action_search).expandActionView();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("toma", false);
        final SearchView.SearchAutoComplete text = (SearchView.SearchAutoComplete) main.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        RecipesTestApp.await(() -> text.getAdapter() != null && text.getAdapter().getCount() == 1);
        // The item-click listener takes an AdapterView, so a new ListView carrying the suggestion
        // adapter is passed in. Calling the listener with position 0 picks the only suggestion, as
        // a tap would.
        ListView suggestions = new ListView(main);
        suggestions.setAdapter(text.getAdapter());
        text.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        View strip = main.findViewById(R.id.rl_recipes_ingredient_selected);
        strip.findViewById(R.id.btn_weighing).performClick();

        Activity weighing = open(shadowOf(main).getNextStartedActivity());
        weigh(scale, 2500);
        // One valid weight is enough for the weighing to finish.
        assertTrue(weighing.isFinishing());
        assertTrue(((AbsBleConnectionHolder) cookeo.getConnectionHolder()).getBleAppliance().isReady());
        // connected once: the scan that found the scale did not connect the Cookeo again
        assertEquals(1, shadowOf(cookeoDevice).getBluetoothGatts().size());
        // The 2500 tenths are stored as 250 g on the search's selected ingredient for tomato.
        assertEquals(250, RecipesSearchManager.getInstance().getSelectedWeighingIngredient("tomato").getWeighingQuantityGram());
        RecyclerView chips = (RecyclerView) strip.findViewById(R.id.rv_recipes_ingredients_selected);
        // A RecyclerView creates its child views only once laid out, so the chips are measured and
        // laid out before getChildAt(0) is read.
        chips.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chips.layout(0, 0, 800, 200);
        assertEquals("250 g", ((TextView) chips.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
    }

    /**
     * The app as a third run starts it (with the market's settings that the first one took) for
     * a user who added the kitchen scale to his accessories in the second, and the scale switched on.
     */
    private KitchenScaleDevice startWithTheScale() throws Exception {
        // no appliance of his own: the first launch's choice is marked done as its finish does
        PrefHelper.setFirstLaunchSelectionDone();
        // Launch, restart, add the scale, restart: the three runs the javadoc describes, with the
        // scale added during the second.
        CookeatTestApp.launch();
        CookeatTestApp.restart();
        CookeatTestApp.addTheKitchenScale();
        CookeatTestApp.restart();
        // The phone is built after the last restart, and the scale is switched on only then.
        phone = new PhoneBle();
        KitchenScaleDevice scale = new KitchenScaleDevice("D0:39:72:00:00:13");
        scale.switchOn();
        return scale;
    }

    /** Opens the weighing, and lets it find the scale. */
    private Activity open(android.content.Intent weighing) throws Exception {
        Activity activity = CookeatTestApp.open(weighing);
        // Fails the test unless the intent started a WeighingActivity.
        assertTrue(activity instanceof WeighingActivity);
        // Runs the phone for 3000, far longer than the 100 each weighing step gets, so the scan
        // has time to reach the scale.
        phone.run(3000);
        return activity;
    }

    /** Puts the weight on the scale, then presses its valid key. */
    private void weigh(KitchenScaleDevice scale, int tenthsOfGram) {
        scale.place(tenthsOfGram);
        // Each step is followed by a run of the phone, so the weight reaches it before the key
        // press does.
        phone.run(100);
        scale.press(1);
        phone.run(100);
    }

    /** The states of the ingredients, with the weight shown beside an arrow. */
    private static String states(RecyclerView list) {
        // Rows exist only once the list is measured and laid out; 2000 high leaves room for
        // several rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View box = list.getChildAt(i).findViewById(R.id.v_weighing_state);
            TextView weight = (TextView) box.findViewById(R.id.tv_state);
            // Rows are joined by spaces. Each row is its state's content description, plus a colon
            // and the tv_state text when that view is visible, as in Too much:250 g Weighed.
            states.append(i > 0 ? " " : "").append(box.getContentDescription())
                    .append(weight.getVisibility() == View.VISIBLE ? ":" + weight.getText() : "");
        }
        return states.toString();
    }
}
