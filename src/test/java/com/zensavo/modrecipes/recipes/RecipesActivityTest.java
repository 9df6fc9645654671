/*
 * Checks the recipes list screen under Robolectric against the test backend: paging, text search,
 * sorting, the empty and error views, the filter panel with its live counts, a weighed ingredient
 * that becomes a nested search filter, and keeping the typed query across a recreate. Each test
 * builds the activity, through open or directly, and then acts through the toolbar's search and
 * filter menu items as a user would. Search state lives in the RecipesSearchManager singleton,
 * which outlives both a new activity and a module reconfiguration, so tests read the search body
 * from it rather than from the views. Results arrive asynchronously, so most checks poll with
 * RecipesTestApp.await.
 */
package com.zensavo.modrecipes.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.RecipesTestApp;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.api.RecipesModuleConfig;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchBody;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.search.FilterType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RecipesActivityTest {

    /**
     * Set by open or replaced by a test that builds its own activity; mList and mCount are looked
     * up only by open.
     */
    private RecipesActivity mActivity;
    private RecyclerView mList;
    private TextView mCount;

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void listsPagesSearchesSortsAndShowsTheEmptyAndErrorViews() throws Exception {
        open();
        // The first page holds 50 of the 56 results that the header counts.
        RecipesTestApp.await(() -> mList.getAdapter().getItemCount() == 50);
        assertEquals("56 recipes", mCount.getText().toString());

        // Scrolling far past the end asks for the next page, which brings the list to all 56.
        mList.scrollBy(0, 100000);
        RecipesTestApp.await(() -> mList.getAdapter().getItemCount() == 56);

        search("curry");
        // Setting the query without submitting it is enough to run the search; the count is polled
        // since it updates only after the reply.
        RecipesTestApp.await(() -> "6 recipes".equals(mCount.getText().toString()));

        mActivity.findViewById(R.id.tv_header_recipes_sort).performClick();
        ListView sorts = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The dialog's fifth entry; after it the two curry results come back in the order asserted
        // below.
        sorts.performItemClick(null, 4, 4);
        RecipesTestApp.await(() -> "Chicken curry".equals(title(0)));
        assertEquals("Express Chicken curry", title(1));

        search("zzz");
        // The count uses the singular form for zero results.
        RecipesTestApp.await(() -> "0 recipe".equals(mCount.getText().toString()));
        // With no results the list holds a single TextView, the empty view, instead of recipe
        // rows.
        RecipesTestApp.await(() -> mList.getChildCount() == 1 && mList.getChildAt(0) instanceof TextView);

        // With the backend gone the next search fails and the list shows its retry button.
        Backend.stop();
        search("soup");
        RecipesTestApp.await(() -> mList.findViewById(R.id.bt_retry_recipes_loading) != null
                && mList.findViewById(R.id.bt_retry_recipes_loading).getVisibility() == View.VISIBLE);
    }

    @Test
    public void filtersShowLiveCountsNarrowTheListAndExcludedFoodsAreKept() throws Exception {
        open();
        RecipesTestApp.await(() -> mList.getAdapter().getItemCount() == 50);
        final Button seeRecipes = openFilters();
        // Toggles are found by their tag, the filter value's key; each click refreshes the count
        // on the see-recipes button before anything is applied.
        toggle("DESSERT¤¤Dessert¤¤").performClick();
        RecipesTestApp.await(() -> "See the 11 recipes".equals(seeRecipes.getText().toString()));
        toggle("NUTS¤¤Nuts¤¤").performClick();
        RecipesTestApp.await(() -> "See the 5 recipes".equals(seeRecipes.getText().toString()));
        // Applying the filters runs the search, so both the header and the list drop to 5.
        seeRecipes.performClick();
        RecipesTestApp.await(() -> "5 recipes".equals(mCount.getText().toString()) && mList.getAdapter().getItemCount() == 5);

        // another market: the search starts again, but keeps the foods the user doesn't eat
        RecipesApi.getInstance().resetAndReconfigure(new RecipesModuleConfig.RecipesBuilder(
                RecipesApi.getInstance().getModuleConfiguration().getBaseUrl(), "PRO", "GS_UK", "en", "key").build());
        // A new activity after the reconfiguration; its list and count views are not fetched again
        // since only the search body and a toggle are read.
        mActivity = Robolectric.buildActivity(RecipesActivity.class).setup().get();
        openFilters();
        RecipesSearchBody body = RecipesSearchManager.getInstance().getCurrentSearchBodyUsed();
        assertEquals("en", body.getLangFilter());
        // The excluded food survives the reconfiguration, while the language filter follows the
        // new configuration.
        assertTrue(body.containsFilterValue(FilterType.EXCLUDED_FOOD, "NUTS¤¤Nuts¤¤"));
        assertTrue(((ToggleButton) toggle("NUTS¤¤Nuts¤¤")).isChecked());
    }

    @Test
    public void aWeighedIngredientBecomesANestedFilterOfTheSearch() throws Exception {
        open();
        // Autocomplete is switched on only here, after open, so the next typed text asks for
        // suggestions.
        RecipesApi.getInstance().resetAndReconfigure(new RecipesModuleConfig.RecipesBuilder(
                RecipesApi.getInstance().getModuleConfiguration().getBaseUrl(), "PRO", "GS_FR", "fr", "key").setSearchAutocompleteEnabled(true).build());
        RecipesApi.getInstance().setWeighingRange(10);
        search("toma");
        final SearchView.SearchAutoComplete text = (SearchView.SearchAutoComplete) mActivity.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        RecipesTestApp.await(() -> text.getAdapter() != null && text.getAdapter().getCount() == 1);
        // The click listener is handed a ListView over the suggestion adapter as its parent, so it
        // can read the chosen suggestion at position 0 from it.
        ListView suggestions = new ListView(mActivity);
        suggestions.setAdapter(text.getAdapter());
        text.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        RecipesTestApp.await(() -> "17 recipes".equals(mCount.getText().toString()));
        // The chosen ingredient is shown in its own panel above the list.
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.rl_recipes_ingredient_selected).getVisibility());

        // the app's weighing screen weighs 250 g of tomatoes: recipes with less than 275 g of them (10 % more)
        RecipesSearchManager.getInstance().getSelectedWeighingIngredient("tomato").setWeighingQuantityGram(250);
        // Notifying the API's listener reruns the search with the new weight, taking the count
        // from 17 to 6; 250 g plus the range of 10 gives 275.0.
        RecipesApi.getInstance().getOnWeighingIngredientChanged().onWeighingIngredientChanged();
        RecipesTestApp.await(() -> "6 recipes".equals(mCount.getText().toString()));
        assertTrue(RecipesSearchManager.getInstance().getCurrentSearchBodyUsed().getIngredientsSelectedNestedFieldFiltersGroups().get(0)
                .getRecipesNestedFieldFilters().get(0).getValues().contains("275.0"));
    }

    @Test
    public void theQueryTypedAfterAPackLinkIsKeptWhenTheScreenTurns() throws Exception {
        // Started without open, since this activity needs its own launch intent.
        RecipesTestApp.start();
        ActivityController<RecipesActivity> controller = Robolectric.buildActivity(RecipesActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("app://host/recipes?EXTRA_PACK_ID=PACK_SUMMER"))).setup();
        mActivity = controller.get();
        search("curry");
        RecipesTestApp.await(() -> "curry".equals(RecipesSearchManager.getInstance().getTextQuery()));

        // recreate destroys and rebuilds the activity as a rotation does; the query must still be
        // there afterwards.
        controller.recreate();
        assertEquals("curry", RecipesSearchManager.getInstance().getTextQuery());
    }

    private Button openFilters() throws Exception {
        ((Toolbar) mActivity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        // The panel loads its filter values first; polling until its loading view exists and is
        // gone means the toggles are in place.
        RecipesTestApp.await(() -> mActivity.findViewById(R.id.rl_fragment_search_loading) != null
                && mActivity.findViewById(R.id.rl_fragment_search_loading).getVisibility() == View.GONE);
        return (Button) mActivity.findViewById(R.id.bt_fragment_search_see_recipes);
    }

    private View toggle(String key) {
        // Searches from the window's decor view, so any toggle shown in the window is found by its
        // tag.
        return mActivity.getWindow().getDecorView().findViewWithTag(key);
    }

    private void open() {
        RecipesTestApp.start();
        mActivity = Robolectric.buildActivity(RecipesActivity.class).setup().get();
        mList = (RecyclerView) mActivity.findViewById(R.id.frv_home);
        mCount = (TextView) mActivity.findViewById(R.id.tv_header_recipes_recipe_count);
    }

    private void search(String text) {
        Toolbar toolbar = (Toolbar) mActivity.findViewById(R.id.toolbar);
        // Expands the search item first, as a user opening search would, then sets the text
        // without submitting it.
        toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
    }

    private String title(int position) {
        RecyclerView.ViewHolder holder = mList.findViewHolderForAdapterPosition(position);
        // Null while the row isn't laid out, so a polling caller just keeps waiting.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_item_recipes_recipe_name)).getText().toString();
    }
}
