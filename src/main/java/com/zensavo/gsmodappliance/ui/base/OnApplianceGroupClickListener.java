package com.zensavo.gsmodappliance.ui.base;

import com.zensavo.gsmodappliance.data.model.Appliance;

import java.util.List;
import java.util.Map;

/**
 * Listener for when the user clicks on a domain tile, given with the appliances of the domain
 */
public interface OnApplianceGroupClickListener {

    void onApplianceGroupClick(Map.Entry<String, List<Appliance>> appliance);
}
