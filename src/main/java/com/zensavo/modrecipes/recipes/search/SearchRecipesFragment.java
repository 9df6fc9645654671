/*
 * Runs the recipe search screen: a toolbar SearchView whose typing is debounced through a Handler,
 * a filter menu item, an optional selected-ingredient strip with its presenter, and ingredient
 * autocomplete suggestions. Each text change stores the query in mTextQuery and posts one delayed
 * message. When that message fires, the handler pushes the query to the presenter, picks a sort,
 * reloads the first page and requests suggestions. Choosing a suggestion adds it as a weighing
 * ingredient, and weighing changes reported through RecipesApi rewrite the ingredient filters in
 * the shared search body before reloading. The menu is built after the view, so onCreateView must
 * have set mToolbar first.
 */
package com.zensavo.modrecipes.recipes.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.gsmodeventcollector.GSTrackablePageLoad;
import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;
import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchBody;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.core.Utils;
import com.zensavo.modrecipes.recipes.RecipesFragment;
import com.zensavo.modrecipes.recipes.ingredients.weighing.RecipesWeighingIngredient;
import com.zensavo.modrecipes.recipes.ingredients.weighing.RecipesWeighingIngredientsContract;
import com.zensavo.modrecipes.recipes.ingredients.weighing.RecipesWeighingIngredientsPresenter;
import com.zensavo.modrecipes.recipes.ingredients.weighing.utils.RecipesWeighingUtils;
import com.zensavo.modrecipes.search.SortType;

import java.util.ArrayList;
import java.util.List;

/**
 * Display the search page with searchView.
 */
