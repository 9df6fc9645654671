/*
 * Groups the SnT recipe holder, dashboard container and a default connection holder into one addon
 * for an appliance id. The dashboard container is created with the recipe holder's id. It is
 * registered on the default EventBus when a recipe starts and unregistered when the recipe
 * finishes.
 */
package com.zensavo.cookeat.snt.dashboard;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsConnectionHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsRecipeHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.DefaultConnectionHolder;
import com.zensavo.modrecipes.recipe.sbs.dashboard.AbsDashboardContainer;

import org.greenrobot.eventbus.EventBus;

public class SnTAddon extends AbsAddon {

    private SnTRecipeHolder mSntRecipeHolder;
    private SnTDashboardContainer mDashboardContainer;
    private DefaultConnectionHolder mConnectionHolder = new DefaultConnectionHolder();

    public SnTAddon(String applianceId) {
        // Without a recipe, the holder is built with a null recipe.
        this(applianceId, null);
    }

    public SnTAddon(String applianceId, RecipesRecipe recipesRecipe){
        mSntRecipeHolder = new SnTRecipeHolder(getId(),recipesRecipe);
        mDashboardContainer = new SnTDashboardContainer(getId(), mSntRecipeHolder.getId());
        setApplianceId(applianceId);
    }


    @Override
    public AbsAddon createAddon(RecipesRecipe recipesRecipe) {
        return new SnTAddon(null, recipesRecipe);
    }

    @Override
    public AbsRecipeHolder getRecipeHolder() {
        return mSntRecipeHolder;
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
    public SpannableStringBuilder getApplianceInformation(Context context, int step) {
        // Delegates to the recipe holder, which builds the text from the step's program and
        // duration.
        return getRecipeHolder().getApplicationInformation(context, step);
    }

    @Override
    public void startRecipe() {
        super.startRecipe();

        // The check is needed because the container also registers itself in onStart, and EventBus
        // throws when the same subscriber registers twice.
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
