/*
 * Connects a Companion appliance to the step-by-step recipe framework by creating a recipe holder,
 * a dashboard container and a connection holder that share the addon's id. While the addon is
 * alive, it listens to ApplianceApi for changes in the user's appliance selection and copies the
 * Companion appliance group id into all three holders. The listener is registered in the
 * constructor and removed in onRemoved. Finishing a recipe also sends a reset through the
 * connection holder.
 */
package com.zensavo.cookeat.companion.dashboard;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.zensavo.cookeat.companion.ble.parsers.CompanionFrameParser;
import com.zensavo.cookeat.utils.AddonFactory;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.api.UserAppliancesChangeListener;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsConnectionHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsRecipeHolder;
import com.zensavo.modrecipes.recipe.sbs.dashboard.AbsDashboardContainer;

import java.util.List;

public class CompanionAddon extends AbsAddon implements UserAppliancesChangeListener {

    /**
     * Read only when an addon is constructed, so setFrameParser has to be called first; addons
     * built earlier keep whatever parser they received.
     */
    private static CompanionFrameParser sFrameParser;
    private CompanionRecipeHolder mRecipeHolder;
    private CompanionDashboardContainer mDashboardContainer;
    private CompanionConnectionHolder mConnectionHolder;

    public CompanionAddon(String applianceId) {
        this(applianceId, null);
    }

    public CompanionAddon(String applianceId, RecipesRecipe recipe) {
        // All three holders must exist before updateApplianceGroupId runs at the end of the
        // constructor, because it writes into each of them.
        mConnectionHolder = new CompanionConnectionHolder(getId(), sFrameParser);
        mRecipeHolder = new CompanionRecipeHolder(getId(), recipe);
        mDashboardContainer = new CompanionDashboardContainer(getId(), mRecipeHolder.getId());

        setApplianceId(applianceId);
        ApplianceApi.getInstance().registerUserAppliancesChangeListener(this);
        List<ApplianceUserApplianceSelection> userSelectedAppliances = ApplianceApi.getInstance().getSelectedAppliancesForDomain(getDomain());
        updateApplianceGroupId(userSelectedAppliances);
    }

    public static void setFrameParser(CompanionFrameParser frameParser) {
        sFrameParser = frameParser;
    }

    @Override
    public AbsAddon createAddon(RecipesRecipe recipesRecipe) {
        // The new addon starts without an appliance id, but its group id still comes from the
        // current selection for the domain.
        return new CompanionAddon(null, recipesRecipe);
    }

    @Override
    public AbsRecipeHolder getRecipeHolder() {
        return mRecipeHolder;
    }

    @Override
    public AbsDashboardContainer getDashboardContainer() {
        return mDashboardContainer;
    }

    @Override
    public AbsConnectionHolder getConnectionHolder() {
        return mConnectionHolder;
    }

    @Override
    public SpannableStringBuilder getApplianceInformation(Context context, int stepIndex) {
        return getRecipeHolder().getApplicationInformation(context, stepIndex);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        ApplianceApi.getInstance().unregisterUserAppliancesChangeListener(this);
    }

    @Override
    public void onUserAppliancesChange(List<ApplianceUserApplianceSelection> userAppliances) {
        updateApplianceGroupId(userAppliances);
    }

    /* Private methods */

    private void updateApplianceGroupId(List<ApplianceUserApplianceSelection> userAppliances) {
        String companionGroupApplianceId = null;
        // When several selections match, the last one in the list wins; only each appliance's
        // first domain is compared, ignoring case.
        for (ApplianceUserApplianceSelection applianceSelection : userAppliances) {
            if (AddonFactory.AddonDomain.COMPANION_ADDON_DOMAIN.getAddonDomain().equalsIgnoreCase(applianceSelection.getAppliance().getDomains().first().getVal())) {
                companionGroupApplianceId = applianceSelection.getAppliance().getApplianceGroup().getId();
            }
        }

        // With no matching appliance, the holders keep their previous group id instead of being
        // cleared.
        if (companionGroupApplianceId != null) {
            mRecipeHolder.setApplianceGroupId(companionGroupApplianceId);
            mDashboardContainer.setApplianceGroupId(companionGroupApplianceId);
            mConnectionHolder.setApplianceGroupId(companionGroupApplianceId);
        }
    }

    @Override
    public boolean isRecipeStarted() {
        // A manual-mode session also counts as a started recipe.
        return (mRecipeHolder.isRecipeStarted() || mRecipeHolder.isManualModeRecipeStarted());
    }

    @Override
    public void finishRecipe() {
        super.finishRecipe();

        // Base cleanup runs first, then a reset operation is sent to the appliance.
        mConnectionHolder.sendResetOperation();
    }
}
