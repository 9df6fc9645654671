package com.zensavo.gsbleframework.managers;

import com.zensavo.gsbleframework.services.GSBleService;

/**
 * Names the service class that the manager's commands and requests are sent to.
 */
public class GSBleManagerRouter {

    private final Class<? extends GSBleService> mBleServiceClass;

    public GSBleManagerRouter(Class<? extends GSBleService> bleServiceClass) {
        mBleServiceClass = bleServiceClass;
    }

    public Class<? extends GSBleService> getBleServiceClass() {
        return mBleServiceClass;
    }
}
