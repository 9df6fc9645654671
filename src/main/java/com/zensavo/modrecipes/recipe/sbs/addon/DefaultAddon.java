/*
 * Fallback addon for domains without a dedicated addon: it pairs a DefaultRecipeHolder, a
 * connection holder whose operations do nothing, and a DefaultDashboardContainer, all built in the
 * constructor from the inherited mId. Used as a template, its createAddon yields a fresh instance
 * holding the given recipe with no appliance id.
 */
package com.zensavo.modrecipes.recipe.sbs.addon;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.recipe.sbs.dashboard.AbsDashboardContainer;
import com.zensavo.modrecipes.recipe.sbs.dashboard.DefaultDashboardContainer;

public class DefaultAddon extends AbsAddon
{
    private DefaultRecipeHolder mRecipeHolder;
    private DefaultConnectionHolder mConnectionHolder;
    private DefaultDashboardContainer mDashboardContainer;

    public DefaultAddon()
    {
        // Template form with no appliance and no recipe, suitable for setDefaultAddon.
        this(null, null);
    }

    public DefaultAddon(String initialApplianceId, RecipesRecipe recipe)
    {
        mRecipeHolder = new DefaultRecipeHolder(mId, recipe);
        mConnectionHolder = new DefaultConnectionHolder();
        // The container is keyed by this addon's id and its holder's id, so the holder must exist
        // before this line.
        mDashboardContainer = new DefaultDashboardContainer(mId, mRecipeHolder.getId());
        setApplianceId(initialApplianceId);
    }

    @Override
    public AbsAddon createAddon(RecipesRecipe recipe)
    {
        return new DefaultAddon(null, recipe);
    }

    @Override
    public AbsRecipeHolder getRecipeHolder()
    {
        return mRecipeHolder;
    }

    @Override
    public AbsConnectionHolder getConnectionHolder()
    {
        return mConnectionHolder;
    }

    @Override
    public AbsDashboardContainer getDashboardContainer()
    {
        return mDashboardContainer;
    }

    @Override
    public SpannableStringBuilder getApplianceInformation(Context context, int step)
    {
        // Delegates entirely to the recipe holder; no connection state is consulted.
        return getRecipeHolder().getApplicationInformation(context, step);
    }
}
