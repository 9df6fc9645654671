/*
 * Converts the appliance module's user selections into the recipes module's appliance beans, one
 * RecipesAppliance per selection in the same order. Id, group, first domain, name, first
 * thumbnail, connectability and the optional selected capacity are copied across.
 */
package com.zensavo.cookeat.utils;

import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceCapacity;
import com.zensavo.gsmodappliance.data.model.ApplianceMedias;
import com.zensavo.gsmodappliance.data.model.ApplianceRealmString;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.modrecipes.beans.RecipesAppliance;
import com.zensavo.modrecipes.beans.RecipesApplianceCapacity;

import java.util.ArrayList;
import java.util.List;

public class ModuleModelMapper {

    /**
     * A null input returns null rather than an empty list, so callers must handle both; an empty
     * input gives an empty list.
     */
    public static List<RecipesAppliance> transformToRecipesAppliances(List<ApplianceUserApplianceSelection> selectedAppliances) {
        if (selectedAppliances == null) {
            return null;
        }

        List<RecipesAppliance> recipesAppliances = new ArrayList<>();
        //Use entire selected appliances
        for (ApplianceUserApplianceSelection applianceUserApplianceSelection : selectedAppliances) {
            Appliance entry = applianceUserApplianceSelection.getAppliance();

            RecipesAppliance item = new RecipesAppliance();

            item.setId(entry.getId());
            item.setGroupId(entry.getApplianceGroup().getId());
            // Only the first domain is kept; a null or empty domain list leaves the domain null.
            item.setDomain(entry.getDomains() == null || entry.getDomains().isEmpty() ? null : entry.getDomains().get(0).getVal());
            item.setName(entry.getName());
            // The image is the thumbs value of the first media entry, or null when there are no
            // medias.
            item.setImageUrl(entry.getMedias() == null || entry.getMedias().isEmpty() ? null : entry.getMedias().get(0).getThumbs());
            item.setConnectable(entry.getConnectable());
            ApplianceCapacity selectedCapacity = applianceUserApplianceSelection.getSelectedCapacity();
            // Capacity is copied only when one was selected; otherwise the recipes bean keeps no
            // selected capacity.
            if (selectedCapacity != null) {
                item.setSelectedCapacity(new RecipesApplianceCapacity()
                        .setQuantity(selectedCapacity.getQuantity())
                        .setUnit(selectedCapacity.getUnit()));
            }

            recipesAppliances.add(item);
        }
        return recipesAppliances;
    }

}
