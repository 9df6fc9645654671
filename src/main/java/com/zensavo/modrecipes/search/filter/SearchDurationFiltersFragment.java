/*
 * Shows a duration filter as a SeekBar whose progress counts minutes above a minimum read from
 * resources, with the right end meaning no limit. onCreate loads the minimum, span and step.
 * onViewCreated styles the thumb, restores the position from the parent's presenter and wires the
 * listeners. Dragging snaps to the step and updates the description text, and releasing reports
 * either the chosen duration or removal of the filter to the OnFilterChangedListener.
 */
package com.zensavo.modrecipes.search.filter;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.search.FilterType;
import com.zensavo.modrecipes.search.SearchFragment;

import java.util.Set;

/**
 * Fragment in charge of Duration filter of {@link com.zensavo.modrecipes.search.SearchFragment}
 */
public class SearchDurationFiltersFragment extends AbsSearchFiltersFragment {

    /**
     * Defaults only; onCreate replaces all three from integer resources.
     */
    private int mDurationMinValue = 20;
    private int mDurationMaxValue = 120;
    private int mDurationIntervalValue = 10;

    private SeekBar mSeekBar;
    private TextView mTimeDescription;
    private String mDurationDescription;

    public SearchDurationFiltersFragment() {
    }

    public static SearchDurationFiltersFragment newInstance(@NonNull FilterType mFilterType,
            @NonNull String title) {
        SearchDurationFiltersFragment fragment = new SearchDurationFiltersFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_FILTER_TYPE, mFilterType);
        args.putString(KEY_TITLE, title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mFilterType = (FilterType) args.getSerializable(KEY_FILTER_TYPE);
            mTitle = args.getString(KEY_TITLE);
        }
        mDurationMinValue = getResources().getInteger(R.integer.recipes_duration_filter_min_value);
        // Holds the span between minimum and maximum rather than the maximum itself, because it
        // becomes the SeekBar max. With a minimum of 20 and a maximum of 120, the bar runs from 0
        // to 100 and progress p means p + 20 minutes.
        mDurationMaxValue = getResources().getInteger(R.integer.recipes_duration_filter_max_value) - mDurationMinValue;
        mDurationIntervalValue = getResources().getInteger(R.integer.recipes_duration_filter_interval_value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_duration_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvFilterTitle = (TextView) view.findViewById(R.id.tv_duration_filter_title);
        tvFilterTitle.setText(mTitle.toUpperCase());

        mTimeDescription = (TextView) view.findViewById(R.id.tv_duration_filter_description);
        mSeekBar = (SeekBar) view.findViewById(R.id.sb_filter_duration);

        // The cast requires seekbar_thumb to be a shape drawable, which then gets a 1 px border
        // and the main background colour.
        GradientDrawable shape = (GradientDrawable) ContextCompat.getDrawable(getContext(),
                R.drawable.seekbar_thumb);
        shape.setStroke(1,
                CharteUtils.getColor(getContext(), R.attr.gs_content_color_light));
        shape.setColor(
                CharteUtils.getColor(getContext(), R.attr.gs_background_color_main));

        mSeekBar.setThumb(shape);
        mSeekBar.setMax(mDurationMaxValue);

        // Progress and text start from the stored filter, or from the end of the bar when none is
        // stored.
        mSeekBar.setProgress(getCurrentDurationFilter());
        setDurationDescription(getCurrentDurationFilter());


        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Snaps to the nearest step: with a step of 10, progress 37 becomes
                    // round(3.7)*10 = 40. The setProgress call re-enters this method with fromUser
                    // false, so it does not recurse.
                    int result = Math.round((float) progress / mDurationIntervalValue) *
                            mDurationIntervalValue;
                    seekBar.setProgress(result);
                    setDurationDescription(result);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing at the end of the bar means no limit, so the filter is removed with a
                // null value. Otherwise the minutes are sent as a string: progress 40 with a
                // minimum of 20 sends "60".
                if (seekBar.getProgress() == mDurationMaxValue) {
                    mOnFilterChangedListener.onFilterRemoved(mFilterType, null);
                } else {
                    mOnFilterChangedListener.onFilterAdded(mFilterType,
                            String.valueOf(seekBar.getProgress() + mDurationMinValue));
                }
            }
        });

        // Screen readers receive mDurationDescription, the latest text built by
        // setDurationDescription.
        mSeekBar.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setContentDescription(mDurationDescription);
            }
        });
    }

    /**
     * Converts progress back into minutes. The end of the bar shows the no-filter text; any other
     * value shows the formatted duration. Its "-" is replaced by a spoken label only in the
     * accessibility description, while the visible text keeps it.
     */
    private void setDurationDescription(int result) {
        int currentDurationFieldValue = result + mDurationMinValue;
        if (currentDurationFieldValue == mDurationMaxValue + mDurationMinValue) {
            mDurationDescription = getString(R.string.recipes_filters_duration_no_filter);
            mTimeDescription.setText(mDurationDescription);
        } else {
            mDurationDescription = getString(R.string.recipes_filters_duration_description, String.valueOf(currentDurationFieldValue));
            mTimeDescription.setText(getString(R.string.recipes_filters_duration_description, String.valueOf(currentDurationFieldValue)));
            mDurationDescription = mDurationDescription.replace("-", getString(R.string.recipes_generic_lessthan_accessibility_label));
            mTimeDescription.setContentDescription(mDurationDescription);
        }
    }

    /**
     * Moves back to the end of the bar, the no-filter position; a programmatic setProgress does
     * not reach onStopTrackingTouch, so the listener is not notified.
     */
    @Override
    public void clear() {
        mSeekBar.setProgress(mDurationMaxValue);
        setDurationDescription(mDurationMaxValue);
    }

    /**
     * Converts the first stored value for this filter type from minutes to progress, so "60" with
     * a minimum of 20 gives 40; no stored value gives the end of the bar. The value must parse as
     * an integer, and the parent must be a SearchFragment for the cast.
     */
    protected int getCurrentDurationFilter() {
        Set<String> filters =
                ((SearchFragment) getParentFragment()).getPresenter().getFilterValues(mFilterType);
        return filters != null && !filters.isEmpty() ?
                Integer.valueOf(Integer.parseInt(filters.iterator().next())) - mDurationMinValue :
                mDurationMaxValue;
    }
}
