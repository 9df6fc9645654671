/*
 * Shows WeighingIngredientItem rows in a RecyclerView. Each row has a name, an indicator that is
 * visible only for weightible items, and a WeighingStateBox that mirrors the item's state. The
 * adapter owns its own list, which setWeighingIngredients replaces wholesale and
 * updateWeighingIngredient patches one row at a time. Row taps go to an optional
 * OnItemClickListener along with the item's id and weightible flag.
 */
package com.zensavo.cookeat.recipe.detail.block.ingredients.weighing.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.widget.WeighingStateBox;

import java.util.ArrayList;
import java.util.List;

public class WeighingIngredientsAdapter extends RecyclerView.Adapter<WeighingIngredientsAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    private List<WeighingIngredientItem> mWeighingIngredients = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_weighing_ingredient_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WeighingIngredientItem item = mWeighingIngredients.get(position);
        holder.bind(item);

    }

    @Override
    public int getItemCount() {
        return mWeighingIngredients.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Copies the given items into the adapter's own list rather than keeping the caller's
     * reference, so later changes to that list show no rows until it is set again. Every row is
     * then redrawn.
     */
    public void setWeighingIngredients(List<WeighingIngredientItem> weighingIngredients) {
        mWeighingIngredients.clear();
        mWeighingIngredients.addAll(weighingIngredients);
        notifyDataSetChanged();
    }

    /**
     * Finds the row through equals, which compares ingredient ids only, so a new item with the
     * same id replaces the old one. An id not in the list is ignored, and only the matched row is
     * redrawn.
     */
    public void updateWeighingIngredient(WeighingIngredientItem weighingIngredientItem) {
        int position = mWeighingIngredients.indexOf(weighingIngredientItem);
        if (position == -1) {
            return;
        }
        mWeighingIngredients.set(position, weighingIngredientItem);
        notifyItemChanged(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        WeighingStateBox boxWeighingState;
        TextView tvDescription;
        ImageView ivIndicator;

        public ViewHolder(View view) {

            super(view);
            rootView = view;
            boxWeighingState = view.findViewById(R.id.v_weighing_state);
            tvDescription = view.findViewById(R.id.tv_description);
            ivIndicator = view.findViewById(R.id.iv_indicator);
        }

        void bind(final WeighingIngredientItem ingredientItem) {

            // The listener field is read at click time, so a listener set after binding still
            // receives taps. With no listener set, a tap does nothing.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onIngredientItemClicked(ingredientItem.getIngredientId(),
                                ingredientItem.isWeightible());
                    }
                }
            });

            tvDescription.setText(ingredientItem.getName());
            // INVISIBLE, unlike GONE, keeps the indicator's space in the layout.
            ivIndicator.setVisibility(ingredientItem.isWeightible() ? View.VISIBLE : View.INVISIBLE);


            // IN_RANGE is shown as VALID. Only the two out-of-range states pass the formatted
            // quantity to the box for display.
            switch (ingredientItem.getWeighingState()) {
                case UNSET:
                    boxWeighingState.setState(WeighingStateBox.WEIGHING_STATE.UNSET);
                    break;
                case IN_RANGE:
                    boxWeighingState.setState(WeighingStateBox.WEIGHING_STATE.VALID);
                    break;
                case HIGHER:
                    boxWeighingState.setState(WeighingStateBox.WEIGHING_STATE.HIGHER, ingredientItem.getQuantityDisplayed());
                    break;
                case LOWER:
                    boxWeighingState.setState(WeighingStateBox.WEIGHING_STATE.LOWER, ingredientItem.getQuantityDisplayed());
                    break;
            }


        }
    }

    public interface OnItemClickListener {
        void onIngredientItemClicked(String ingredientId, boolean isWeightible);
    }
}
