/*
 * Callback that receives the updated list of the user's appliance selections when it changes.
 */
package com.zensavo.gsmodappliance.api;

import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;

import java.util.List;

public interface UserAppliancesChangeListener {

    void onUserAppliancesChange(List<ApplianceUserApplianceSelection> userAppliances);
}
