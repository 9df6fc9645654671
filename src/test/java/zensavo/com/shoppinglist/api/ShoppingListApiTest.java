/*
 * Runs the whole app in French to add two recipes to the shopping lists. The first goes through
 * the recipes module's ingredients block, the second, after a restart with a kitchen scale,
 * through the weighing block. The test checks the dialog each time, the two lists kept by the API,
 * the count in the preferences and the shopping list notification on the main screen's bottom
 * navigation. The app is stopped after each test.
 */
package zensavo.com.shoppinglist.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zensavo.appfeedback.utils.PrefHelper;
import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.cookeat.R;
import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import zensavo.com.shoppinglist.api.beans.ShoppingList;
import zensavo.com.shoppinglist.api.beans.ShoppingListItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class ShoppingListApiTest {

    @After
    public void stopTheApp() {
        CookeatTestApp.stop();
    }

    @Test
    public void addToShoppingListsOnTwoRecipesKeepsAListEachShowsItAndMarksTheMainScreen() throws Exception {
        Activity main = CookeatTestApp.launch();
        // Before any list exists, the notification is gone and the count preference is unset.
        assertEquals(View.GONE, main.findViewById(R.id.iv_bottom_navigation_shopping_list_notification).getVisibility());
        assertNull(PrefHelper.getIntegerFromPref(PrefHelper.PREF_USER_CREATED_SHOPPING_LIST_NB));

        // the recipes module's ingredients block
        addToShoppingLists(main, "V001", "Chicken curry", "200 g chicken\n300 g rice\n400 g tomatoes");

        // a second run, with the kitchen scale: the app's weighing ingredients block
        CookeatTestApp.restart();
        // With the scale added, the detail shows the weighing block, whose button is checked
        // below.
        CookeatTestApp.addTheKitchenScale();
        Activity detail = addToShoppingLists(main, "V700", "Carrot", "500 g carrots");
        assertNotNull(detail.findViewById(R.id.btn_weighing));

        List<ShoppingList> lists = ShoppingListApi.getInstance().getShoppingLists();
        // One list per recipe, in the order they were added.
        assertEquals(2, lists.size());
        assertEquals("Chicken curry:200 g chicken,300 g rice,400 g tomatoes", describe(lists.get(0)));
        assertEquals("Carrot:500 g carrots", describe(lists.get(1)));
        // Cast to int so the number, not the boxed Integer, is compared.
        assertEquals(2, (int) PrefHelper.getIntegerFromPref(PrefHelper.PREF_USER_CREATED_SHOPPING_LIST_NB));
        // A fresh launch is needed for the main screen to show the notification.
        main = CookeatTestApp.launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_bottom_navigation_shopping_list_notification).getVisibility());
    }

    /** Opens the recipe's detail, taps "add to shopping lists", checks the list's dialog and closes it. */
    private static Activity addToShoppingLists(Activity from, String variantId, String name, String items) throws Exception {
        // Asks for the recipe detail by its variant id; the activity this starts is then taken
        // from the shadow and opened.
        NavigationManager.getInstance().goTo(from, RecipeNavigationDictionary.RecipeDetailPath.TAG, new NavigationParameter("variantId", variantId));
        final Activity detail = CookeatTestApp.open(shadowOf(from).getNextStartedActivity());
        final View button = detail.findViewById(R.id.ll_add_to_shopping_lists);
        // The button is only usable once it is shown and has its click listener, which can come
        // after the detail opens.
        RecipesTestApp.await(() -> button.getVisibility() == View.VISIBLE && button.hasOnClickListeners());
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(name, ((TextView) dialog.findViewById(R.id.tv_shopping_list_name)).getText().toString());
        // The dialog lists one item per line, while describe joins the items with commas.
        assertEquals(items, ((TextView) dialog.findViewById(R.id.tv_shopping_list_items)).getText().toString());
        dialog.findViewById(R.id.bt_shopping_list_close).performClick();
        // Closing must dismiss the dialog before the next recipe is opened.
        assertFalse(dialog.isShowing());
        return detail;
    }

    /**
     * Gives "name:item,item", such as "Carrot:500 g carrots"; a list with no items gives just
     * "Carrot:".
     */
    private static String describe(ShoppingList list) {
        StringBuilder items = new StringBuilder();
        for (ShoppingListItem item : list.getItems()) {
            // The comma goes only before the second and later items.
            items.append(items.length() > 0 ? "," : "").append(item.getName());
        }
        return list.getName() + ":" + items;
    }
}
