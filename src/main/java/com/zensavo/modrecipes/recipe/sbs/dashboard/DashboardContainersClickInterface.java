package com.zensavo.modrecipes.recipe.sbs.dashboard;

/**
 * Clicks on the dashboard's pages: a card, the space around the cards, an appliance's state.
 */
public interface DashboardContainersClickInterface {
    void onClickOnCardView(long addonId);

    void onClickOnRootView();

    void onClickOnStateApplianceView(long addonId);
}
