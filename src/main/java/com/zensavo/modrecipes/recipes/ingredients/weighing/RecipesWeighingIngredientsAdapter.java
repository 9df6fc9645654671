/*
 * A RecyclerView adapter that shows one row per weighing ingredient: its name, a weighing-state
 * box and a delete icon. It works on the list passed to its constructor, not on a copy. The set,
 * add, update and delete methods change that same list and then notify the RecyclerView. Row
 * clicks go to an optional OnItemClickListener that is read at click time, so a listener set after
 * binding still receives events.
 */
package com.zensavo.modrecipes.recipes.ingredients.weighing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.modrecipes.R;

import java.util.List;

public class RecipesWeighingIngredientsAdapter extends RecyclerView.Adapter<RecipesWeighingIngredientsAdapter.ViewHolder> {

    /**
     * Shared with the caller; getWeighingIngredients returns this same list object.
     */
    private List<RecipesWeighingIngredient> mWeighingIngredients;
    /**
     * May stay null; each click handler checks it before calling.
     */
    private OnItemClickListener mOnItemClickListener;


    public RecipesWeighingIngredientsAdapter(List<RecipesWeighingIngredient> weighingIngredients) {
        mWeighingIngredients = weighingIngredients;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_recipe_weighing_ingredient_item, parent, false);
        // The parent's context lets the holder tint the delete icon with the theme color once,
        // when the holder is created, instead of on every bind.
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.bind(mWeighingIngredients.get(position));
    }

    @Override
    public int getItemCount() {
        return mWeighingIngredients.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RecipesIngredientWeighingStateBox boxWeighingState;
        TextView tvDescription;
        ImageView ivDelete;

        public ViewHolder(Context context, View view) {
            super(view);
            boxWeighingState = (RecipesIngredientWeighingStateBox) view.findViewById(R.id.v_weighing_state);
            tvDescription = (TextView) view.findViewById(R.id.tv_description);
            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);

            ivDelete.setImageDrawable(CharteUtils.getTintedDrawable(context, R.drawable.ic_close_search, R.attr.gs_primary_color));
        }

        /**
         * Listeners are set again on each bind because the holder is reused for different
         * ingredients. Each listener captures the item bound at this moment.
         */
        void bind(final RecipesWeighingIngredient weighingIngredient) {
            tvDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null) {
                        mOnItemClickListener.onIngredientItemDescOrWeighingClicked(weighingIngredient);
                    }
                }
            });
            boxWeighingState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null) {
                        mOnItemClickListener.onIngredientItemDescOrWeighingClicked(weighingIngredient);
                    }
                }
            });
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null) {
                        mOnItemClickListener.onIngredientItemDeleteClicked(weighingIngredient);
                    }
                }
            });


            tvDescription.setText(weighingIngredient.getName());
            // A positive weighed quantity shows the SET box with the formatted value; otherwise
            // UNSET collapses the box.
            if(weighingIngredient.isAlreadyWeighed()) {
                boxWeighingState.setIngredientWeighingState(RecipesIngredientWeighingStateBox.WEIGHING_STATE.SET
                        , String.valueOf(weighingIngredient.getFormattedValueDisplayed()));
            } else {
                boxWeighingState.setIngredientWeighingState(RecipesIngredientWeighingStateBox.WEIGHING_STATE.UNSET);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onIngredientItemDescOrWeighingClicked(RecipesWeighingIngredient weighingIngredient);
        void onIngredientItemDeleteClicked(RecipesWeighingIngredient weighingIngredient);
    }

    public List<RecipesWeighingIngredient> getWeighingIngredients() {
        return mWeighingIngredients;
    }

    /**
     * Clears and refills the existing list instead of replacing the reference, so the list object
     * given to the constructor stays the one in use.
     */
    public void setWeighingIngredients(List<RecipesWeighingIngredient> weighingIngredients) {
        mWeighingIngredients.clear();
        mWeighingIngredients.addAll(weighingIngredients);
        notifyDataSetChanged();
    }

    /**
     * Finds the row with equals, that is by ingredient id, and replaces the stored instance with
     * the given one; an id not in the list is ignored. For example, with [A, B], an updated B with
     * new grams sets position 1 and rebinds only row 1.
     */
    public void updateWeighingIngredient(RecipesWeighingIngredient weighingIngredient) {
        int position = mWeighingIngredients.indexOf(weighingIngredient);
        if(position == -1) {
            return;
        }
        mWeighingIngredients.set(position, weighingIngredient);
        notifyItemChanged(position);
    }

    /**
     * Appends without any duplicate check, then rebinds every row.
     */
    public void addWeighingIngredient(RecipesWeighingIngredient weighingIngredient) {
        mWeighingIngredients.add(weighingIngredient);
        notifyDataSetChanged();
    }

    public void deleteWeighingIngredient(RecipesWeighingIngredient weighingIngredient) {
        // List.remove(Object) uses equals, so the first entry with the same ingredient id is
        // removed. If no entry matches, nothing is removed, but every row is still rebound.
        mWeighingIngredients.remove(weighingIngredient);
        notifyDataSetChanged();
    }
}
