/*
 * Lets a fragment fetch the appliance of type T that its host holds.
 */
package com.zensavo.cookeat.debug.ble;

import com.zensavo.gsbleframework.beans.GSBleAppliance;

public interface GetDebugApplianceCallback<T extends GSBleAppliance> {

    T getAppliance();

}
