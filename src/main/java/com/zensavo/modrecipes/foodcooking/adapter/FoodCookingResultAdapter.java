/*
 * Feeds a list of FoodCookingResult items to a RecyclerView. Each row inflates
 * item_food_cooking_result into a FoodCookingResultViewHolder, and binding hands the holder its
 * item and the one click listener shared by all rows. The list passed in is kept by reference, so
 * clear and setItems change the caller's data directly. Neither of them calls a notify method, so
 * the view updates only when the adapter is notified separately.
 */
package com.zensavo.modrecipes.foodcooking.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.modrecipes.R;

import java.util.ArrayList;
import java.util.List;

public class FoodCookingResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty list here is replaced by the constructor's argument, which may be null.
     */
    private List<FoodCookingResult> mItems = new ArrayList<>();
    private OnCookingModeClickListener mOnCookingModeClickListener;

    public interface OnCookingModeClickListener {
        void onCookingModeItemClick(FoodCookingResult pClickedItem);
    }

    public FoodCookingResultAdapter(List<FoodCookingResult> pItems, OnCookingModeClickListener pOnCookingModeClickListener) {
        mItems = pItems;
        mOnCookingModeClickListener = pOnCookingModeClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_food_cooking_result, parent, false);
        return new FoodCookingResultViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FoodCookingResultViewHolder)holder).bind(mItems.get(position), mOnCookingModeClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so passing null to the constructor or to setItems shows
        // an empty list.
        return mItems == null ? 0 : mItems.size();
    }

    public void clear() {
        mItems.clear();
    }

    public void setItems(List<FoodCookingResult> pItems) {
        mItems = pItems;
    }
}
