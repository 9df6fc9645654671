package com.zensavo.gsmodappliance.ui.base;

import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;

/**
 * Listener for when the user clicks on the manual of an appliance or an accessory
 */
public interface OnApplianceManualClickListener {

    void onApplianceManualClick(ApplianceUserApplianceSelection applianceUserAppliance);
}
