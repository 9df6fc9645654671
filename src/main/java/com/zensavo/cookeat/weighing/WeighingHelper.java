package com.zensavo.cookeat.weighing;

import com.zensavo.cookeat.configuration.service.ConfigurationManager;
import com.zensavo.cookeat.recipe.detail.block.ingredients.weighing.WeighingIngredientsBlock;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.modrecipes.api.RecipesApi;

/**
 * The weighing with the kitchen scale: on in the markets whose configuration enables it, with
 * their range, for the users who selected the scale among their accessories.
 */
public final class WeighingHelper {

    /** The kitchen scale among the appliance module's accessories. */
    public static final String KITCHEN_SCALE_ACCESSORY_ID = "APPLIANCE_ACCESSORY_SCALE";

    private WeighingHelper() {
    }

    public static boolean isEnabled() {
        return ConfigurationManager.getInstance().isWeighingEnabled();
    }

    /**
     * How far, in percent of the quantity asked, a weight may be from it.
     */
    public static float getRange() {
        return ConfigurationManager.getInstance().getWeighingRange();
    }

    public static boolean hasKitchenScale() {
        if (!isEnabled()) {
            return false;
        }
        for (ApplianceUserApplianceSelection accessory : ApplianceApi.getInstance().getSelectedAccessories()) {
            if (KITCHEN_SCALE_ACCESSORY_ID.equals(accessory.getAppliance().getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * With the kitchen scale, the recipe detail shows the ingredients to weigh
     * (WeighingIngredientsBlock) in the place of its own ingredients block.
     */
    public static void setIngredientRecipeDetailBlock(boolean hasKitchenScale) {
        RecipesApi.getInstance().getRecipeDetailBlockClasses().remove(WeighingIngredientsBlock.class);
        if (hasKitchenScale) {
            RecipesApi.getInstance().putRecipeDetailBlockClass(WeighingIngredientsBlock.class);
        }
    }
}
