/*
 * Shows a paged staggered grid of recipes and forwards user actions to a presenter, which calls
 * back into this fragment through the view contract. onCreateView builds the list, a header
 * holder, a shared loading/error footer and a no-recipes header, then wires an endless scroll
 * listener that requests further pages. showRecipes turns each recipe into an adapter model, may
 * insert a recipe-creation tile, and refreshes the header counts; showNoRecipes and
 * showLoadingRecipesError swap the header and footer instead. The presenter must be set through
 * setPresenter before onCreateView runs, because onCreateView reads its active sort, and onResume
 * calls its start method. The sort dialog changes the presenter's sort and restarts loading from
 * page zero.
 */
package com.zensavo.modrecipes.recipes;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.modrecipes.ClassificationsHelper;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.RecipesHelper;
import com.zensavo.modrecipes.analytics.TileUgcButtonEvent;
import com.zensavo.modrecipes.analytics.TileUgcDisplayEvent;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.core.Preconditions;
import com.zensavo.modrecipes.recipes.adapter.AbsAdapterModel;
import com.zensavo.modrecipes.recipes.adapter.CreateRecipeAdapterModel;
import com.zensavo.modrecipes.recipes.adapter.EndlessRecyclerViewScrollListener;
import com.zensavo.modrecipes.recipes.adapter.OnAdapterItemClick;
import com.zensavo.modrecipes.recipes.adapter.RecipeAdapterModel;
import com.zensavo.modrecipes.recipes.adapter.RecipeFoodCookingAdapterModel;
import com.zensavo.modrecipes.recipes.adapter.RecipeSearchGridRecyclerViewAdapter;
import com.zensavo.modrecipes.recipes.adapter.StaggeredGridLayoutManagerWrapper;
import com.zensavo.modrecipes.recipes.header.RecipesFilterHeaderHolder;
import com.zensavo.modrecipes.search.SortType;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment displaying the grid of recipes.
 */
public class RecipesFragment<T extends RecipesContract.Presenter> extends Fragment implements RecipesContract.View<T>, OnAdapterItemClick {

    /**
     * Fired from onItemClick only when the clicked model carries a recipe; the UGC tile never
     * reaches it.
     */
    public interface OnRecipeClickListener {
        void onRecipeClicked(RecipesRecipe recipe);
    }

    public interface OnFiltersClickListener {
        void onFiltersClicked();
    }

    public interface OnQueryTextChangedListener {
        void onQueryTextChanged(String query);
    }

    /**
     * Called once per showRecipes batch, after the UGC tile may have been inserted and before the
     * header counts are updated.
     */
    public interface OnRecipesShownListener {
        void onRecipesShown();
    }

    private OnRecipeClickListener mOnRecipeClickListener;

    private OnRecipesShownListener mOnRecipesShownListener;

    public static final String TAG = "RecipesFragment";

    /**
     * Pages are zero-based; loading this page clears the adapter and the scroll listener state,
     * both here and in the presenter's loadRecipes.
     */
    protected static final int FIRST_PAGE = 0;

    /**
     * Current recipes presenter.
     */
    protected T mPresenter;

    /**
     * List of the recipes.
     */
    protected FamiliarRecyclerView mRvRecipes;

    /**
     * Header for recipes.
     */
    private RecipesFilterHeaderHolder mRecipesHeaderLayout;

    /**
     * A single footer view serves as both the progress indicator and the retry button;
     * showFooterView adds or removes it and picks which child is visible.
     */
    private View mLoadingErrorFooterView;

    private View mLoadingProgressBarFooter;

    private Button mBtnRetryRecipeLoading;

    /**
     * Added as a list header only when a search returns nothing; showRecipes removes it at the
     * start of every batch.
     */
    private View mNoRecipesHeaderView;

    /**
     * Recipes Adapter.
     */
    private RecipeSearchGridRecyclerViewAdapter mRecipesAdapter;

