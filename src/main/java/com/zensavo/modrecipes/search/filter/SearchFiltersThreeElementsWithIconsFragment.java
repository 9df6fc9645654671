/*
 * Shows up to three selectable filter options, each with a label and an icon, and reports the
 * user's choice to the filter listener. newInstance packs the filter type, title, ordered option
 * map and icon list into the arguments, and onCreate reads them back. onViewCreated collects the
 * three item layouts, then populateView binds each map entry and the icon at the same position to
 * the layout at that position. It also preselects entries the parent's presenter already holds. A
 * click deselects and reports a removal, or clears every item, selects the clicked one and reports
 * its key, so a click leaves at most one item selected.
 */
package com.zensavo.modrecipes.search.filter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.search.FilterType;
import com.zensavo.modrecipes.search.SearchFilterItemLayout;
import com.zensavo.modrecipes.search.SearchFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SearchFiltersThreeElementsWithIconsFragment extends AbsSearchFiltersFragment implements View.OnClickListener {

    private static final String KEY_ITEMS_MAP = "KEY_ITEMS_MAP";
    private static final String KEY_ITEMS_ICONS = "KEY_ITEMS_ICONS";
    /**
     * Insertion order is what pairs the nth entry with the nth icon and the nth item layout in
     * populateView.
     */
    protected Map<String, String> mItemsMap = new LinkedHashMap<>();
    /**
     * Indexed in parallel with mItemsMap, so it needs at least as many icons as there are entries.
     */
    protected ArrayList<Integer> mIcons;
    /**
     * Holds the layouts of the current view only; clear() and onClick depend on it matching what
     * is on screen.
     */
    private ArrayList<SearchFilterItemLayout> mSearchFilterItemLayouts = new ArrayList<>();

    public static SearchFiltersThreeElementsWithIconsFragment newInstance(FilterType filterType,
                                                                          String title,
                                                                          LinkedHashMap<String, String> items,
                                                                          ArrayList<Integer> itemsIcons) {
        final SearchFiltersThreeElementsWithIconsFragment fragment = new SearchFiltersThreeElementsWithIconsFragment();
        Bundle args = new Bundle();
        // These literal keys must match the ones read in onCreate and in the sibling filter
        // fragments.
        args.putSerializable("KEY_FILTER_TYPE", filterType);
        args.putString("KEY_TITLE", title);
        args.putSerializable(KEY_ITEMS_MAP, items);
        args.putIntegerArrayList(KEY_ITEMS_ICONS, itemsIcons);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (null != arguments) {
            mFilterType = (FilterType) arguments.getSerializable("KEY_FILTER_TYPE");
            mTitle = arguments.getString("KEY_TITLE");
            // Cast back to the map that newInstance stored; a null argument leaves mItemsMap null
            // and populateView would then fail.
            mItemsMap = (LinkedHashMap) arguments.getSerializable(KEY_ITEMS_MAP);
            mIcons = arguments.getIntegerArrayList(KEY_ITEMS_ICONS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_generic_filter_with_icon, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = (TextView) view.findViewById(R.id.search_filter_title);
        SearchFilterItemLayout item1 = (SearchFilterItemLayout) view.findViewById(R.id.ll_search_filter_item_1);
        SearchFilterItemLayout item2 = (SearchFilterItemLayout) view.findViewById(R.id.ll_search_filter_item_2);
        SearchFilterItemLayout item3 = (SearchFilterItemLayout) view.findViewById(R.id.ll_search_filter_item_3);

        // Emptying first keeps a recreated view from appending three more layouts, which would
        // leave stale layouts at indices 0 to 2.
        mSearchFilterItemLayouts.clear();
        mSearchFilterItemLayouts.add(item1);
        mSearchFilterItemLayouts.add(item2);
        mSearchFilterItemLayouts.add(item3);

        // Requires a non-null title, which only newInstance guarantees.
        title.setText(mTitle.toUpperCase());
        populateView();
    }

    protected void populateView() {
        // One counter indexes the entry, its icon and its layout: entry 0 goes to item 1 with
        // mIcons.get(0). A fourth entry would ask for a fourth layout that does not exist.
        int iterator = 0;
        for (Map.Entry<String, String> entry : mItemsMap.entrySet()) {
            final SearchFilterItemLayout item = mSearchFilterItemLayouts.get(iterator);
            final String key = entry.getKey();
            final String value = entry.getValue();
            final int icon = mIcons.get(iterator);
            item.setFilterNameAndIcon(value, icon);
            // The tag carries the filter key that onClick reports when the item is selected.
            item.setTag(key);
            // Restores the selection from the presenter, so a reopened view shows filters that
            // were already applied.
            item.setSelected(containsFilterField(key));
            item.setOnClickListener(this);
            iterator++;
        }
    }

    @Override
    public void onClick(View view) {
        // The cast holds because populateView attaches this listener only to item layouts.
        final SearchFilterItemLayout item = (SearchFilterItemLayout) view;
        if (item.isSelected()) {
            item.setSelected(false);
            // A removal carries only the filter type and no value.
            mOnFilterChangedListener.onFilterRemoved(mFilterType, null);
        } else {
            // Deselecting every layout first makes the three items behave like a radio group;
            // clear() itself reports nothing to the listener.
            clear();
            item.setSelected(true);
            mOnFilterChangedListener.onFilterAdded(mFilterType, (String) view.getTag());
        }
    }

    @Override
    public void clear() {
        for (SearchFilterItemLayout layout : mSearchFilterItemLayouts) {
            layout.setSelected(false);
        }
    }

    /**
     * Works only while the parent fragment is a SearchFragment; any other parent makes the cast
     * throw.
     */
    protected boolean containsFilterField(String facet) {
        return ((SearchFragment) getParentFragment()).getPresenter().containsFilterField(mFilterType, facet);
    }
}
