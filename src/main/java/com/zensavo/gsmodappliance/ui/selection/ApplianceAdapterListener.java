/*
 * Callbacks the appliance list adapter makes to its host: an item was selected, or a capacity must
 * be chosen for a row.
 */
package com.zensavo.gsmodappliance.ui.selection;

import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;

import java.util.List;

public interface ApplianceAdapterListener {
    void onItemSelected(ApplianceUserApplianceSelection applianceUserApplianceSelection);
    void showCapacityDialog(List<String> capacityValues, int selectedPosition);
}
