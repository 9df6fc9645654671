/*
 * Wires one Cookeo appliance into the step-by-step recipe framework by building a connection
 * holder, a recipe holder and a dashboard container, each keyed to this addon's id, and handing
 * them out through the AbsAddon getters. The frame parser is a single static value shared by every
 * instance, and the constructor reads it, so setFrameParser must run before an addon is built for
 * its connection holder to receive a parser. Starting a recipe subscribes the dashboard container
 * to the default EventBus, and finishing it unsubscribes the container.
 */
package com.zensavo.cookeat.cookeo.dashboard;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.zensavo.cookeat.cookeo.ble.parsers.CookeoFrameParser;
import com.zensavo.gsbleframework.parsers.AbsGSFrameParser;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsConnectionHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsRecipeHolder;
import com.zensavo.modrecipes.recipe.sbs.dashboard.AbsDashboardContainer;

import org.greenrobot.eventbus.EventBus;

public class CookeoAddon extends AbsAddon {

    /**
     * Static, so one parser serves every addon; each constructor passes whatever value is set at
     * that moment.
     */
    private static CookeoFrameParser sFrameParser;

    private CookeoRecipeHolder mCookeoRecipeHolder;
    private CookeoDashboardContainer mDashboardContainer;
    private CookeoConnectionHolder mConnectionHolder;

    public CookeoAddon(String applianceId) {
        this(applianceId, null);
    }

    public CookeoAddon(String applianceId, RecipesRecipe recipe) {
        mConnectionHolder = new CookeoConnectionHolder(getId(), sFrameParser);
        mCookeoRecipeHolder = new CookeoRecipeHolder(getId(), recipe);
        mDashboardContainer = new CookeoDashboardContainer(getId(), mCookeoRecipeHolder.getId());

        setApplianceId(applianceId);
    }

    @Override
    public AbsAddon createAddon(RecipesRecipe recipe) {
        // Addons made here carry no appliance id, only the given recipe.
        return new CookeoAddon(null, recipe);
    }

    @Override
    public AbsRecipeHolder getRecipeHolder() {
        return mCookeoRecipeHolder;
    }

    @Override
    public AbsConnectionHolder getConnectionHolder() {
        return mConnectionHolder;
    }

    @Override
    public AbsDashboardContainer getDashboardContainer() {
        return mDashboardContainer;
    }

    @Override
    public SpannableStringBuilder getApplianceInformation(Context context, int stepIndex) {
        // Delegates to the recipe holder, whose Cookeo version returns null.
        return getRecipeHolder().getApplicationInformation(context, stepIndex);
    }

    public AbsGSFrameParser getFrameParser() {
        return sFrameParser;
    }

    public static void setFrameParser(CookeoFrameParser sFrameParser) {
        CookeoAddon.sFrameParser = sFrameParser;
    }

    @Override
    public void startRecipe() {
        super.startRecipe();
        // The container also registers itself in onStart, and EventBus rejects a second
        // registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(mDashboardContainer)) {
            EventBus.getDefault().register(mDashboardContainer);
        }
    }

    @Override
    public void finishRecipe() {
        super.finishRecipe();
        EventBus.getDefault().unregister(mDashboardContainer);
    }
}
