/*
 * Keeps the addon id it is built with, fixed for the object's whole life.
 */
package com.zensavo.modrecipes.recipe.sbs.dashboard;

import android.view.View;

/**
 *  Class Container for step dashboard
 */
public class StepContainer {
    private View mView;
    private final long mAddonId;

    public StepContainer(long addonId) {
        mAddonId = addonId;
    }
}
