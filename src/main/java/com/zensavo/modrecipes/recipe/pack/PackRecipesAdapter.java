/*
 * Shows recipe titles as bullet rows in a RecyclerView, one row per title. The adapter keeps a
 * reference to the list it is given rather than a copy. setRecipes swaps that reference and
 * redraws every row.
 */
package com.zensavo.modrecipes.recipe.pack;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensavo.modrecipes.R;

import java.util.ArrayList;
import java.util.List;

public class PackRecipesAdapter extends RecyclerView.Adapter<PackRecipesAdapter.PackRecipeViewHolder> {

    /**
     * Replaced by the list passed to the constructor.
     */
    List<String> mRecipesTitles = new ArrayList<>();

    public static class PackRecipeViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvRecipeTitle;
        public PackRecipeViewHolder(View itemView) {
            super(itemView);
            mTvRecipeTitle = (TextView) itemView.findViewById(R.id.tv_item_pack_recipe_name);
        }

        public void bind(String title) {
            // Prefixes a bullet and a space, e.g. "Pasta" is shown as "• Pasta".
            mTvRecipeTitle.setText("\u2022 " + title);
        }
    }

    public PackRecipesAdapter(List<String> recipesTitles) {
        mRecipesTitles = recipesTitles;
    }

    @Override
    public PackRecipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pack_recipe,
                parent, false);
        return new PackRecipeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PackRecipeViewHolder holder, int position) {
        holder.bind(mRecipesTitles.get(position));
    }

    @Override
    public int getItemCount() {
        return mRecipesTitles.size();
    }

    public void setRecipes(List<String> recipesTitles) {
        mRecipesTitles = recipesTitles;
        // A full refresh: every row is rebound and no per-item change is reported.
        notifyDataSetChanged();
    }
}
