/*
 * Launches the app against a local backend, opens the debug menu through its app link, and checks
 * that each of its nine pages gets a view. It then works through several pages: turning on the
 * recipes' debug mode restarts the recipes list with a cleared task, and navigation rows replay
 * their paths. It also checks that rebinding an info row changes its click, and that module rows
 * list each module's base URL. The helpers open and page are public and static so that other tests
 * can open and browse the same menu. Pages are looked up by the fragment tag the pager assigns,
 * after the main looper has been idled.
 */
package com.zensavo.cookeat.debug.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.cookeat.R;
import com.zensavo.cookeat.navigation.CookeatNavigationDictionary;
import com.zensavo.cookeat.recipes.CktRecipesActivity;
import com.zensavo.modrecipes.api.RecipesApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class DebugActivityTest {

    @After
    public void stopTheApp() {
        CookeatTestApp.stop();
    }

    @Test
    public void theMenuOpensByItsLinkEachPageOpensAndItsButtonsDoWhatTheySay() throws Exception {
        // The backend is started first, because its URL is the base URL the module rows are
        // expected to show.
        String url = Backend.start().url();
        // opened from the app once started, with the market's settings
        CookeatTestApp.launch();
        Activity menu = open("cookeat://app/debug");
        assertTrue(menu instanceof DebugActivity);
        assertEquals(9, ((TabLayout) menu.findViewById(R.id.tl_debug)).getTabCount());
        // page() selects each position in turn, so every one of the nine fragments is created
        // before its view is checked.
        for (int i = 0; i < 9; i++) {
            assertNotNull(page(menu, i).getView());
        }

        // the recipes' debug mode is switched on, and the recipes list starts again
        Button debugMode = (Button) page(menu, 0).getView().findViewById(R.id.bt_activity_debug_recipes_debug_mode);
        debugMode.performClick();
        assertEquals("Recipes Debug Mode : true", debugMode.getText().toString());
        assertTrue(RecipesApi.getInstance().isDebugModeEnabled());
        // Pops the intent that the click recorded, which is the restart of the recipes list.
        Intent list = shadowOf(menu).getNextStartedActivity();
        assertEquals(CktRecipesActivity.class.getName(), list.resolveActivity(menu.getPackageManager()).getClassName());
        // Masking the flags checks that CLEAR_TASK is set whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // the navigation replays a path, the app's own in place of a module's too
        RecyclerView paths = (RecyclerView) page(menu, 5).getView().findViewById(R.id.rv_navigation_path);
        List<String> tags = Arrays.asList(CookeatNavigationDictionary.InspirationPath.TAG, CookeatNavigationDictionary.CktRecipeDetailPath.TAG,
                CookeatNavigationDictionary.CktContentsPath.TAG, CookeatNavigationDictionary.CktContentDetailPath.TAG);
        Set<String> replayed = new TreeSet<>();
        // Each matching click starts one screen, and its intent is popped at once, so every intent
        // is paired with the row that started it.
        for (View row : rows(paths)) {
            if (tags.contains(text(row, R.id.tv_navigation_path_tag))) {
                row.performClick();
                Intent screen = shadowOf(menu).getNextStartedActivity();
                // Screens in the app's package resolve to a short name starting with a dot, while
                // module screens keep their full class name, as the expected set shows.
                replayed.add(screen.getDataString() + " " + screen.resolveActivity(menu.getPackageManager()).getShortClassName());
            }
        }
        // Comparing TreeSets makes the check independent of the order in which rows are laid out.
        assertEquals(new TreeSet<>(Arrays.asList("cookeat://app/inspiration .inspiration.InspirationActivity",
                "cookeat://app/recipe com.zensavo.modrecipes.recipe.detail.RecipeDetailActivity", "cookeat://app/ckt_contents .contents.CktContentsActivity",
                "cookeat://app/content/detail com.zensavo.mod.content.ui.ContentDetailActivity")), replayed);

        // the token's row, which copies on a tap, rebound by the list to a row without an action copies nothing
        RecyclerView infos = (RecyclerView) page(menu, 1).getView().findViewById(R.id.rv_fragment_demo_colors);
        List<View> infoRows = rows(infos);
        // The token row is expected to be the last row laid out in the info list.
        View tokenRow = infoRows.get(infoRows.size() - 1);
        assertEquals("Firebase token", text(tokenRow, R.id.tv_info_name));
        // Rebinds the token row's holder with the data at position 0; the click then shows no
        // toast, so a row's action comes from its bound item and not from the view.
        infos.getAdapter().bindViewHolder(infos.getChildViewHolder(tokenRow), 0);
        tokenRow.performClick();
        assertEquals(0, ShadowToast.shownToastCount());

        // each module's configuration, with its URL (the pairing has one only while it runs)
        List<String> modules = new ArrayList<>();
        // Page 6 lists one row per module, with its name and its base URL.
        for (View row : rows((RecyclerView) page(menu, 6).getView().findViewById(R.id.rv_module_config))) {
            modules.add(text(row, R.id.tv_module_name) + " " + text(row, R.id.tv_module_base_url));
        }
        // The pairing row has an empty base URL, hence the trailing space after its text.
        assertEquals(Arrays.asList("Recipe " + url, "User " + url, "SAV " + url, "Pairing is not initialize ", "News " + url,
                "Legal " + url, "Language " + url, "Content " + url, "Comment " + url), modules);
    }

    /** Opens the screen of the app's link. */
    public static Activity open(String link) throws Exception {
        // setPackage makes the link resolve only to the app's own screens.
        return CookeatTestApp.open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage("com.zensavo.cookeat"));
    }

    /** Shows the menu's page at that position. */
    public static Fragment page(Activity menu, int position) {
        ((ViewPager) menu.findViewById(R.id.vp_debug)).setCurrentItem(position);
        // Idling the main looper lets the pager create and attach the page's fragment before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The tag has the form "android:switcher:<pager id>:<position>", which is the form the
        // support FragmentPagerAdapter gives its fragments; it is null if the page was never
        // created.
        return ((DebugActivity) menu).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_debug + ":" + position);
    }

    private static List<View> rows(RecyclerView list) {
        // Exact measure and layout at 800 by 8000 make the list create its children; only rows
        // that fit in that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * The id must name a TextView within the row, or the cast fails.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
