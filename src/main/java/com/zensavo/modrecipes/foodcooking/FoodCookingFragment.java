/*
 * Shows a screen where the user narrows a food's cooking modes through four facet selectors
 * (freshness, cutting, yield, cooking) and then opens one result as a recipe detail. The fragment
 * is a passive view driven by a presenter that must be injected through setPresenter before the
 * view is created, because onViewCreated immediately asks it to load facets. The presenter answers
 * through showFacetsResults, showSelectedFacet, showCookingModeResults or showError. Each facet's
 * button and text row open a single-choice dialog built from the presenter's values, and a choice
 * stores the key and reloads facets. Small switch helpers map each facet type to its widgets.
 */
package com.zensavo.modrecipes.foodcooking;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;
import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.mod.imageloader.api.GSImageLoaderManager;
import com.zensavo.mod.imageloader.bean.Resolution;
import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.search.facet.RecipesEntry;
import com.zensavo.modrecipes.error.ErrorWidget;
import com.zensavo.modrecipes.foodcooking.adapter.FoodCookingResult;
import com.zensavo.modrecipes.foodcooking.adapter.FoodCookingResultAdapter;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;

import java.util.ArrayList;
import java.util.List;

public class FoodCookingFragment extends Fragment implements FoodCookingContract.View, FoodCookingResultAdapter.OnCookingModeClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    public static final String KEY_ARG_TITLE = "KEY_ARG_TITLE";
    public static final String KEY_ARG_IMAGE_URL = "KEY_ARG_IMAGE_URL";

    public static final String TAG = FoodCookingFragment.class.getSimpleName();

    /**
     * Holds the title argument, not a separate identifier, and stays null when the fragment has no
     * arguments.
     */
    private String mFoodCookingId;

    private FoodCookingContract.Presenter mPresenter;

    private FlexboxLayout mFblFab, mFblTextViews;
    private ImageView mIvBack, mIvRecipeImage,
                                mIvDropdownFreshness, mIvDropdownCutting, mIvDropdownYield, mIvDropdownBaking;
    private TextView mTvTitle, mTvFreshness, mTvCutting, mTvYield, mTvYieldWeighed, mTvBaking;
    private LinearLayout mLlFabFreshness, mLlFabCutting, mLlFabYield, mLlFabBaking, mLlTvFreshness, mLlTvCutting, mLlTvYield, mLlTvBaking;
    private FloatingActionButton mFabFreshness, mFabCutting, mFabYield, mFabBaking;
    private TextView mTvSelectCookingTitle;
    private RelativeLayout mRlWarning;
    private RecyclerView mRvCookingModes;
    private ErrorWidget mErrorWidget;

    /**
     * Stays true until the first showFacetsResults call, so a retry after a failed first load
     * repeats the initial forced load instead of a normal reload.
     */
    private boolean mIsFirstFacetLoading = true;
    private FoodCookingResultAdapter mAdapter;

    /**
     * Puts the title and image URL into the arguments bundle, so the fragment can read them again
     * after the framework re-creates it.
     */
    public static FoodCookingFragment newInstance(String title, String imageUrl) {
        Bundle args = new Bundle();
        args.putString(KEY_ARG_TITLE, title);
        args.putString(KEY_ARG_IMAGE_URL, imageUrl);

        FoodCookingFragment fragment = new FoodCookingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here because the fragment manager attaches the returned root
        // itself.
        View root = inflater.inflate(R.layout.fragment_food_cooking, container, false);

        mTvTitle = (TextView) root.findViewById(R.id.tv_food_cooking_header_name);
        mIvBack = (ImageView) root.findViewById(R.id.iv_food_cooking_header_close);
        mIvRecipeImage = (ImageView) root.findViewById(R.id.iv_food_cooking_header);
        mFblFab = (FlexboxLayout) root.findViewById(R.id.fbl_food_cooking_fab);
        mFblTextViews = (FlexboxLayout) root.findViewById(R.id.fbl_food_cooking_selector);
        mLlFabFreshness = (LinearLayout) root.findViewById(R.id.ll_fab_food_cooking_freshness);
        mLlFabCutting = (LinearLayout) root.findViewById(R.id.ll_fab_food_cooking_cutting);
        mLlFabYield = (LinearLayout) root.findViewById(R.id.ll_fab_food_cooking_yield);
        mLlFabBaking = (LinearLayout) root.findViewById(R.id.ll_fab_food_cooking_baking);
        mFabFreshness = (FloatingActionButton) root.findViewById(R.id.fab_food_cooking_freshness);
        mFabCutting = (FloatingActionButton) root.findViewById(R.id.fab_food_cooking_cutting);
        mFabYield = (FloatingActionButton) root.findViewById(R.id.fab_food_cooking_yield);
        mFabBaking = (FloatingActionButton) root.findViewById(R.id.fab_food_cooking_baking);
        mLlTvFreshness = (LinearLayout) root.findViewById(R.id.ll_tv_food_cooking_freshness);
        mLlTvCutting = (LinearLayout) root.findViewById(R.id.ll_tv_food_cooking_cutting);
        mLlTvYield = (LinearLayout) root.findViewById(R.id.ll_tv_food_cooking_yield);
        mLlTvBaking = (LinearLayout) root.findViewById(R.id.ll_tv_food_cooking_baking);
        mTvFreshness = (TextView) root.findViewById(R.id.tv_food_cooking_freshness);
        mTvCutting = (TextView) root.findViewById(R.id.tv_food_cooking_cutting);
        mTvYield = (TextView) root.findViewById(R.id.tv_food_cooking_yield);
        mTvYieldWeighed = (TextView) root.findViewById(R.id.tv_food_cooking_yield_weighed);
        mTvBaking = (TextView) root.findViewById(R.id.tv_food_cooking_baking);
        mIvDropdownFreshness = (ImageView) root.findViewById(R.id.iv_food_cooking_freshness);
        mIvDropdownCutting = (ImageView) root.findViewById(R.id.iv_food_cooking_cutting);
        mIvDropdownYield = (ImageView) root.findViewById(R.id.iv_food_cooking_yield);
        mIvDropdownBaking = (ImageView) root.findViewById(R.id.iv_food_cooking_baking);
        mTvSelectCookingTitle = (TextView) root.findViewById(R.id.tv_food_cooking_select_cooking_title);
        mRlWarning = (RelativeLayout) root.findViewById(R.id.rl_food_cooking_warning);
        mErrorWidget = (ErrorWidget) root.findViewById(R.id.ew_food_cooking_error);
        mRvCookingModes = (RecyclerView) root.findViewById(R.id.rv_food_cooking_results);

        // The close icon hands control to the host activity's back handling rather than popping
        // the fragment directly.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FoodCookingFragment.this.getActivity().onBackPressed();
            }
        });

        // Shows the loading state, then reloads facets in whichever mode the last successful load
        // left in mIsFirstFacetLoading.
        mErrorWidget.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mErrorWidget.setIsLoading(true);
                mPresenter.loadFacets(mIsFirstFacetLoading, false);
            }
        });

        Bundle args = getArguments();
        if (args != null) {
            mFoodCookingId = args.getString(KEY_ARG_TITLE);
            mTvTitle.setText(mFoodCookingId);
            String imageUrl = args.getString(KEY_ARG_IMAGE_URL);
            if (!TextUtils.isEmpty(imageUrl)) {
                // Every "thumb" substring becomes a "{size}" token before loading at HALF
                // resolution; for example ".../thumb/a.jpg" becomes ".../{size}/a.jpg", while a
                // URL without "thumb" passes through unchanged.
                imageUrl = imageUrl.replace("thumb", "{size}");
                  GSImageLoaderManager.getInstance().loadImage(getActivity(), mIvRecipeImage,
                          imageUrl, Resolution.RESOLUTION_TYPE.HALF);
            }
        }

        setFacetSelectorsClickListeners();

        // Starts with an empty list, which showCookingModeResults fills later; this fragment
        // receives the item clicks.
        mAdapter = new FoodCookingResultAdapter(new ArrayList<FoodCookingResult>(), this);
        mRvCookingModes.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvCookingModes.setAdapter(mAdapter);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The initial load uses forceSelect true, so facets without values are hidden rather than
        // disabled and the selector containers are revealed.
        mPresenter.loadFacets(true, false);
    }

    /**
     * Both the floating button and the text row of a facet open the same dialog; the "baking"
     * widgets belong to the COOKING facet type.
     */
    private void setFacetSelectorsClickListeners() {
        mFabFreshness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(FoodCookingFacetType.FRESHNESS);
            }
        });
        mLlTvFreshness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(FoodCookingFacetType.FRESHNESS);
            }
        });

        mFabCutting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(FoodCookingFacetType.CUTTING);
            }
        });
        mLlTvCutting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(FoodCookingFacetType.CUTTING);
            }
        });

        mFabYield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(FoodCookingFacetType.YIELD);
            }
        });
        mLlTvYield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(FoodCookingFacetType.YIELD);
            }
        });

        mFabBaking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(FoodCookingFacetType.COOKING);
            }
        });
        mLlTvBaking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(FoodCookingFacetType.COOKING);
            }
        });
    }

    @Override
    public void setPresenter(FoodCookingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Follows attachment, so it turns false once the fragment is removed from its activity.
        return isAdded();
    }

    @Override
    public void showFacetsResults(boolean forceSelect, List<RecipesEntry> freshnessValues, List<RecipesEntry> cuttingValues, List<RecipesEntry> yieldValues, List<RecipesEntry> cookingValues) {

        // Each facet is updated independently, so one facet's lack of values does not affect the
        // others.
        setFacetView(forceSelect, FoodCookingFacetType.FRESHNESS, freshnessValues);
        setFacetView(forceSelect, FoodCookingFacetType.CUTTING, cuttingValues);
        setFacetView(forceSelect, FoodCookingFacetType.YIELD, yieldValues);
        setFacetView(forceSelect, FoodCookingFacetType.COOKING, cookingValues);

        // The selector containers are only revealed on a forced load; later calls leave their
        // visibility as it is.
        if (forceSelect) {
            mFblFab.setVisibility(View.VISIBLE);
            mFblTextViews.setVisibility(View.VISIBLE);
        }
        // After any facet result, retries from the error widget reload in normal mode.
        mIsFirstFacetLoading = false;
    }

    @Override
    public void showSelectedFacet(FoodCookingFacetType facet, String facetValue, String yieldWeighed) {
        // For YIELD the weighed amount is also shown in parentheses, for example "500 g" becomes
        // "(500 g)".
        getTextViewForFacet(facet).setText(facetValue);
        if (facet == FoodCookingFacetType.YIELD) {
            mTvYieldWeighed.setText(String.format("(%s)", yieldWeighed));
        }
    }

    @Override
    public void showCookingModeResults(boolean warningMessage, List<FoodCookingResult> cookingModeResults) {
        // The visibility is taken before the toggles below so a change can be detected afterwards.
        int oldVisibility = mRvCookingModes.getVisibility();

        mErrorWidget.setIsLoading(false);
        mErrorWidget.setVisibility(View.GONE);

        // A warning swaps the layout: the warning is shown and the list and its title are hidden;
        // without it the reverse applies.
        mRlWarning.setVisibility(warningMessage?View.VISIBLE:View.GONE);
        mRvCookingModes.setVisibility(warningMessage?View.GONE:View.VISIBLE);
        mTvSelectCookingTitle.setVisibility(warningMessage?View.GONE:View.VISIBLE);

        int newVisibility = mRvCookingModes.getVisibility();

        // If the visibility of recycler view has changed, we need to redraw the fragment with the right margin
        if (oldVisibility != newVisibility) {
            getView().requestLayout();
        }

        // A null or empty result clears the adapter, so results from an earlier filter do not stay
        // on screen.
        if (cookingModeResults == null || cookingModeResults.isEmpty()) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.setItems(cookingModeResults);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showError() {
        // Only stops the loading state and shows the error widget; the results list and warning
        // keep their current visibility.
        mErrorWidget.setIsLoading(false);
        mErrorWidget.setVisibility(View.VISIBLE);

        getView().requestLayout();
    }

    /**
     * Empty or null values hide the facet on a forced load or disable it otherwise, and in both
     * cases drop the presenter's selection for it. Exactly one value is written into the label and
     * the facet is disabled, since there is nothing to choose; for example a single "Whole" yield
     * entry shows "Whole" greyed out. Two or more values enable the facet.
     */
    private void setFacetView(boolean forceSelect, FoodCookingFacetType facetType, List<RecipesEntry> values) {
        if (values == null || values.isEmpty()) {
            if (forceSelect) {
                hideFacet(facetType);
            }
            else {
                disableFacet(facetType);
            }
            // Reset selected facet
            mPresenter.removeFacet(facetType);
        } else {
            if (values.size() == 1) {
                getTextViewForFacet(facetType).setText(values.get(0).getValue());
                disableFacet(facetType);
            } else {
                enableFacet(facetType);
            }
        }
    }

    /**
     * Builds labels in the same order as the presenter's values, so the dialog's index maps
     * straight back to an entry.
     */
    private void showDialog(final FoodCookingFacetType facet) {
        final List<RecipesEntry> values = mPresenter.getValuesForFacet(facet);
        final String selectedFacet = mPresenter.getSelectedFacetKey(facet);
        final CharSequence[] valuesToShow = new CharSequence[values.size()];
        int currentSelectedItem = -1;
        for (int i=0;i<values.size();i++) {
            // The placeholder "all" entry is shown with the localized "all" text instead of its
            // own value.
            if (FoodCookingUtils.isFakeAllFacetValueKey(values.get(i).getKey())) {
                valuesToShow[i] = getString(R.string.recipes_filters_recipe_type_all);
            } else {
                valuesToShow[i] = values.get(i).getValue();
            }

            // Keys match case-insensitively, and if several keys match, the last one becomes the
            // checked item; -1 leaves no item checked.
            if (selectedFacet != null && values.get(i).getKey().equalsIgnoreCase(selectedFacet)) {
                currentSelectedItem = i;
            }
        }

        new AlertDialog.Builder(getActivity(), R.style.GSDialogTheme)
                .setTitle(facet.getTitleStringRes())
                .setSingleChoiceItems(valuesToShow, currentSelectedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before the choice is applied, because applying it
                        // triggers a new facet load.
                        dialog.dismiss();
                        onFacetSelected(facet, values.get(which));
                    }
                })
                .setNegativeButton(R.string.recipes_food_cooking_select_criteria_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Hides both the button container and the text row, so the facet takes no space at all.
     */
    private void hideFacet(FoodCookingFacetType facet) {
        getFabParentLayoutForFacet(facet).setVisibility(View.GONE);
        getLayoutTextViewForFacet(facet).setVisibility(View.GONE);
    }

    /**
     * Restores the main tint, elevation 5, and a visible dropdown arrow on a facet that has
     * several values to choose from.
     */
    private void enableFacet(FoodCookingFacetType facet) {
        FloatingActionButton fab = getFabForFacet(facet);
        TextView tv = getTextViewForFacet(facet);
        // This check must run before the row is re-enabled below; a disabled row has its label
        // reset to the empty-criteria text, replacing any single value that setFacetView wrote
        // there.
        if (!getLayoutTextViewForFacet(facet).isEnabled()) {
            tv.setText(R.string.recipes_food_cooking_empty_criteria);
        }
        fab.setEnabled(true);
        fab.setImageDrawable(CharteUtils.getTintedDrawable(getContext(), fab.getDrawable(), R.attr.gs_content_color_main));
        fab.setCompatElevation(5);

        getLayoutTextViewForFacet(facet).setEnabled(true);
        tv.setTextColor(CharteUtils.getColor(getContext(), R.attr.gs_content_color_main));

        getDropdownForFacet(facet).setVisibility(View.VISIBLE);
        getDropdownForFacet(facet).setImageDrawable(CharteUtils.getTintedDrawable(getContext(), R.drawable.ic_dropdown, R.attr.gs_content_color_main));
    }

    /**
     * Uses the light tint and no elevation, and leaves the label text untouched, so a single value
     * written by setFacetView stays readable.
     */
    private void disableFacet(FoodCookingFacetType facet) {
        FloatingActionButton fab = getFabForFacet(facet);
        fab.setEnabled(false);
        fab.setImageDrawable(CharteUtils.getTintedDrawable(getContext(), fab.getDrawable(), R.attr.gs_content_color_light));
        fab.setCompatElevation(0);

        getLayoutTextViewForFacet(facet).setEnabled(false);
        getTextViewForFacet(facet).setTextColor(CharteUtils.getColor(getContext(), R.attr.gs_content_color_light));

        // INVISIBLE keeps the arrow's space, so the row does not shift when a facet toggles
        // between enabled and disabled.
        getDropdownForFacet(facet).setVisibility(View.INVISIBLE);
    }

    /**
     * Updates the label immediately, stores the key with the presenter, then reloads facets with
     * forceSelect false so that facets left without values are disabled rather than hidden.
     */
    private void onFacetSelected(FoodCookingFacetType facet, RecipesEntry value) {
        if (FoodCookingUtils.isFakeAllFacetValueKey(value.getKey())) {
            getTextViewForFacet(facet).setText(R.string.recipes_filters_recipe_type_all);
        } else {
            getTextViewForFacet(facet).setText(value.getValue());
        }
        mPresenter.addFacetValue(facet, value.getKey());
        mPresenter.loadFacets(false, false);
    }

    /**
     * COOKING shares the default branch, so any other facet type resolves to the baking widgets;
     * all the facet-to-widget helpers need the same mapping to stay consistent.
     */
    private TextView getTextViewForFacet(FoodCookingFacetType facetType) {

        switch (facetType) {
            case FRESHNESS:
                return mTvFreshness;
            case CUTTING:
                return mTvCutting;
            case YIELD:
                return mTvYield;
            case COOKING:
            default:
                return mTvBaking;
        }
    }

    /**
     * Returns the dropdown arrow that enableFacet shows and disableFacet makes invisible.
     */
    @NonNull
    private ImageView getDropdownForFacet(FoodCookingFacetType facetType) {

        switch (facetType) {
            case FRESHNESS:
                return mIvDropdownFreshness;
            case CUTTING:
                return mIvDropdownCutting;
            case YIELD:
                return mIvDropdownYield;
            case COOKING:
            default:
                return mIvDropdownBaking;
        }
    }

    /**
     * Returns the clickable row whose enabled state enableFacet reads to decide whether to reset
     * the label.
     */
    @NonNull
    private View getLayoutTextViewForFacet(FoodCookingFacetType facetType) {

        switch (facetType) {
            case FRESHNESS:
                return mLlTvFreshness;
            case CUTTING:
                return mLlTvCutting;
            case YIELD:
                return mLlTvYield;
            case COOKING:
            default:
                return mLlTvBaking;
        }
    }

    /**
     * Returns the button whose tint, elevation and enabled state follow the facet's state.
     */
    @NonNull
    private FloatingActionButton getFabForFacet(FoodCookingFacetType facetType) {

        switch (facetType) {
            case FRESHNESS:
                return mFabFreshness;
            case CUTTING:
                return mFabCutting;
            case YIELD:
                return mFabYield;
            case COOKING:
            default:
                return mFabBaking;
        }
    }

    /**
     * Returns the button's container, which hideFacet removes from the layout along with the text
     * row.
     */
    @NonNull
    private LinearLayout getFabParentLayoutForFacet(FoodCookingFacetType facetType) {

        switch (facetType) {
            case FRESHNESS:
                return mLlFabFreshness;
            case CUTTING:
                return mLlFabCutting;
            case YIELD:
                return mLlFabYield;
            case COOKING:
            default:
                return mLlFabBaking;
        }
    }

    /**
     * Records a page-load event only when the module configuration supplies an event collector,
     * then opens the recipe detail.
     */
    @Override
    public void onCookingModeItemClick(FoodCookingResult foodCookingResult) {
        GSEventCollector eventCollector =  RecipesApi.getInstance().getModuleConfiguration().getEventCollector();
        if (eventCollector != null) {
            eventCollector.collectPageLoad(new GSPageLoadEvent("RECIPE", "Food_Cooking_Detailed"));
        }
        // The result's recipe id is passed under the "variantId" parameter name of the detail
        // path.
        String recipeVariantKey = foodCookingResult.getRecipeId();
        NavigationManager.getInstance().goTo(getActivity(), RecipeNavigationDictionary.RecipeDetailPath.TAG, new NavigationParameter[]{new NavigationParameter("variantId", recipeVariantKey)});
    }
}
