package com.zensavo.gsmodappliance.ui.base;

import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;

/**
 * Listener for when the user clicks on an accessory to add it
 */
public interface OnAccessoryClickListener {

    void onAccessoryClick(ApplianceUserApplianceSelection accessory);
}
