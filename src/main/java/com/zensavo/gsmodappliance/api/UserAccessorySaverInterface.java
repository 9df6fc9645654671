/*
 * Hook told when an accessory selection is added or removed; installed through
 * ApplianceApi.setUserAccessoriesSaver.
 */
package com.zensavo.gsmodappliance.api;

import android.support.annotation.NonNull;

import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;

public interface UserAccessorySaverInterface
{
    void onAccessoryAdded(@NonNull ApplianceUserApplianceSelection userAccessory);

    void onAccessoryRemoved(@NonNull ApplianceUserApplianceSelection userAccessory);
}
