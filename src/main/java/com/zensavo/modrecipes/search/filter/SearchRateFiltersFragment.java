/*
 * Star-rating filter. Every rating is rounded up to whole stars and shown both as description text
 * and as the bar's content description. Only user changes reach the filter listener, as a facet
 * key from FilterUtils or as a removal when the rating is zero. The initial rating comes from the
 * presenter's current values for this filter type. A reset button is shown only while the rating
 * is above zero; tapping it sets the rating to zero and reports a removal.
 */
package com.zensavo.modrecipes.search.filter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.search.FilterType;
import com.zensavo.modrecipes.search.SearchFragment;

import java.util.Set;

public class SearchRateFiltersFragment extends AbsSearchFiltersFragment {

    private TextView mRateDescription;
    private RatingBar mRatingBar;
    private ImageButton mResetRatingFilter;

    public static SearchRateFiltersFragment newInstance(FilterType filterType, String title) {
        final SearchRateFiltersFragment fragment = new SearchRateFiltersFragment();
        Bundle args = new Bundle();
        args.putSerializable("KEY_FILTER_TYPE", filterType);
        args.putString("KEY_TITLE", title);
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
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_rate_filter, container, false);
        mRatingBar = (RatingBar) view.findViewById(R.id.rb_rate_filter);
        mResetRatingFilter = (ImageButton) view.findViewById(R.id.ib_reset_rate_filter);
        // Styling is applied before the view is returned, so it is already in place when
        // onViewCreated sets the first rating.
        CharteUtils.stylizeRatingBar(getActivity(), mRatingBar);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.tv_rate_filter_title)).setText(mTitle.toUpperCase());
        mRateDescription = (TextView) view.findViewById(R.id.tv_rate_filter_description);

        // Attached before the initial setRating below, so that programmatic change also runs
        // through here with fromUser false. That call updates the texts and the reset button but
        // reports nothing.
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Rounds up, for example a drag to 2.5 becomes 3 stars and the text shows 3. If
                // this setRating changes the value, the bar calls the listener again with fromUser
                // false, and that call reports nothing.
                int ceil = (int) Math.ceil(rating);
                ratingBar.setRating(ceil);
                mRateDescription.setText(getString(R.string.recipes_filters_rate_description, String.valueOf(ceil)));
                mRatingBar.setContentDescription(getString(R.string.recipes_filters_rate_description, String.valueOf(ceil)));
                computeRatingChange(ceil, fromUser);
            }
        });

        // Zero when the presenter holds no value for this filter type.
        int currentRateFilter = getCurrentRateFilter();
        mRatingBar.setRating(currentRateFilter);
        mRateDescription.setText(getString(R.string.recipes_filters_rate_description, String.valueOf(currentRateFilter)));
        mRatingBar.setContentDescription(getString(R.string.recipes_filters_rate_description, String.valueOf(currentRateFilter)));
    }

    @Override
    public void clear() {
        // Goes through the change listener with fromUser false, so it hides the reset button but
        // sends no removal to the listener.
        mRatingBar.setRating(0);
    }

    /**
     * Uses only the first value of the set. A null or empty set yields 0; otherwise FilterUtils
     * maps the facet key back to a star count.
     */
    protected int getCurrentRateFilter() {
        Set<String> filterValues = ((SearchFragment) getParentFragment()).getPresenter().getFilterValues(mFilterType);
        int ratingValueForFacetKey;
        if (null == filterValues || filterValues.isEmpty()) {
            ratingValueForFacetKey = 0;
        } else {
            ratingValueForFacetKey = FilterUtils.getRatingValueForFacetKey(filterValues.iterator().next());
        }
        return ratingValueForFacetKey;
    }

    /**
     * The click listener and the visibility change together. INVISIBLE keeps the button's space,
     * so the layout does not shift.
     */
    private void setResetRatingFilterState(boolean enabled) {
        if (enabled) {
            mResetRatingFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setRating alone reaches the listener with fromUser false; the explicit call
                    // with true below is what reports the removal.
                    mRatingBar.setRating(0);
                    computeRatingChange(0, true);
                }
            });
            mResetRatingFilter.setVisibility(View.VISIBLE);
        } else {
            mResetRatingFilter.setOnClickListener(null);
            mResetRatingFilter.setVisibility(View.INVISIBLE);
        }
        mResetRatingFilter.setContentDescription(getString(R.string.recipes_filters_rating_reset_button_accessibility_label));
    }

    /**
     * For example, a user value of 4 adds the facet key for 4, and 0 or less removes the filter.
     * Programmatic values only update the reset button.
     */
    private void computeRatingChange(int value, boolean fromUser) {
        if (fromUser) {
            if (value <= 0) {
                mOnFilterChangedListener.onFilterRemoved(mFilterType, null);
            } else {
                mOnFilterChangedListener.onFilterAdded(mFilterType, FilterUtils.getRatingFacetKey(value));
            }
        }
        setResetRatingFilterState(value > 0);
    }
}
