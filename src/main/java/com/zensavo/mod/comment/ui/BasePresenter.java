package com.zensavo.mod.comment.ui;

/**
 * A presenter of the module's screens.
 */
public interface BasePresenter {

    /**
     * Called by its view each time the view is shown.
     */
    void start();
}
