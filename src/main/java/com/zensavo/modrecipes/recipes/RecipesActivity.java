/*
 * Hosts the recipe search screen. It pairs a recipe list fragment and a filter fragment with their
 * presenters, both built on a search body kept by the RecipesSearchManager singleton. onCreate
 * reuses any fragments the fragment manager restored and picks a search body that matches the
 * module's language and market. It wires listeners so that filter changes reload the list from
 * page 0 and query edits reach the filter presenter, then puts the list fragment in place. Filters
 * open as a back-stack fragment on phones or as a dialog on tablets. A deep-link pack id clears
 * the query and filters down to that pack.
 */
package com.zensavo.modrecipes.recipes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;
import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.gsmodnavigation.utils.UriQueryParameterHelper;
import com.zensavo.modrecipes.BaseActivity;
import com.zensavo.modrecipes.ClassificationsHelper;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.analytics.AnalyticsUtils;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchBody;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.core.Utils;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;
import com.zensavo.modrecipes.recipes.search.SearchRecipesFragment;
import com.zensavo.modrecipes.recipes.search.SearchRecipesPresenter;
import com.zensavo.modrecipes.search.FilterType;
import com.zensavo.modrecipes.search.SearchActivityInterface;
import com.zensavo.modrecipes.search.SearchDialogFragment;
import com.zensavo.modrecipes.search.SearchFragment;
import com.zensavo.modrecipes.search.SearchPresenter;
import com.zensavo.modrecipes.search.SortType;

public class RecipesActivity extends BaseActivity implements SearchActivityInterface {

