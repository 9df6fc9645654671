package com.zensavo.gsmodappliance.ui.base;

import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;

/**
 * Listener for when the user clicks on an appliance
 */
public interface OnApplianceClickListener {

    void onApplianceClick(ApplianceUserApplianceSelection applianceUserAppliance);
}
