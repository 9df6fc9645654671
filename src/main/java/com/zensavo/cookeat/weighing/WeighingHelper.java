package com.zensavo.cookeat.weighing;

import com.zensavo.cookeat.configuration.service.ConfigurationManager;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;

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
}
