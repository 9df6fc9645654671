/*
 * Companion step container that only passes its addon id to the base StepContainer.
 */
package com.zensavo.cookeat.companion.dashboard;

import com.zensavo.modrecipes.recipe.sbs.dashboard.StepContainer;

public class CompanionStepContainer extends StepContainer {
    public CompanionStepContainer(long addonId) {
        super(addonId);
    }
}