public class SearchRecipesFragment extends RecipesFragment<SearchRecipesContract.Presenter>
        implements SearchRecipesContract.View, GSTrackablePageLoad {

    //region Business Logic
    private static final int HANDLER_SEARCH_MESSAGE_ID = 42;
    /**
     * Debounce window in milliseconds: a search runs only after typing pauses this long.
     */
    private static final int SEARCH_DELAY = 500;
    /**
     * Toolbar width in pixels below which the search view's maximum width is capped.
     */
    private static final int SEARCH_VIEW_MAX_WIDTH = 720;
    private static final int SEARCH_VIEW_DIVISOR_NUMBER = 6;
    private static final int MAX_SEARCH_SUGGESTION_ELEMENT_NUMBER = 5;
    /**
     * Number of characters typed before the autocomplete field starts showing suggestions.
     */
    private static final int MIN_SEARCH_SUGGESTION_CHAR_NUMBER = 3;
    /**
     * Created in onCreate. Every search reload is posted to it under HANDLER_SEARCH_MESSAGE_ID, so
     * a newer post replaces a pending one.
     */
    private Handler mSearchHandler;
    /**
     * Latest text from the SearchView, read when the delayed message fires instead of being
     * carried in the message.
     */
    private String mTextQuery;
    private MenuItem mSearchMenuItem;
    private SearchView.SearchAutoComplete mSearchAutoComplete;
    private SearchView mSearchView;
    private MenuItem mFilterMenuItem;
    private OnFiltersClickListener mOnFiltersClickListener;
    private OnQueryTextChangedListener mOnQueryTextChangedListener;
    private Toolbar mToolbar;
    /**
     * Sort to reuse while a query is active. It is reset to null when typing starts with no active
     * query, and the search handler reads it.
     */
    private SortType mUserSelectedSortOnQueryActive = null;
    /**
     * Both stay null when the layout lacks the ingredient strip, so every use outside the setup
     * block is guarded.
     */
    private RecipesWeighingIngredientsContract.Presenter mRecipesIngredientPresenter;
    private RecipesWeighingIngredientsContract.View mRecipesIngredientSelectedWidget;
    private AppBarLayout mAppBarLayout;
    //endregion Business Logic

    public SearchRecipesFragment() {
        mTextQuery = null;
    }

    public static SearchRecipesFragment newInstance() {
        return new SearchRecipesFragment();
    }

    /*
     *************** Lifecycle
     */
    //region Lifecycle

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it already exists when the view and menu post to it and when
        // onDestroyView clears it.
        mSearchHandler = createSearchHandler();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Triggers onCreateOptionsMenu, which runs after onCreateView has assigned mToolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_recipes_list, menu);

        mSearchMenuItem = menu.findItem(R.id.action_search);
        mFilterMenuItem = menu.findItem(R.id.action_filter);
        mFilterMenuItem.setTitle(R.string.recipes_search_filters_button_title);

        mSearchView = (SearchView) mSearchMenuItem.getActionView();

        // On toolbars narrower than SEARCH_VIEW_MAX_WIDTH, keep the search bar a sixth narrower than the toolbar
        int width = mToolbar.getWidth();
        // For example, a 600-pixel toolbar gives 600 - 600/6 = 500; at 720 pixels or wider no cap
        // is set.
        if (width < SEARCH_VIEW_MAX_WIDTH) {
            mSearchView.setMaxWidth(width - (width / SEARCH_VIEW_DIVISOR_NUMBER));
        }

        // Skips search view and icon setup while the fragment has no context.
        if (getContext() != null) {
            initSearchView(mSearchView, getContext());
            setFilterIcon(getContext());
        }

        MenuItemCompat.setOnActionExpandListener(mSearchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                // If the first fragment in the backstack is the RecipesFragment, go back to it
                // instead of collapsing the search view.

                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0
                        && getActivity().getSupportFragmentManager().getBackStackEntryAt(0).getName().equalsIgnoreCase(RecipesFragment.TAG)) {
                    getActivity().onBackPressed();
                    return false;
                }

                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == mFilterMenuItem) {
            // The item is still passed to super, so the base class handling also runs.
            notifyOnFiltersClicked();
        }

        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Init toolbar
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        // Only tablets keep a toolbar title.
        if (!Utils.isTablet(getContext())) {
            mToolbar.setTitle(null);
        }

        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.abl_recipes);

        // The ingredient strip and its presenter are wired only when the layout contains the
        // strip.
        if (view.findViewById(R.id.rl_recipes_ingredient_selected) != null) {
            mRecipesIngredientSelectedWidget = (RecipesWeighingIngredientsContract.View) view.findViewById(R.id.rl_recipes_ingredient_selected);
            mRecipesIngredientPresenter = new RecipesWeighingIngredientsPresenter(mRecipesIngredientSelectedWidget);
            mRecipesIngredientSelectedWidget.setPresenter(mRecipesIngredientPresenter);

            mRecipesIngredientPresenter.setOnWeighingIngredientsStateListener(new RecipesWeighingIngredientsPresenter.OnWeighingIngredientsStateListener() {
                @Override
                public void onIngredientAdded() {
                    // Adding an ingredient clears the typed text and hides the keyboard.
                    resetSearchQueryAndDismissKeyboard();
                }

                @Override
                public void onIngredientRemoved() {
                    // A delay of 0 still goes through the handler and replaces any pending
                    // debounced search.
                    loadSearchPageAfterDelay(0);
                }

            });

            // The scale listener is attached only if weighing is available when the view is
            // created. Its callback hands the host activity and the ingredient id (null from the
            // scale button) to the app-level listener in RecipesApi.
            if (RecipesApi.getInstance().getWeighingConfiguration().isAvailable()) {
                mRecipesIngredientPresenter.setOnWeighingActionListener(new RecipesWeighingIngredientsPresenter.OnWeighingActionListener() {
                    @Override
                    public void onWeighingActionTriggered(String ingredientId) {
                        RecipesApi.getInstance().getOnWeighingButtonClickedListener().onSearchWeighingButtonClicked(getActivity(), ingredientId);
                    }
                });
            }
        }

        // Registered on the RecipesApi singleton and cleared in onDestroyView, so weighing changes
        // reach this fragment only while its view exists.
        RecipesApi.getInstance().setOnWeighingIngredientChanged(new RecipesApi.OnWeighingIngredientChanged() {
            @Override
            public void onWeighingIngredientChanged() {
                RecipesSearchBody body = RecipesSearchManager.getInstance().getCurrentSearchBodyUsed();
                for (RecipesWeighingIngredient ingredient : body.getIngredientsSelected()) {
                    // Adds the range share to the weighed grams. For example, 200 g with a 10%
                    // range gives 200 + ceil(20.0) = 220.0, which is passed on as the string
                    // "220.0".
                    double calculatedValue = ingredient.getWeighingQuantityGram() + (RecipesWeighingUtils.getCalculatedValueFromRange(ingredient.getWeighingQuantityGram(), RecipesApi.getInstance().getWeighingConfiguration().getRange()));
                    String finalValue = String.valueOf(calculatedValue);
                    // A zero result, such as 0 g giving 0 + ceil(0), clears that ingredient's
                    // filter value by passing null.
                    if (calculatedValue == 0) {
                        finalValue = null;
                    }
                    body.updateIngredientSelectedNestedFieldFiltersGroup(ingredient.getName(), finalValue);
                }
                if (mRecipesIngredientPresenter != null) {
                    mRecipesIngredientPresenter.refresh();
                }
                // Reloads at once and cancels any pending debounced search.
                loadSearchPageAfterDelay(0);
            }
        });

        return view;
    }

    //region pageLoad

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page-load event only when both a collector and an event are available.
        if (getEventCollector() != null && createPageLoadEvent() != null) {
            getEventCollector().collectPageLoad(createPageLoadEvent());
        }
    }

    //endregion pageLoad

    @Override
    public void onDestroyView() {
        RecipesApi.getInstance().setOnWeighingIngredientChanged(null);
        // Drops any pending search so none fires after the view is destroyed.
        mSearchHandler.removeMessages(HANDLER_SEARCH_MESSAGE_ID);
        super.onDestroyView();
    }

    //endregion Lifecycle

    /*
     *************** BaseView
     */
    //region BaseView

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_recipes;
    }

    //endregion BaseView

    /*
     *************** Accessors
     */
    //region Accessors

    public void setOnFiltersClickListener(OnFiltersClickListener listener) {
        mOnFiltersClickListener = listener;
    }

    private void notifyOnFiltersClicked() {
        if (mOnFiltersClickListener != null) {
            mOnFiltersClickListener.onFiltersClicked();
        }
    }

    public void setOnQueryTextChangedListener(OnQueryTextChangedListener listener) {
        mOnQueryTextChangedListener = listener;
    }

    private void notifyOnQueryTextChanged(String query) {
        if (mOnQueryTextChangedListener != null) {
            mOnQueryTextChangedListener.onQueryTextChanged(query);
        }
    }

    //endregion Accessors

    /*
     *************** Private
     */
    //region Private
    private void initSearchView(SearchView searchView, @NonNull Context context) {
        mSearchMenuItem.setIcon(CharteUtils.getTintedDrawable(context, R.drawable.btn_header_search, R.attr.gs_content_color_reverse));
        mSearchMenuItem.getActionView().setContentDescription(getContext().getString(R.string.recipes_search_title));
        mSearchView.setQueryHint(getResources().getString(R.string.recipes_list_search_placeholder_searchbar));

        // Restores an existing query by expanding the search item. This happens before the query
        // listener below is attached.
        if (mPresenter.hasActiveQuery()) {
            mSearchMenuItem.expandActionView();
            mSearchView.setQuery(mPresenter.getQuery(), true);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only clears focus, which hides the keyboard; the search itself comes
                // from the text-change debounce.
                mSearchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                /* This lets handler execution occur after one SEARCH_DELAY. The previous search query message is removed.
                 * This avoids executing every search if there is not more than SEARCH_DELAY milliseconds between key press.
                 */
                mTextQuery = newText;

                // Clearing the field still reloads while a query is active, but empty text with no
                // active query starts nothing.
                if (mPresenter.hasActiveQuery() || (!TextUtils.isEmpty(newText))) {

                    // Typing from an idle state forgets any earlier sort, while typing with an
                    // active query keeps the current sort for the handler.
                    if (!mPresenter.hasActiveQuery()) {
                        mUserSelectedSortOnQueryActive = null;
                    } else {
                        mUserSelectedSortOnQueryActive = mPresenter.getActiveSort();
                    }

                    loadSearchPageAfterDelay(SEARCH_DELAY);
                }

                return true;
            }
        });

        // Reaches the SearchView's inner text field through the appcompat id to configure its
        // suggestion drop-down.
        mSearchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        mSearchAutoComplete.setDropDownBackgroundResource(android.R.color.white);
        mSearchAutoComplete.setThreshold(MIN_SEARCH_SUGGESTION_CHAR_NUMBER);
        mSearchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suggestion items are Strings because showIngredientAutoComplete installs an
                // ArrayAdapter<String>.
                String item = (String) parent.getItemAtPosition(position);
                if (mRecipesIngredientPresenter != null) {
                    mRecipesIngredientPresenter.addWeighingIngredient(item);
                }
            }
        });
    }

    @NonNull
    private Handler createSearchHandler() {
        return new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Other message ids are left unhandled by returning false.
                if (msg.what == HANDLER_SEARCH_MESSAGE_ID) {
                    // The query is set first, so the hasActiveQuery check below sees the new text.
                    mPresenter.setQuery(mTextQuery);

                    notifyOnQueryTextChanged(mTextQuery);

                    final SortType sortToUse;
                    // With a query, the sort is the remembered user sort or else RELEVANCE.
                    // Without one, it is the presenter's saved sort, else a remembered sort other
                    // than RELEVANCE, else POPULARITY. For example, clearing the text after a
                    // relevance sort with no saved sort falls back to POPULARITY.
                    if (mPresenter.hasActiveQuery()) {
                        sortToUse = mUserSelectedSortOnQueryActive == null ? SortType.RELEVANCE : mUserSelectedSortOnQueryActive;
                    } else {
                        sortToUse = mPresenter.getSavedSelectedSort() != null ?
                                mPresenter.getSavedSelectedSort() :
                                (mUserSelectedSortOnQueryActive != null && mUserSelectedSortOnQueryActive != SortType.RELEVANCE ?
                                        mUserSelectedSortOnQueryActive :
                                        SortType.POPULARITY);
                    }

                    editSort(sortToUse);

                    // Restarts from the first page after each search change.
                    loadRecipePage(FIRST_PAGE);

                    loadIngredientAutoComplete();

                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Debounces by removing any pending search message before posting a new one. Several calls
     * within the delay therefore lead to a single search that uses the latest mTextQuery.
     */
    private void loadSearchPageAfterDelay(int delay) {
        Message msg = new Message();
        msg.what = HANDLER_SEARCH_MESSAGE_ID;
        mSearchHandler.removeMessages(HANDLER_SEARCH_MESSAGE_ID);
        mSearchHandler.sendMessageDelayed(msg, delay);
    }

    private void setFilterIcon(@NonNull Context context) {
        if (mFilterMenuItem == null) {
            return;
        }
        // Shows the selected icon variant while filters are active; showRecipes refreshes it after
        // each result load.
        if (mPresenter.hasActiveFilters()) {
            mFilterMenuItem.setIcon(CharteUtils.getTintedDrawable(context, R.drawable.btn_header_filters_selected, R.attr.gs_content_color_reverse));
        } else {
            mFilterMenuItem.setIcon(CharteUtils.getTintedDrawable(context, R.drawable.btn_header_filters, R.attr.gs_content_color_reverse));
        }
    }

    //endregion Private

    //region RecipesContract.View

    @Override
    public void showRecipes(List<RecipesRecipe> recipes, int recipeCount, int page, boolean lockingEnabled) {
        super.showRecipes(recipes, recipeCount, page, lockingEnabled);
        // Skipped when detached, since tinting the icon needs a context.
        if (this.getContext() != null) {
            setFilterIcon(this.getContext());
        }
    }

    @Override
    protected void onShowSortDialogClicked() {
        // Tells the sort dialog whether a text query is active.
        showSortDialog(mPresenter.hasActiveQuery());
    }

    //endregion RecipesContract.View

    //region SearchRecipesContract.View

    @Override
    public void focusSearch() {
        // Does nothing until the menu has built the search view. Otherwise it expands the app bar
        // so the field is on screen, focuses the field and forces the keyboard open.
        if (mSearchView != null) {
            mAppBarLayout.setExpanded(true, true);
            mSearchView.requestFocus();
            ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        }
    }

    @Override
    public void showIngredientAutoComplete(List<String> ingredients) {
        super.showIngredientAutoComplete(ingredients);

        // Only the first five suggestions are shown, and a new adapter replaces the previous one
        // on each call.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                getIngredientSubList(ingredients));
        mSearchAutoComplete.setAdapter(adapter);
        mSearchAutoComplete.showDropDown();
        adapter.notifyDataSetChanged();
    }

    //endregion SearchRecipesContract.View

    //region GSTrackablePageLoad

    @Nullable
    @Override
    public GSPageLoadEvent createPageLoadEvent() {
        return new GSPageLoadEvent("RECIPE", "Recipe_Search");
    }

    @Nullable
    @Override
    public GSEventCollector getEventCollector() {
        // May return null; onResume checks for that before collecting.
        return RecipesApi.getInstance().getModuleConfiguration().getEventCollector();
    }

    //endregion GSTrackablePageLoad

    private List<String> getIngredientSubList(List<String> ingredients) {
        List<String> ingredientList = new ArrayList<>();
        // Copies at most MAX_SEARCH_SUGGESTION_ELEMENT_NUMBER items, so 8 suggestions give the
        // first 5 and shorter lists are copied whole.
        for (int i = 0; i < ingredients.size(); i++) {
            if (i < MAX_SEARCH_SUGGESTION_ELEMENT_NUMBER) {
                ingredientList.add(ingredients.get(i));
            }
        }
        return ingredientList;
    }

    private void resetSearchQueryAndDismissKeyboard() {
        // Empties the field without submitting, then hides the keyboard using the fragment view's
        // window token before dropping focus.
        mSearchView.setQuery("", false);
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
        mSearchView.clearFocus();
    }
}
