/*
 * Shows one multi-value search filter as a wrapping FlexboxLayout of ToggleButtons, one per entry
 * of an ordered key-to-label map passed through the fragment arguments. onCreate rebuilds the map
 * and flags from the arguments. onCreateView picks a layout, asks the parent fragment's search
 * presenter about each key, builds the buttons, and after the first layout pass collapses the grid
 * to a fixed number of lines with a view more/less toggle. Clicks reach the
 * OnFilterChangedListener as added or removed keys. Subclasses change the item views, click
 * handling and visible line count.
 */
package com.zensavo.modrecipes.search.filter;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.flexbox.FlexboxLayout;
import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.core.Utils;
import com.zensavo.modrecipes.search.FilterType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment in charge of multi values filters of {@link com.zensavo.modrecipes.search.SearchFragment}
 */
public class GenericSearchMultiFiltersFragment extends AbsSearchFiltersFragment implements View
        .OnClickListener {

    public static final String TAG = GenericSearchMultiFiltersFragment.class.getSimpleName();

    protected static final String KEY_ITEMS_MAP_KEYS = "KEY_ITEMS_MAP_KEYS";
    protected static final String KEY_ITEMS_MAP_VALUES = "KEY_ITEMS_MAP_VALUES";
    protected static final String KEY_IS_PARENT_FILTER = "KEY_IS_PARENT_FILTER";
    /**
     * Padding on all four sides of each toggle, converted from dp once when the class loads.
     */
    protected static final int SPACING = Utils.dpToPx(10);

    /**
     * Keys are the filter values sent to the listener and the presenter, and values are the labels
     * shown; the linked map keeps insertion order, which becomes the button order.
     */
    protected LinkedHashMap<String, String> mItemsMap = new LinkedHashMap<>();
    /**
     * Selects the alternative layout in onCreateView; it stays false unless the arguments carry
     * the flag.
     */
    protected boolean mIsParentFilter = false;

    protected FlexboxLayout mFlexboxLayout;
    protected TextView mTvExpand;

    public GenericSearchMultiFiltersFragment() {
    }

    /**
     * Omits the parent flag, so onCreate falls back to false.
     */
    @NonNull
    public static GenericSearchMultiFiltersFragment newInstance(@NonNull FilterType filterType,
            @NonNull String title, @NonNull LinkedHashMap<String, String> tags) {
        GenericSearchMultiFiltersFragment fragment = new GenericSearchMultiFiltersFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_FILTER_TYPE, filterType);
        args.putString(KEY_TITLE, title);
        addLinkedHashMapItemsAsListToArguments(args, tags);
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    public static GenericSearchMultiFiltersFragment newInstance(@NonNull FilterType filterType,
            @NonNull String title, @NonNull LinkedHashMap<String, String> tags,
            boolean isParentFilter) {
        GenericSearchMultiFiltersFragment fragment = new GenericSearchMultiFiltersFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_FILTER_TYPE, filterType);
        args.putString(KEY_TITLE, title);
        args.putBoolean(KEY_IS_PARENT_FILTER, isParentFilter);
        addLinkedHashMapItemsAsListToArguments(args, tags);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // The map and flag must be set here, before onCreateView reads them; if the arguments
            // lack the key lists, the map stays empty and no buttons are built.
            mFilterType = (FilterType) args.getSerializable(KEY_FILTER_TYPE);
            mTitle = args.getString(KEY_TITLE);
            mItemsMap = getItemsMapFromArguments(args);

            mIsParentFilter = args.getBoolean(KEY_IS_PARENT_FILTER, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v;
        // Both layouts must contain the flexbox, expand text and title views looked up below, or
        // the calls on them fail.
        if (mIsParentFilter) {
            v = inflater.inflate(R.layout.fragment_search_courses_filters, container, false);
        } else {
            v = inflater.inflate(R.layout.fragment_search_generic_multi_filters, container, false);
        }

        mFlexboxLayout = (FlexboxLayout) v.findViewById(R.id.fb_search_filters);
        mTvExpand = (TextView) v.findViewById(R.id.tv_search_filters_expand);

        TextView tvFilterTitle = (TextView) v.findViewById(R.id.tv_search_filters_title);
        tvFilterTitle.setText(mTitle.toUpperCase());

        // Runs before populateView, which then queries the same presenter for each key's checked
        // state.
        retrieveStoredFilters();
        populateView();

        // Heights are only known after layout, so the check waits for the first global layout
        // pass. The listener removes itself at once, so it runs a single time even when later
        // layouts happen, such as those during the expand animation.
        mFlexboxLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mFlexboxLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setFlexboxExpandable();
                    }
                }
        );

        return v;
    }

    /**
     * Measuring the first child with UNSPECIFIED specs gives its height unconstrained by the
     * parent. The collapsed height assumes every item is as tall as that child. An empty grid
     * returns early and leaves the toggle as the layout defines it.
     */
    private void setFlexboxExpandable() {
        View childView = mFlexboxLayout.getChildAt(0);
        if (childView == null) {
            return;
        }
        childView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Collapsed height is child height times visible lines, plus one horizontal divider
        // between each pair of lines: a 40 px child, a 10 px divider and 3 lines give 40*3 + 10*2
        // = 140 px.
        final int finalTotalHeight = 0
                + childView.getMeasuredHeight() * getVisibleLineCount()
                + mFlexboxLayout.getDividerDrawableHorizontal().getIntrinsicHeight() *
                (getVisibleLineCount() - 1);
        // The full laid-out height, captured once here and reused as the expand target on every
        // later click.
        final int flexboxRealHeight = mFlexboxLayout.getHeight();

        // When all lines already fit within the collapsed height, the toggle is hidden and the
        // grid keeps its natural height.
        if (flexboxRealHeight <= finalTotalHeight) {
            mTvExpand.setVisibility(View.GONE);
        } else {
            mTvExpand.setVisibility(View.VISIBLE);
            mTvExpand.setText(getString(R.string.recipes_filters_view_more));
            mTvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_bottom_arrow, 0);
            mTvExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ValueAnimator valueAnimator;
                    // The state is read from the current height. Exactly the collapsed height
                    // means collapsed, so the grid animates to the full height; any other height
                    // animates back to the collapsed one.
                    if (mFlexboxLayout.getHeight() == finalTotalHeight) {
                        valueAnimator = ValueAnimator.ofInt(
                                mFlexboxLayout.getMeasuredHeightAndState(),
                                flexboxRealHeight);
                        valueAnimator.addUpdateListener(new ValueAnimator
                                .AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Each frame writes the animated value into the layout params, so
                                // the flexbox is laid out again at that height.
                                Integer value = (Integer) animation.getAnimatedValue();
                                ViewGroup.LayoutParams params = mFlexboxLayout.getLayoutParams();
                                params.height = value.intValue();
                                mFlexboxLayout.setLayoutParams(params);
                            }
                        });
                        valueAnimator.start();
                        mTvExpand.setText(getString(R.string.recipes_filters_view_less));
                        mTvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                                .ic_top_arrow, 0);
                    } else {
                        valueAnimator = ValueAnimator.ofInt(
                                mFlexboxLayout.getMeasuredHeightAndState(),
                                finalTotalHeight);
                        valueAnimator.addUpdateListener(new ValueAnimator
                                .AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                Integer value = (Integer) animation.getAnimatedValue();
                                ViewGroup.LayoutParams params = mFlexboxLayout.getLayoutParams();
                                params.height = value.intValue();
                                mFlexboxLayout.setLayoutParams(params);
                            }
                        });
                        valueAnimator.start();
                        mTvExpand.setText(getString(R.string.recipes_filters_view_more));
                        mTvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                                .ic_bottom_arrow, 0);
                    }
                }
            });
            // The grid starts collapsed because its height is forced to the computed value as soon
            // as the toggle is shown.
            ViewGroup.LayoutParams params = mFlexboxLayout.getLayoutParams();
            params.height = finalTotalHeight;
            mFlexboxLayout.setLayoutParams(params);
        }
    }

    /**
     * Calls the presenter once per key. The parent fragment must implement SearchPresenterView, or
     * the cast throws ClassCastException.
     */
    protected void retrieveStoredFilters() {
        for (Map.Entry<String, String> recipeTagEntry : mItemsMap.entrySet()) {
            ((SearchPresenterView) getParentFragment()).getSearchPresenter()
                    .retrieveStoredFilters(mFilterType, recipeTagEntry.getKey());
        }
    }

    /**
     * Builds one button per entry in map order and checks it when the presenter already holds that
     * key for this filter type; this fragment is the click listener of every button.
     */
    protected void populateView() {
        for (Map.Entry<String, String> entry : mItemsMap.entrySet()) {
            ToggleButton tog = createToggleButton(entry.getKey(), entry.getValue());
            tog.setOnClickListener(this);

            if (((SearchPresenterView) getParentFragment()).getSearchPresenter()
                    .containsFilterField(mFilterType, entry.getKey())) {
                tog.setChecked(true);
            } else {
                tog.setChecked(false);
            }

            mFlexboxLayout.addView(tog);
        }
        mFlexboxLayout.invalidate();
    }

    @NonNull
    private ToggleButton createToggleButton(String fieldName, String displayName) {
        // The key goes in the view tag for onClick, and the label is used for every text state, so
        // the caption does not change when toggled. Zero minimum heights let the padding alone set
        // the height.
        ToggleButton tog = new ToggleButton(getContext());
        tog.setText(displayName);
        tog.setAllCaps(false);
        tog.setTag(fieldName);
        tog.setMinHeight(0);
        tog.setMinimumHeight(0);
        tog.setTextOff(displayName);
        tog.setTextOn(displayName);

        int colorAttr = CharteUtils.getResourceId(getContext(),
                R.attr.gs_filter_toggle_button_text_color);
        tog.setBackgroundColor(ContextCompat.getColor(getContext(), colorAttr));
        tog.setTextColor(ContextCompat.getColorStateList(getContext(), colorAttr));
        tog.setBackground(ContextCompat.getDrawable(getContext(), CharteUtils.getResourceId
                (getContext(), R.attr.gs_filter_toggle_button_background)));
        tog.setPadding(SPACING, SPACING, SPACING, SPACING);

        return tog;
    }

    /**
     * ToggleButton flips its checked state before the click listener runs, so isChecked is the new
     * state: checked sends onFilterAdded and unchecked sends onFilterRemoved, each with the tag
     * key. setOnFilterChangedListener must be called before the first click.
     */
    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if (((ToggleButton) v).isChecked()) {
            mOnFilterChangedListener.onFilterAdded(mFilterType, tag);
        } else {
            mOnFilterChangedListener.onFilterRemoved(mFilterType, tag);
        }
    }

    /**
     * setChecked does not invoke the click listener, so this resets only the visuals and sends
     * nothing to the listener; every child must be a ToggleButton for the cast.
     */
    @Override
    public void clear() {
        for (int i = 0; i < mFlexboxLayout.getChildCount(); i++) {
            ((ToggleButton) mFlexboxLayout.getChildAt(i)).setChecked(false);
        }
    }

    /**
     * Stores the map as two parallel lists, keys and values, where index i of each forms one
     * entry, so the order survives in the arguments.
     */
    protected static void addLinkedHashMapItemsAsListToArguments(Bundle args,
            LinkedHashMap<String, String> map) {
        ArrayList<String> keysList = new ArrayList<>();
        ArrayList<String> valuesList = new ArrayList<>();
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> pair = it.next();
            keysList.add(pair.getKey());
            valuesList.add(pair.getValue());
        }
        args.putSerializable(KEY_ITEMS_MAP_KEYS, keysList);
        args.putSerializable(KEY_ITEMS_MAP_VALUES, valuesList);
    }

    /**
     * Pairs the lists by index, so keys [a, b] with values [x, y] give {a=x, b=y}. If either list
     * is absent, the result is empty. A repeated key keeps its first position but takes the later
     * value.
     */
    protected static LinkedHashMap<String, String> getItemsMapFromArguments(Bundle args) {
        List<String> keys = (List<String>) args.getSerializable(KEY_ITEMS_MAP_KEYS);
        List<String> values = (List<String>) args.getSerializable(KEY_ITEMS_MAP_VALUES);
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        if (keys != null && values != null) {
            int n = keys.size();
            for (int i = 0; i < n; i++) {
                result.put(keys.get(i), values.get(i));
            }
        }
        return result;
    }

    /**
     * Number of lines shown while collapsed, used in the height formula; subclasses override it.
     */
    protected int getVisibleLineCount() {
        return 3;
    }
}