    public static final String EXTRA_VARIANT_ID = "extra_variantId";
    /**
     * Tag of the tablet search dialog; onCreate and onBackPressed look the dialog up by it.
     */
    protected static String SEARCH_DIALOG_TAG = "SEARCH_DIALOG_TAG";
    protected SearchRecipesPresenter mRecipesPresenter;
    protected SearchRecipesFragment mRecipesFragment;
    protected SearchFragment mSearchFragment;
    protected SearchPresenter mSearchPresenter;
    protected SearchDialogFragment mSearchDialogFragment;
    private RecipesSearchBody mSearchBody;
    /**
     * Pack id from the most recent intent's data URI; null when that intent carries none.
     */
    private String mStartingPackId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipes);

        FragmentManager fm = getSupportFragmentManager();
        // A fragment restored under this tag is reused, so the listeners below are set on
        // whichever instance ends up shown.
        mRecipesFragment = (SearchRecipesFragment) fm.findFragmentByTag(RecipesFragment.TAG);
        if (mRecipesFragment == null) {
            mRecipesFragment = SearchRecipesFragment.newInstance();
        }
        mRecipesFragment.setOnRecipeClickListener(new RecipesFragment.OnRecipeClickListener() {
            @Override
            public void onRecipeClicked(RecipesRecipe recipe) {
                if (ClassificationsHelper.isFoodCookingRecipe(recipe)) {
                    goToFoodCooking(recipe);
                } else {
                    goToRecipeDetail(recipe);
                }
            }
        });

        mRecipesFragment.setOnFiltersClickListener(new RecipesFragment.OnFiltersClickListener() {
            @Override
            public void onFiltersClicked() {
                gotoSearchFragment();
            }
        });

        //get Search fragment
        fm = getSupportFragmentManager();
        mSearchFragment = (SearchFragment) fm.findFragmentByTag(SearchFragment.TAG);
        // The filter fragment may have been restored inside the search dialog, so the dialog's
        // child fragment manager is searched when the top-level lookup finds nothing.
        if (mSearchFragment == null && getSupportFragmentManager().findFragmentByTag(SEARCH_DIALOG_TAG) != null)
            mSearchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag(SEARCH_DIALOG_TAG).getChildFragmentManager().findFragmentByTag(SearchFragment.TAG);
        if (mSearchFragment == null) {
            mSearchFragment = SearchFragment.newInstance();
        }

        //get searchBody
        RecipesSearchManager.getInstance().setCurrentSearchBodyTypeUsed(RecipesSearchManager.SEARCH_BODY_TYPE.RECIPES);
        mSearchBody = RecipesSearchManager.getInstance().getCurrentSearchBodyUsed();
        final String lang = RecipesApi.getInstance().getModuleConfiguration().getLang();
        final String market = RecipesApi.getInstance().getModuleConfiguration().getMarket();
        // A stored body built for another language or market is dropped in favour of a default
        // one. The comparison ignores case, so a stored "EN" matches a configured "en". lang and
        // market must be non-null here.
        if (mSearchBody != null && (!lang.equalsIgnoreCase(mSearchBody.getLangFilter()) || !market.equalsIgnoreCase(mSearchBody.getMarketFilter()))) {
            //using wrong body
            mSearchBody = null;
        }
        if (mSearchBody == null)
            mSearchBody = RecipesSearchManager.getInstance().getDefaultBody(lang, market, SortType.getDefaultSortType(), RecipesApi.getInstance().getModuleConfiguration().isUgcEnabled(), RecipesApi.getInstance().getSelectedAppliances());

        // Overwrites the appliance filter with the current selection even on a reused body, so it
        // follows selections made after the body was stored.
        mSearchBody.setAppliancesGroupFilter(RecipesApi.getInstance().getSelectedAppliances());

        mRecipesPresenter = new SearchRecipesPresenter(mRecipesFragment, mSearchBody, RecipesApi.getInstance().getRecipesDataSource(), RecipesApi.getInstance().getOnUserInformationListener());
        mSearchPresenter = new SearchPresenter(mSearchFragment, mSearchBody, RecipesApi.getInstance().getRecipesDataSource(), RecipesApi.getInstance().getModuleConfiguration().getLang(), RecipesApi.getInstance().getModuleConfiguration().getMarket(), RecipesApi.getInstance().getModuleConfiguration().isUgcEnabled(), RecipesApi.getInstance().getSelectedAppliances(), RecipesSearchManager.getInstance());

        mSearchPresenter.setOnSearchChangeListener(new SearchPresenter.OnSearchChangeListener() {
            @Override
            public void onSearchChanged(RecipesSearchBody searchBody) {
                // A filter change replaces the held body, hands it to the list presenter and
                // reloads from page 0, since pages already shown came from the old filters. The
                // search is then reported to analytics.
                mSearchBody = searchBody;
                mRecipesPresenter.setFilters(searchBody);
                mRecipesPresenter.loadRecipes(0);
                AnalyticsUtils.sendSearchEvent(mSearchPresenter.hasActiveFilters(), mSearchPresenter.getQuery(), mSearchBody);
            }
        });
        mRecipesFragment.setOnQueryTextChangedListener(new RecipesFragment.OnQueryTextChangedListener() {
            @Override
            public void onQueryTextChanged(String query) {
                // The query is stored in the manager so that a later onCreate restores it through
                // the check below, and it is also passed to the filter presenter.
                RecipesSearchManager.getInstance().setTextQuery(query);
                mSearchPresenter.setQuery(query);
                AnalyticsUtils.sendSearchEvent(mSearchPresenter.hasActiveFilters(), mSearchPresenter.getQuery(), mSearchBody);
            }
        });

        String textQuery = RecipesSearchManager.getInstance().getTextQuery();
        // An empty or null stored query leaves both presenters without a query.
        if (!TextUtils.isEmpty(textQuery)) {
            mRecipesPresenter.setQuery(textQuery);
            mSearchPresenter.setQuery(textQuery);
        }

        // Skipped on recreation, so a rotation does not clear the query and reset the filters a
        // second time.
        if (savedInstanceState == null) {
            initPackIdFilter(getIntent());
        }

        // The list fragment is put in place only after its presenter and listeners are set.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, mRecipesFragment, RecipesFragment.TAG);
        fragmentTransaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running activity can carry a new pack id; the presenters
        // exist by now, so the pack filter is applied at once.
        initPackIdFilter(intent);
    }


    public void gotoSearchFragment() {
        // On a phone, the filter fragment goes into the dialog container and onto the back stack;
        // on a tablet, it is shown inside a dialog.
        if (!Utils.isTablet(RecipesActivity.this)) {
            // A fragment that is already added is not added again, so repeated taps do nothing.
            if (!mSearchFragment.isAdded()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fl_dialog_container, mSearchFragment, SearchFragment.TAG);
                fragmentTransaction.addToBackStack(RecipesFragment.TAG);
                fragmentTransaction.commit();
                // Hides the list underneath from accessibility services while the filters cover
                // it; onBackPressed makes it visible to them again.
                if (mRecipesFragment != null && mRecipesFragment.getView() != null) {
                    mRecipesFragment.getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }
            }
        } else {
            if (mSearchDialogFragment == null || !mSearchDialogFragment.isAdded())
                showSearchDialog();
        }
    }

    private void showSearchDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Any dialog left under the same tag is removed in the same transaction before the new one
        // is shown, so only one remains.
        Fragment previousDialog = getSupportFragmentManager().findFragmentByTag(SEARCH_DIALOG_TAG);
        if (previousDialog != null)
            fragmentTransaction.remove(previousDialog);
        // Adds the transaction to the back stack, so popping it undoes the show.
        fragmentTransaction.addToBackStack(null);
        mSearchDialogFragment = SearchDialogFragment.newInstance();
        mSearchDialogFragment.show(fragmentTransaction, SEARCH_DIALOG_TAG);
    }

    @SuppressWarnings("unused")
    public void goToRecipeDetail(@NonNull RecipesRecipe currentRecipe) {
        // The grouping id is sent as the top recipe and the recipe's own id as the variant; the
        // grouping id, id and domain must all be non-null.
        NavigationManager.getInstance().
                goTo(this, RecipeNavigationDictionary.RecipeDetailPath.TAG,
                new NavigationParameter("topRecipeId", currentRecipe.getGroupingId().getFunctionalId()),
                new NavigationParameter("variantId", currentRecipe.getFid().getFunctionalId()),
                new NavigationParameter("EXTRA_DOMAIN", currentRecipe.getDomain().getKey()));
    }

    @SuppressWarnings("unused")
    public void goToFoodCooking(@NonNull RecipesRecipe currentRecipe) {
        GSEventCollector eventCollector = RecipesApi.getInstance().getModuleConfiguration().getEventCollector();
        // The page load is recorded only when an event collector is configured.
        if (eventCollector != null) {
            eventCollector.collectPageLoad(new GSPageLoadEvent("RECIPE", "Food_Cooking_Characteristics"));
        }

        NavigationManager.getInstance().
                goTo(this, RecipeNavigationDictionary.FoodCookingPath.TAG,
                new NavigationParameter("EXTRA_MARKETING_FOOD", currentRecipe.getMarketingFood()),
                new NavigationParameter("EXTRA_RECIPE_NAME", currentRecipe.getTitle()),
                new NavigationParameter("EXTRA_RECIPE_IMAGE_URL", currentRecipe.getResourceMedias() == null || currentRecipe.getResourceMedias().isEmpty() ? null : currentRecipe.getResourceMedias().get(0).getMedia().getThumbnail())
        );
    }

    @Override
    public void onBackPressed() {
        // Back first closes the tablet dialog. Failing that, it pops the phone filter fragment and
        // makes the list visible to accessibility again. Only when neither applies does it leave
        // the activity.
        if (getSupportFragmentManager().findFragmentByTag(SEARCH_DIALOG_TAG) != null && mSearchDialogFragment != null) {
            mSearchDialogFragment.dismiss();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The immediate pop removes the filter fragment before accessibility is restored on
            // the list.
            getSupportFragmentManager().popBackStackImmediate();
            if (mRecipesFragment != null && mRecipesFragment.getView() != null)
                mRecipesFragment.getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public SearchFragment getSearchFragment() {
        return mSearchFragment;
    }

    private void initPackIdFilter(Intent intent) {
        //handle pack filter from deeplink
        mStartingPackId = null;
        if (intent.getData() != null) {
            final Uri uri = intent.getData();
            mStartingPackId = UriQueryParameterHelper.getStringQueryParameter(uri, "EXTRA_PACK_ID", null);
        }
        if (mStartingPackId != null) {
            //there is pack Id filter, we do not want to have query anymore, but need to have filter by pack Id
            RecipesSearchManager.getInstance().setTextQuery("");
            if (mSearchPresenter != null) {
                mSearchPresenter.resetAllFilters();
                mSearchPresenter.setQuery("");
                mSearchPresenter.setFilterField(FilterType.PACK_FILTER, mStartingPackId);
            }
            if (mRecipesPresenter != null) {
                mRecipesPresenter.setQuery("");
            }
        }
    }
}