    /**
     * Handle scroll for the paging.
     */
    private EndlessRecyclerViewScrollListener mScrollListener;



    /**
     * The returned fragment has no presenter yet; setPresenter must be called before the view is
     * created.
     */
    public static RecipesFragment newInstance() {
        return new RecipesFragment();
    }

    @Override
    @CallSuper
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout comes from an overridable getter, so subclasses can supply their own root as
        // long as it keeps the list and header ids.
        View root = inflater.inflate(getLayoutId(), container, false);

        // header for no recipes
        mNoRecipesHeaderView = inflater.inflate(getNoRecipeLayoutId(), null, false);

        // footer for loading error and loading bar
        mLoadingErrorFooterView = inflater.inflate(R.layout.view_recipes_loading_error_grid_footer, null, false);
        mLoadingProgressBarFooter = mLoadingErrorFooterView.findViewById(R.id.clpb_recipes_loading);
        mBtnRetryRecipeLoading = (Button) mLoadingErrorFooterView.findViewById(R.id.bt_retry_recipes_loading);
        // A subclass may consume the retry click; otherwise the footer switches to its progress
        // bar and the presenter reloads the page it last requested.
        mBtnRetryRecipeLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop if a subclass handled the click
                if (onRetryButtonClicked()) {
                    return;
                }

