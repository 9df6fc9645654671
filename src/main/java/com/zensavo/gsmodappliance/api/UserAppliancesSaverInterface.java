/*
 * Hook told when an appliance selection is added or removed; ApplianceApi.resetAndReconfigure sets
 * it back to null.
 */
package com.zensavo.gsmodappliance.api;

import android.support.annotation.NonNull;

import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;

public interface UserAppliancesSaverInterface {

    void onApplianceAdded(@NonNull ApplianceUserApplianceSelection userAppliance);

    void onApplianceRemoved(@NonNull ApplianceUserApplianceSelection userAppliance);
}
