package com.zensavo.gsmodappliance.api;

import android.app.Activity;

/**
 * Interface to implement to make the accessory and appliance manual action of applianceadapter functionnal
 */

public interface ApplianceManualRouter {

    /**
     * On call action happen, those method will redirect the given activity to an appliance manual
     * Can be asynchronous to display a mark request
     *
     * @param applianceUuid:  appliance uuid for which manual should be redirected
     * @param applianceActivity activity to launch manual activity
     */
    void goToApplianceManual(String applianceUuid, Activity applianceActivity);

    /**
     * On call action happen, those method will redirect the given activity to an accessory manual
     * Can be asynchronous to display a mark request
     *
     * @param accessoryUuid: accessory uuid for which manual should be redirected
     * @param applianceActivity activity to launch manual activity
     */
    void goToAccessoryManual(String accessoryUuid, Activity applianceActivity);
}
