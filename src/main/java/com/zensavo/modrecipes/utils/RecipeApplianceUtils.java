package com.zensavo.modrecipes.utils;

import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.RecipesAppliance;

public class RecipeApplianceUtils {

    /**
     * Gets the selected appliance group id for the domain if it exists.
     *
     * @param domain  The appliance domain.
     * @return  The selected appliance group id if it exists, an empty string otherwise.
     */
    public static String getSelectedRecipeApplianceGroupIdForDomain(final String domain) {
        final RecipesAppliance selectedAppliance = RecipesApi.getInstance().getSelectedApplianceForDomain(domain);

        // An empty string, not null, means no appliance is selected for the domain. Otherwise the
        // group id is passed through as returned.
        return selectedAppliance != null ? selectedAppliance.getGroupId() : "";
    }
}
