package com.zensavo.gsmodappliance.ui.product;

/**
 * Listener for when the user clicks on a Discover tile
 */
public interface OnDiscoverTileClickListener {

    /**
     * Carries no argument, so the handler cannot tell which tile fired.
     */
    void onDiscoverTileClick();

}