                // Show loading bar instead of retry button
                showFooterView(true, true);
                mPresenter.reloadRecipesLastPage();
            }
        });

        // The header is only assigned when the layout contains it; the calls near the end of this
        // method use it without a check.
        if (root.findViewById(R.id.rl_recipes_header) != null) {
            mRecipesHeaderLayout = (RecipesFilterHeaderHolder) root.findViewById(R.id.rl_recipes_header);
        }

        // The column count comes from an integer resource, so it can differ per screen
        // configuration.
        final int recipesColumns = getActivity()
                .getResources()
                .getInteger(R.integer.recipes_numColumnsReyclerView);

        mRvRecipes = (FamiliarRecyclerView) root.findViewById(R.id.frv_home);
        mRvRecipes.setLayoutManager(
                new StaggeredGridLayoutManagerWrapper(
                        recipesColumns,
                        StaggeredGridLayoutManager.VERTICAL)
        );

        // A page is requested only when page times the presenter's page size of 50 does not exceed
        // the item count: with 100 items page 2 loads, but with 80 items it does not, so a short
        // final page ends paging.
        mScrollListener = new EndlessRecyclerViewScrollListener((StaggeredGridLayoutManager) mRvRecipes.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (page * RecipesPresenter.DEFAULT_PAGE_SIZE <= totalItemsCount) {
                    loadRecipePage(page);
                }
            }
        };

        mRvRecipes.addOnScrollListener(mScrollListener);

        // Each adapter model carries its own click listener: recipe models point back to this
        // fragment, while the UGC tile uses the browser-opening listener built in showRecipes.
        mRvRecipes.setOnItemClickListener(new FamiliarRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(FamiliarRecyclerView parent, View view, int position) {
                AbsAdapterModel item = mRecipesAdapter.getItems().get(position);
                item.getClickListener().onItemClick(item);
            }
        });

        mRecipesAdapter = new RecipeSearchGridRecyclerViewAdapter();
        mRvRecipes.setAdapter(mRecipesAdapter);

        // Declares that adapter changes never resize the list view itself, which lets the
        // RecyclerView skip a full layout pass on item inserts and removals.
        mRvRecipes.setHasFixedSize(true);

        mRecipesHeaderLayout.setFilterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowSortDialogClicked();
            }
        });

        // Reading the presenter's active sort here is why setPresenter has to come before view
        // creation.
        mRecipesHeaderLayout.setSortText(getString(mPresenter.getActiveSort().getTitleStringResValue()));

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter loads page zero when the list is empty; otherwise it only refreshes item
        // locking if the login state changed since the last load.
        mPresenter.start();
    }

    @Override
    public void onDestroyView() {
        // Detaches the paging listener so it does not outlive the destroyed view.
        mRvRecipes.removeOnScrollListener(mScrollListener);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AbsAdapterModel item) {
        RecipesRecipe recipe = null;
        if (item instanceof RecipeAdapterModel) {
            recipe = ((RecipeAdapterModel) item).getRecipe();
        } else if (item instanceof RecipeFoodCookingAdapterModel) {
            recipe = ((RecipeFoodCookingAdapterModel) item).getRecipe();
        }
        if (recipe != null) {
            notifyOnRecipeClicked(recipe);
        }
    }

    /*
     ****************************************************************************
     ** Overridable methods
     ****************************************************************************
     */
    @LayoutRes
    protected int getLayoutId() {
        // Subclasses override this to use another root layout.
        return R.layout.fragment_recipes;
    }

    @LayoutRes
    protected int getNoRecipeLayoutId() {
        return R.layout.view_recipes_no_recipes_grid_header;
    }

    /**
     * By default the dialog hides the first sort type; subclasses can call showSortDialog(true) to
     * include it.
     */
    protected void onShowSortDialogClicked() {
        showSortDialog(false);
    }

    public void setOnRecipeClickListener(OnRecipeClickListener listener) {
        mOnRecipeClickListener = listener;
    }

    private void notifyOnRecipeClicked(RecipesRecipe recipe) {
        if (mOnRecipeClickListener != null) {
            mOnRecipeClickListener.onRecipeClicked(recipe);
        }
    }

    public void setOnRecipesShownListener(OnRecipesShownListener listener) {
        mOnRecipesShownListener = listener;
    }

    private void notifyOnRecipesShown() {
        if (mOnRecipesShownListener != null) {
            mOnRecipesShownListener.onRecipesShown();
        }
    }

    protected void loadRecipePage(int page) {
        // Clearing the adapter and the paging state before a first-page request stops new results
        // from being appended to an old result set.
        if (page == FIRST_PAGE) {
            mScrollListener.resetState();
            mRecipesAdapter.removeAllItems();
        }

        mPresenter.loadRecipes(page);
    }

    protected void loadIngredientAutoComplete() {
        mPresenter.loadIngredientAutoComplete();
    }

    /*
    ****************************************************************************
    ** Presenter contract
    ****************************************************************************
    */


    @Override
    public void setPresenter (T presenter){
        // Rejects a null presenter at once rather than failing later on first use.
        mPresenter = Preconditions.checkNotNull(presenter);
    }


    @Override
    public boolean isActive () {
        // The presenter checks this before each view callback, so results that arrive after detach
        // are dropped.
        return isAdded ();
    }


    @Override
    public void showRecipes (List<RecipesRecipe> recipes, int recipeCount, int page, boolean lockingEnabled){

        // Cleanup state
        mRvRecipes.removeHeaderView(mNoRecipesHeaderView);
        // Any earlier no-results header or error footer is cleared before the new batch is shown.
        showFooterView(false, false);

        // If it's a new search, clear the results
        if (page <= FIRST_PAGE) {
            mRecipesAdapter.getItems().clear();
        }

        List<AbsAdapterModel> items = new ArrayList<>();
        boolean isNew;
        // Food-cooking recipes get their own layout; all other recipes are also checked for the
        // new flag so their card can mark them.
        for (RecipesRecipe recipe : recipes) {
            if (ClassificationsHelper.isFoodCookingRecipe(recipe)) {
                items.add(new RecipeFoodCookingAdapterModel(R.layout.item_recipes_food_cooking, this, recipe));
            } else {
                isNew = RecipesHelper.isNewRecipe(getContext(), recipe);
                items.add(new RecipeAdapterModel(getActivity(), R.layout.item_recipes, this, recipe, isNew));
            }
        }
        mRecipesAdapter.addItems(items);
        // The presenter passes true here when the user was not authenticated at load time.
        mRecipesAdapter.setLockingEnabled(lockingEnabled);

        //Add UGC Button in the recyclerView
        if (canShowUgcCreationIncitement() && mPresenter.isUgcEnabled() && mPresenter.getCreateRecipeUrl() != null && page == FIRST_PAGE && !mPresenter.isBrandRecipeFilterSelected()) {
            // Requiring at least four items means position 4 is always a valid insert index: with
            // exactly four items, the tile is appended as the fifth entry.
            if (mRecipesAdapter.getItemCount() >= 4) {
                //Collect display tile event
                sendDisplayTileEventToEventCollector();

                // The tile click records an analytics event, then opens the configured creation
                // URL with an ACTION_VIEW intent.
                OnAdapterItemClick mOnUgcTileClickListener = new OnAdapterItemClick() {
                    @Override
                    public void onItemClick(AbsAdapterModel item) {
                        //Collect click on tile event
                        sendClickOnTileEventToEventCollector(item.getType());

                        // Launch UGC web page
                        String ugcUrl = mPresenter.getCreateRecipeUrl();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(ugcUrl));
                        startActivity(intent);
                    }
                };
                //Insert UGC tile at position 4.
                addItemToRecyclerView(new CreateRecipeAdapterModel(R.layout.item_recipes_create_ugc_recipe, mOnUgcTileClickListener), 4);
            }
        }

        notifyOnRecipesShown();

        // Update header
        mRecipesHeaderLayout.setRecipeCount(recipeCount);
        if (mRecipesHeaderLayout.hasFilter()){
            mRecipesHeaderLayout.setFilterCount (mPresenter.getActiveFiltersCount ());
        }
    }

    @Override
    public void updateRecipesLocking(boolean recipesLocked) {
        // true locks the recipe items in the adapter.
        mRecipesAdapter.setLockingEnabled(recipesLocked);
    }

    @Override
    public void showIngredientAutoComplete(List<String> ingredients) {
    }

    @Override
    public void showLoadingRecipesError (){
        // Shows the footer with the retry button and no progress bar.
        showFooterView(true, false);
    }

    @Override
    public void showNoRecipes(boolean showHeader) {

        // The header is added or removed in a Runnable posted to this thread's looper, so it runs
        // after the count reset and adapter clearing below. The presenter passes false after three
        // failed first-page retries, and in that case the retry footer stays visible.
        if (showHeader) {
            showFooterView(false, false);

            // Add the header on the next message loop iteration
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mRvRecipes.addHeaderView(mNoRecipesHeaderView);
                }
            });
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mRvRecipes.removeHeaderView(mNoRecipesHeaderView);
                }
            });
        }

        mRecipesHeaderLayout.setRecipeCount(0);
        if (mRecipesHeaderLayout.hasFilter()){
            mRecipesHeaderLayout.setFilterCount(mPresenter.getActiveFiltersCount());
        }

        // Cleanup state
        mRecipesAdapter.removeAllItems();
    }

    // Fragment default implementation

    @Override
    public boolean hasContent() {
        // The count includes non-recipe entries such as the UGC tile.
        return mRecipesAdapter.getItemCount() > 0;
    }

    @Override
    public void resetState() {
        // The null checks let the presenter call this before onCreateView has created the listener
        // and adapter.
        if (mScrollListener != null) {
            mScrollListener.resetState();
        }
        if (mRecipesAdapter != null) {
            mRecipesAdapter.removeAllItems();
        }
    }

    public int getItemsCount() {
        return mRecipesAdapter.getItemCount();
    }


    public void addItemToRecyclerView(AbsAdapterModel item, int position) {
        mRecipesAdapter.addItem(item, position);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null type matches items whose type is null.
     */
    public boolean hasAtLeastOneInstanceOfItemType(String itemType) {
        for (AbsAdapterModel item : mRecipesAdapter.getItems()) {
            if (TextUtils.equals(item.getType(), itemType)) {
                return true;
            }
        }
        return false;
    }

    public void removeItemToRecyclerView(int position) {
        mRecipesAdapter.removeItem(position);
    }

    /*
 ****************************************************************************
 ** Header sorting menu methods
 ****************************************************************************
 */

    /**
     * Create and display the sort dialog.
     *
     * @param showDefaultField True to also display the first sort type.
     */
    protected void showSortDialog(boolean showDefaultField){

        // Without the default field, SortType ordinal 0 is skipped: with four sort types, the
        // array holds three titles, for ordinals 1 to 3 at indices 0 to 2.
        int splitVal = showDefaultField ? 0 : 1;
        CharSequence[] sorts = new CharSequence[SortType.values().length - splitVal];
        for (int i = splitVal; i < SortType.values().length; i++) {
            sorts[i - splitVal] = getString(SortType.values()[i].getTitleStringResValue());
        }

        // When the active sort is the hidden first type, this index is -1, and the dialog shows no
        // item checked.
        final int activeSortIndex = mPresenter.getActiveSort().ordinal() - splitVal;

        // Create & show the dialog
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.recipes_menu_search_sort_android))
                .setSingleChoiceItems(sorts, activeSortIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Picking the item that is already checked only closes the dialog. Any
                        // other pick saves the new sort and reloads page zero, and the presenter
                        // then resets the paging state through resetState.
                        if (item != activeSortIndex) {
                            editSort(SortType.values()[item + splitVal], true);

                            // Submit the search now (we need to clear all previous recipes first)
                            mRecipesAdapter.removeAllItems();
                            mPresenter.loadRecipes(FIRST_PAGE);
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Edits the current sort type.
     *
     * @param sort The new sort type.
     */
    protected void editSort(SortType sort) {
        // Changes the sort without persisting it.
        editSort(sort, false);
    }

    /**
     * Edits the current sort type and saves it if necessary.
     *
     * @param sort The new sort type.
     * @param shouldSave Whether to save the new sort type or not.
     */
    protected void editSort(SortType sort, boolean shouldSave){
        // Update UI & search body if needed
        if (mPresenter.getActiveSort() != sort) {
            mRecipesHeaderLayout.setSortText(getString(sort.getTitleStringResValue()));
            mPresenter.setSort(sort);

            if (shouldSave){
                mPresenter.saveSelectedSort();
            }
        }
    }

    /**
     * true adds the shared footer and shows either the progress bar or the retry button; false
     * removes the footer completely.
     */
    protected void showFooterView(boolean show, boolean showProgressBar) {
        if (show) {
            mRvRecipes.addFooterView(mLoadingErrorFooterView);

            mLoadingProgressBarFooter.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
            mBtnRetryRecipeLoading.setVisibility(showProgressBar ? View.GONE : View.VISIBLE);
        } else {
            mRvRecipes.removeFooterView(mLoadingErrorFooterView);
        }
    }

    /**
     * Subclasses return true to take over the retry click; the default false keeps the reload
     * behavior.
     */
    protected boolean onRetryButtonClicked() {
        return false;
    }

    // Tracking steps

    private void sendClickOnTileEventToEventCollector(String typeTile) {
        // When no event collector is configured, no event is sent; the recorded action is always
        // the same fixed redirection value.
        GSEventCollector eventCollector = RecipesApi.getInstance().getModuleConfiguration().getEventCollector();
        if (eventCollector != null) {
            TileUgcButtonEvent event = new TileUgcButtonEvent();
            event.setTileUgcAction("UGC_redirection");
            eventCollector.collectEvent(event);
        }
    }

    private void sendDisplayTileEventToEventCollector() {
        GSEventCollector eventCollector = RecipesApi.getInstance().getModuleConfiguration().getEventCollector();
        if (eventCollector != null) {
            eventCollector.collectEvent(new TileUgcDisplayEvent());
        }
    }

    /**
     * Subclasses return false to keep the UGC creation tile out of their lists.
     */
    protected boolean canShowUgcCreationIncitement() {
        return true;
    }

}
