/*
 * Holds the plain view of the create-recipe tile; there is nothing to bind.
 */
package com.zensavo.modrecipes.recipes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolderCreateRecipe extends RecyclerView.ViewHolder {

    public ViewHolderCreateRecipe(View itemView) {
        super(itemView);
    }
}
