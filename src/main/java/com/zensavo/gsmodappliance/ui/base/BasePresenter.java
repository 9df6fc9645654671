package com.zensavo.gsmodappliance.ui.base;

/**
 * A presenter of the appliance screens: its view calls start() each time it is resumed.
 */
public interface BasePresenter {

    void start();
}
