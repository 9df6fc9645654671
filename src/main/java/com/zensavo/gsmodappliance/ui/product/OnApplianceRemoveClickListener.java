/*
 * Package-private callback fired when a manual tile is tapped in END deletion mode.
 */
package com.zensavo.gsmodappliance.ui.product;

import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;

interface OnApplianceRemoveClickListener {

    void onApplianceRemoveClick(ApplianceUserApplianceSelection appliance);

}
