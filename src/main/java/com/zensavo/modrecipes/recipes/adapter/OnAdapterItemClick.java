package com.zensavo.modrecipes.recipes.adapter;

/**
 * The listener receives the whole model, so it can check getType() before casting.
 */
public interface OnAdapterItemClick {
    /**
     * Call this when an Item is clicked
     */
    void onItemClick(AbsAdapterModel adapterModel);
}
