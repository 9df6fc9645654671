package com.zensavo.modrecipes.core;

/**
 * A presenter of the module: start() is called when its view is shown.
 */
public interface BasePresenter {
    void start();
}
