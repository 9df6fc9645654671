/*
 * Each getter answers synchronously by passing FakeApplianceUtils data straight to the callback's
 * onSuccess, so callers get results before the method returns and no failure callback is ever
 * used. Nothing is stored, so calling setAccessory has no effect on what getAccessory returns
 * later.
 */
package com.zensavo.gsmodappliance.data.debug;

import android.support.annotation.NonNull;

import com.zensavo.gsmodappliance.data.ApplianceDataSource;
import com.zensavo.gsmodappliance.data.model.ApplianceList;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;

import java.util.List;

/**
 * Data source providing mocked appliance data.
 */
public class FakeApplianceRepository implements ApplianceDataSource {

    @Override
    public void getAppliances(@NonNull ApplianceListCallback callback) {
        callback.onSuccess(FakeApplianceUtils.getFakeAppliances());
    }

    @Override
    public void getAppliancesForDomain(@NonNull String domain, @NonNull ApplianceListCallback callback) {
        callback.onSuccess(FakeApplianceUtils.getFakeAppliancesForDomain(domain));
    }

    @Override
    public void getAppliancesForFamily(@NonNull String familyId, @NonNull ApplianceListCallback callback) {
        callback.onSuccess(FakeApplianceUtils.getFakeAppliancesForFamily(familyId));
    }

    @Override
    public void getSelectedAppliances(@NonNull ApplianceSelectionListCallback callback) {
        callback.onSuccess(FakeApplianceUtils.getFakeSelectedAppliances());
    }

    @Override
    public void getSelectedApplianceForDomain(@NonNull String domain, @NonNull ApplianceSelectionListCallback callback) {
        // Unlike the other getters, the domain lookup reshapes the fake data: an empty list passes
        // through unchanged, and a non-empty one is cut to a view of its first two entries.
        List<ApplianceUserApplianceSelection> list = FakeApplianceUtils.getFakeSelectedAppliancesForDomain(domain);
        if (list.isEmpty()) {
            callback.onSuccess(list);
        } else {
            callback.onSuccess(list.subList(0, 2));
        }
    }

    @Override
    public void getAccessory(@NonNull AccessoryListCallback callback) {
        callback.onSuccess(FakeApplianceUtils.getFakeAccessories());
    }

    @Override
    public void setAccessory(ApplianceList appliances) {
        // Fake repository, don't actually save the accessories
    }
}
