package com.zensavo.gsmodnavigation.service;

/**
 * Told around each screen that the NavigationManager opens, by the names of the activities.
 */
public interface NavigationFlowListener {

    void onBeforeActivityStarted(String fromName, String toName);

    void onAfterActivityStarted(String fromName, String toName);
}
