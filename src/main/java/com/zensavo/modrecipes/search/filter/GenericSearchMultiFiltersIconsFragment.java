/*
 * Variant of the multi-value filter that shows each entry as a SearchFilterItemLayout with a label
 * and an icon instead of a ToggleButton. It reuses the parent's argument handling, layout and
 * collapse logic, and adds icon ids matched to map entries by position. Choices are tracked
 * through the view's selected state rather than a checked state, and only one line shows while
 * collapsed.
 */
package com.zensavo.modrecipes.search.filter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.core.Utils;
import com.zensavo.modrecipes.search.FilterType;
import com.zensavo.modrecipes.search.SearchFilterItemLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fragment in charge of multi values filters of {@link com.zensavo.modrecipes.search.SearchFragment}
 * using SearchFilterItemLayout with icon instead of ToggleButton
 */
public class GenericSearchMultiFiltersIconsFragment extends GenericSearchMultiFiltersFragment {

    public static final String TAG = GenericSearchMultiFiltersIconsFragment.class.getSimpleName();

    private static final String KEY_ITEMS_ICONS = "KEY_ITEMS_ICONS";

    /**
     * Icon resource ids in the same order as the map entries; the list may be null or shorter than
     * the map.
     */
    protected ArrayList<Integer> mIconDrawableIds;

    public GenericSearchMultiFiltersIconsFragment() {
    }

    @NonNull
    public static GenericSearchMultiFiltersIconsFragment newInstance(@NonNull FilterType filterType,
                                                                     @NonNull String title,
                                                                     @NonNull LinkedHashMap<String, String> values,
                                                                     ArrayList<Integer> iconDrawableIds,
                                                                     boolean isParentFilter) {
        GenericSearchMultiFiltersIconsFragment fragment = new GenericSearchMultiFiltersIconsFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_FILTER_TYPE, filterType);
        args.putString(KEY_TITLE, title);
        args.putBoolean(KEY_IS_PARENT_FILTER, isParentFilter);
        args.putIntegerArrayList(KEY_ITEMS_ICONS, iconDrawableIds);
        addLinkedHashMapItemsAsListToArguments(args, values);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mIconDrawableIds = args.getIntegerArrayList(KEY_ITEMS_ICONS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the layout and runs the overridden populateView here, so
        // mFlexboxLayout is ready below.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // justify content: flex start
        mFlexboxLayout.setJustifyContent(0);
        return v;
    }

    @Override
    protected void populateView() {

        // Items are 140 dp wide on tablets. On other devices they are a quarter of the screen
        // width: a 1080 px screen gives 270 px, so about four items fit per line.
        int itemWidth = Utils.dpToPx(140);
        if (!Utils.isTablet(getContext())) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            itemWidth = metrics.widthPixels / 4;
        }

        Iterator<Map.Entry<String, String>> it = mItemsMap.entrySet().iterator();
        int counter = 0;
        SearchFilterItemLayout itemLayout;

        while (it.hasNext()) {
            Map.Entry<String, String> pair = it.next();

            itemLayout = new SearchFilterItemLayout(getContext());
            int icon = R.drawable.placeholder;
            // Falls back to the placeholder icon when the list has no id at this position.
            if (mIconDrawableIds != null && mIconDrawableIds.size() > counter) {
                icon = mIconDrawableIds.get(counter);
            }
            itemLayout.setFilterNameAndIcon(pair.getValue(), icon);
            itemLayout.setTag(pair.getKey());
            itemLayout.setOnClickListener(this);

            // Selected when the presenter already holds this key for the filter type.
            if (((SearchPresenterView) getParentFragment()).getSearchPresenter()
                    .containsFilterField(mFilterType, pair.getKey())) {
                itemLayout.setSelected(true);
            } else {
                itemLayout.setSelected(false);
            }

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemLayout.setLayoutParams(params);
            itemLayout.setGravity(Gravity.CENTER);

            mFlexboxLayout.addView(itemLayout);

            ++counter;
        }

        mFlexboxLayout.invalidate();
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // The item layout does not flip its own state the way a ToggleButton does, so the click
        // flips it first. The new state is then reported: selected adds the key and unselected
        // removes it.
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            mOnFilterChangedListener.onFilterAdded(mFilterType, tag);
        } else {
            mOnFilterChangedListener.onFilterRemoved(mFilterType, tag);
        }
    }

    /**
     * setSelected does not trigger the click listener, so clearing sends nothing to the listener.
     */
    @Override
    public void clear() {
        for (int i = 0; i < mFlexboxLayout.getChildCount(); i++) {
            mFlexboxLayout.getChildAt(i).setSelected(false);
        }
    }

    /**
     * The collapsed grid shows a single line of items.
     */
    @Override
    protected int getVisibleLineCount() {
        return 1;
    }

}
