package com.zensavo.modrecipes.recipe.sbs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zensavo.modrecipes.R;

/**
 * Header row of the steps list: the steps' title, with the gourmet badge for a gourmet recipe.
 */
public class StepHeaderViewHolder extends RecyclerView.ViewHolder {

    private final View mGourmetBadge;

    public StepHeaderViewHolder(View itemView) {
        super(itemView);
        mGourmetBadge = itemView.findViewById(R.id.iv_sbs_header_gourmet);
    }

    void bindData(boolean isGourmetRecipe) {
        mGourmetBadge.setVisibility(isGourmetRecipe ? View.VISIBLE : View.GONE);
    }
}
