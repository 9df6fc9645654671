/*
 * Bundles the Actifry recipe holder, connection holder and dashboard container, all created in the
 * constructor and returned through the overrides. The static frame parser is handed to each
 * connection holder when it is built, so setFrameParser must run before any addon is constructed.
 * Starting a recipe subscribes the dashboard container to the default EventBus, and finishing one
 * unsubscribes it.
 */
package com.zensavo.cookeat.actifry.dashboard;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.zensavo.cookeat.actifry.ble.parsers.ActifryFrameParser;
import com.zensavo.gsbleframework.parsers.AbsGSFrameParser;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsConnectionHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsRecipeHolder;
import com.zensavo.modrecipes.recipe.sbs.dashboard.AbsDashboardContainer;

import org.greenrobot.eventbus.EventBus;

/**
 * Addon for the Actifry.
 */
public class ActifryAddon extends AbsAddon {

    private ActifryRecipeHolder mActifryRecipeHolder;
    private ActifryConnectionHolder mConnectionHolder;
    private ActifryDashboardContainer mDashboardContainer;
    /**
     * This field is shared by every instance. A later setFrameParser call does not reach
     * connection holders that were already given the previous value.
     */
    private static ActifryFrameParser sFrameParser;

    public ActifryAddon(String id) {
        this(id, null);
    }

    public ActifryAddon(String id, RecipesRecipe recipe) {
        // The holders receive getId() before setApplianceId runs. The dashboard container takes
        // the recipe holder's ID, so the recipe holder must be created first.
        mConnectionHolder = new ActifryConnectionHolder(getId(), sFrameParser);
        mActifryRecipeHolder = new ActifryRecipeHolder(getId(), recipe);
        mDashboardContainer = new ActifryDashboardContainer(getId(), mActifryRecipeHolder.getId());
        setApplianceId(id);
    }

    @Override
    public AbsAddon createAddon(RecipesRecipe recipe) {
        // The new addon carries the given recipe but has a null appliance ID.
        return new ActifryAddon(null, recipe);
    }

    @Override
    public AbsRecipeHolder getRecipeHolder() {
        return mActifryRecipeHolder;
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
        return getRecipeHolder().getApplicationInformation(context, stepIndex);
    }

    public AbsGSFrameParser getFrameParser() {
        return sFrameParser;
    }

    public static void setFrameParser(final ActifryFrameParser parser) {
        sFrameParser = parser;
    }

    @Override
    public void startRecipe() {
        super.startRecipe();

        // The check avoids a second registration if startRecipe runs again, which EventBus would
        // reject with an exception.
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
