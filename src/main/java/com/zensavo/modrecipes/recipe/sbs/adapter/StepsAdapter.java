/*
 * Supplies a RecyclerView with a header row, one card per StatefulStep and a footer row, in that
 * order, so adapter positions sit one above step indexes. getViewTypeForPosition maps position 0
 * to the header, mItems.size() + 1 to the footer and every other position to a step.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder gives each holder its
 * data, flags and listeners. Step and footer taps are reported through the two listener interfaces
 * declared here.
 */
package com.zensavo.modrecipes.recipe.sbs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.modrecipes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler view adapter that works with {@link StepViewHolder}.
 */
public class StepsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int VIEW_ITEM_STEP = 0;
    public static final int VIEW_FOOTER = 1;
    public static final int VIEW_HEADER = 2;

    private Context mContext;
    private List<StatefulStep> mItems = new ArrayList<>();
    private StepsOnClickListener mStepsOnClickListener;
    private StepsFooterOnClickListener mStepsFooterOnClickListener;
    private boolean mIsUGCRecipe = false;
    private boolean mIsFooterVisible;
    private boolean mIsGourmetRecipe;

    /**
     * Step footer click listener interface
     */
    public interface StepsFooterOnClickListener {

        enum ShareRecipeTypes {
            FACEBOOK("FACEBOOK"),
            MAIL("MAIL"),
            OTHERS("OTHERS");

            private String name = "";

            ShareRecipeTypes(String name) {
                this.name = name;
            }

            /**
             * Returns the text given to the constant, which here equals the constant's name.
             */
            @Override
            public String toString() {
                return name;
            }
        }

        void onShareRecipeClicked(ShareRecipeTypes type);

        void onReportRecipeClicked();
    }

    /**
     * Step click listener interface.
     */
    public interface StepsOnClickListener {
        void onNextButtonClicked();

        void onStartAlarmsButtonClicked();

        /**
         * position is the clicked card's step index (StatefulStep.getStepIndex), not an adapter
         * position.
         */
        void onRedoButtonClicked(final int position);

        void onFinishRecipeClicked();

        /**
         * position is the step index of the card whose weighing icon was tapped.
         */
        void onWeighingButtonClicked(final int position);

        void onStartRecipeClicked();
    }

    public StepsAdapter(Context context, StepsOnClickListener stepsOnClickListener,
                        StepsFooterOnClickListener stepsFooterOnClickListener, boolean isFooterVisible, boolean isGourmetRecipe) {
        mContext = context;
        mStepsOnClickListener = stepsOnClickListener;
        mStepsFooterOnClickListener = stepsFooterOnClickListener;
        mIsFooterVisible = isFooterVisible;
        mIsGourmetRecipe = isGourmetRecipe;
    }

    /**
     * Set the items in the adapter
     *
     * @param items List of steps
     */
    public void setItems(List<StatefulStep> items) {
        // The list is kept by reference, and every row, including header and footer, is rebound.
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the footer sees the new value only on its next bind.
     */
    public void setIsUGCRecipe(boolean isUGCRecipe) {
        mIsUGCRecipe = isUGCRecipe;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewTypeForPosition(position);
    }

    @Override
    public int getItemCount() {
        // Two extra rows for header and footer; an empty step list still gives 2 rows.
        return mItems.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_ITEM_STEP: {
                View sbsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_sbs, parent, false);
                // Step holders get the adapter's context, which they use for strings and image
                // loading, rather than the parent's.
                return new StepViewHolder(mContext, sbsView);
            }
            case VIEW_FOOTER: {
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_sbs_footer, parent, false);
                return new StepFooterViewHolder(footerView);
            }
            case VIEW_HEADER: {
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_sbs_header, parent, false);
                return new StepHeaderViewHolder(headerView);
            }
            // Any unexpected view type falls back to a step card.
            default: {
                View sbsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_sbs, parent, false);
                return new StepViewHolder(mContext, sbsView);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == VIEW_ITEM_STEP) {
            StepViewHolder stepViewHolder = (StepViewHolder) holder;
            // Subtracting 1 skips the header row, e.g. position 1 binds mItems.get(0).
            stepViewHolder.bindData(mItems.get(position - 1), mStepsOnClickListener);
        } else if (viewType == VIEW_FOOTER) {
            StepFooterViewHolder footerViewHolder = (StepFooterViewHolder) holder;
            footerViewHolder.bindData(mStepsFooterOnClickListener, mIsUGCRecipe, mIsFooterVisible);
        } else if (viewType == VIEW_HEADER) {
            StepHeaderViewHolder headerViewHolder = (StepHeaderViewHolder) holder;
            headerViewHolder.bindData(mIsGourmetRecipe);
        }
    }

    /**
     * Get the view type for a step position. If the position is:
     * 0 -> header layout, last -> footer layout else Step layout.
     *
     * @param position the current position
     * @return The type of view
     */
    private int getViewTypeForPosition(int position) {
        // The footer follows the last step, e.g. with 3 steps it is at position 4 and steps occupy
        // positions 1 to 3.
        final int footerPosition = mItems.size() + 1;

        if (position == 0) {
            return VIEW_HEADER;
        } else if (position == footerPosition) {
            return VIEW_FOOTER;
        } else {
            return VIEW_ITEM_STEP;
        }
    }

    @Override
    public long getItemId(int position) {
        // The adapter position itself serves as the item ID.
        return position;
    }
}
