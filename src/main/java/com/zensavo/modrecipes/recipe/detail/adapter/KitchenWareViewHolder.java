/*
 * Caches the image and two text views of one kitchenware row, so binding code reaches them through
 * fields instead of searching the row each time.
 */
package com.zensavo.modrecipes.recipe.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavo.modrecipes.R;

public class KitchenWareViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView applianceNameTextView;
    public TextView descriptionTextView;

    /**
     * itemView must contain all three ids; a missing one leaves its field null.
     */
    public KitchenWareViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.kitchenware_image);
        descriptionTextView = (TextView) itemView.findViewById(R.id.kitchenware_description);
        applianceNameTextView = (TextView) itemView.findViewById(R.id.kitchenware_appliance_name);
    }
}
